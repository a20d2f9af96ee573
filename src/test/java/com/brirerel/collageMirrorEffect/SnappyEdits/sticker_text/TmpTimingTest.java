package com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text;

import android.widget.AdapterView;
import com.brirerel.collageMirrorEffect.SnappyEdits.activities.AddStickerActivity;
import com.brirerel.mirror.photo.mirrorpic.editor.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpTimingTest {
    @Test
    public void a() { run(); }
    @Test
    public void b() { run(); }
    void run() {
        long t = System.nanoTime();
        AddStickerActivity p = Robolectric.buildActivity(AddStickerActivity.class).setup().get();
        System.out.println("TIMING setup " + (System.nanoTime() - t) / 1000000); t = System.nanoTime();
        ShadowLooper.idleMainLooper();
        System.out.println("TIMING idle " + (System.nanoTime() - t) / 1000000); t = System.nanoTime();
        AdapterView<?> g = p.findViewById(R.id.gvSticker);
        g.performItemClick(g.getChildAt(4), 4, 4);
        ShadowLooper.idleMainLooper();
        System.out.println("TIMING tap " + (System.nanoTime() - t) / 1000000); t = System.nanoTime();
    }
}
