package com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.mirror;

import android.content.Intent;
import android.graphics.*;
import android.view.View;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;
import com.brirerel.mirror.photo.mirrorpic.editor.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import java.io.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorShotTmp {
    @Test
    public void shot() throws Exception {
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(photo); c.drawColor(Color.CYAN);
        Paint p = new Paint(); p.setColor(Color.RED); c.drawCircle(20, 20, 15, p); p.setColor(Color.BLUE); c.drawRect(50, 35, 75, 55, p);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream o = new FileOutputStream(f)) { photo.compress(Bitmap.CompressFormat.PNG, 100, o); }
        MirrorActivity a = Robolectric.buildActivity(MirrorActivity.class, new Intent().putExtra(Const.imgList, f.getPath())).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        save(a, "m0");
        a.MirrorMethod(1); ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); save(a, "m1");
        a.MirrorMethod(5); ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); save(a, "m5");
        ((com.ogaclejapan.smarttablayout.SmartTabLayout) a.findViewById(R.id.viewPagerBottomTab)).getTabAt(1).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        a.ThreeDMethod(5); ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); save(a, "t5");
    }
    static void save(MirrorActivity a, String n) throws Exception {
        View s = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(s.getWidth(), s.getHeight(), Bitmap.Config.ARGB_8888);
        s.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/ms-" + n + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
