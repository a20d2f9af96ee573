package com.brirerel.collageMirrorEffect.collagebland;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.model.StickerData;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;
import com.brirerel.mirror.photo.mirrorpic.editor.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ZzBlendShot {
    static void shot(Activity a, String f) throws Exception {
        BlendTest.waitFor(() -> true);
        for (int i = 0; i < 20; i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(20); }
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test public void shots() throws Exception {
        Bitmap p = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        p.eraseColor(0xFFFFEB3B);
        MainActivity.mImage = p;
        PhotoBlendActivity b = Robolectric.buildActivity(PhotoBlendActivity.class).setup().get();
        shot(b, "/tmp/blend/blend1.png");
        b.findViewById(R.id.blendLayout).performClick();
        shot(b, "/tmp/blend/blend2.png");
        org.robolectric.Shadows.shadowOf(b).clickMenuItem(R.id.menu_done);
        MainActivity.stickerArrayList = new ArrayList<>();
        for (int i = 1; i <= 259; i++) MainActivity.stickerArrayList.add(new StickerData("s" + i));
        PhotoOverlayActivity o = Robolectric.buildActivity(PhotoOverlayActivity.class, org.robolectric.Shadows.shadowOf(b).peekNextStartedActivity()).setup().get();
        Fragment_Sticker page = (Fragment_Sticker) o.pagerAdapter.getPage(0);
        BlendTest.waitFor(() -> page.stickerAdapter != null);
        page.gridView.performItemClick(null, 1, 1);
        page.gridView.performItemClick(null, 4, 4);
        shot(o, "/tmp/blend/overlay.png");
    }
}
