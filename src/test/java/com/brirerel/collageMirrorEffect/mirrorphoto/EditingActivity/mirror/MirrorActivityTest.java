package com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.mirror;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.brirerel.collageMirrorEffect.SnappyEdits.activities.AddStickerActivity;
import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.Glob_Sticker;
import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.StickerModel;
import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.StickerView;
import com.brirerel.collageMirrorEffect.collagebland.ImageSaveActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.CustomStckerTextView;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;
import com.brirerel.collageMirrorEffect.photoEdit.grid3d.TouchImageView;
import com.brirerel.collageMirrorEffect.photoEdit.util.LibConst;
import com.brirerel.mirror.photo.mirrorpic.editor.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MirrorActivityTest {

    private static final int[] QUAD = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private MirrorActivity activity;

    @Before
    public void start() throws Exception {
        // 40x30 photo in four coloured quarters, so every flip shows in the top-left pixel
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 30; y++)
            for (int x = 0; x < 40; x++)
                photo.setPixel(x, y, QUAD[(x < 20 ? 0 : 1) + (y < 15 ? 0 : 2)]);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MirrorActivity.class)
                .putExtra(Const.imgList, file.getAbsolutePath());
        activity = Robolectric.buildActivity(MirrorActivity.class, intent).setup().get();
        idle();
    }

    private void idle() {
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void tab(int position) {
        ((SmartTabLayout) view(R.id.viewPagerBottomTab)).getTabAt(position).performClick();
        idle();
    }

    private void tapItem(int listId, int position) {
        RecyclerView list = view(listId);
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Top-left colour of a panel: which quarter of the photo, so which flip, it shows there. */
    private static int corner(ImageView panel) {
        return ((BitmapDrawable) panel.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void explore() {
        TouchImageView iv1 = view(R.id.imageView1);
        System.out.println("iv1 " + iv1.getWidth() + "x" + iv1.getHeight() + " " + iv1.getImageMatrix());
        System.out.println("cap " + view(R.id.captureLayout).getWidth() + "x" + view(R.id.captureLayout).getHeight());
        tapItem(R.id.recyclerViewMirror, 1);
        TouchImageView iv2 = view(R.id.imageView2);
        System.out.println("iv2 " + iv2.getWidth() + "x" + iv2.getHeight() + " " + iv2.getImageMatrix() + " " + Integer.toHexString(corner(iv1)) + " " + Integer.toHexString(corner(iv2)));
    }
}
