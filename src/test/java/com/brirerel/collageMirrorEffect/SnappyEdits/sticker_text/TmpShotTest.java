package com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;
import com.brirerel.collageMirrorEffect.SnappyEdits.activities.AddStickerActivity;
import com.brirerel.mirror.photo.mirrorpic.editor.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotTest {
    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/stk/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void a() throws Exception {
        AddStickerActivity p = Robolectric.buildActivity(AddStickerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        AdapterView<?> g = p.findViewById(R.id.gvSticker);
        g.performItemClick(g.getChildAt(1), 1, 1);
        AdapterView<?> h = p.findViewById(R.id.hlvStickerGroup);
        h.performItemClick(h.getChildAt(2), 2, 2);
        g.performItemClick(g.getChildAt(3), 3, 3);
        ShadowLooper.idleMainLooper();
        shot(p, "picker");
        android.widget.FrameLayout f = new android.widget.FrameLayout(p);
        p.setContentView(f);
        StickerView s1 = new StickerView(p); s1.setImageResource(R.drawable.s7);
        StickerView s2 = new StickerView(p); s2.setImageResource(R.drawable.s40);
        f.addView(s1); f.addView(s2); s1.setInEdit(true); s2.setInEdit(true);
        ShadowLooper.idleMainLooper();
        shot(p, "stickers");
    }
}
