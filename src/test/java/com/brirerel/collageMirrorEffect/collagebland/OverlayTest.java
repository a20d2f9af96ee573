/*
 * Robolectric tests for PhotoOverlayActivity, started as the blend screen starts it: with the path
 * of a saved PNG and a static list of 60 stickers in MainActivity. Setup waits until the first
 * sticker page has built its adapter. Clicks on that page's grid then place StickerView children
 * in the capture layout and update the "n/10" counter, which allows at most ten stickers. Done
 * hands a saved image to ImageSaveActivity.
 */
package com.brirerel.collageMirrorEffect.collagebland;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.StickerView;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.model.StickerData;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;
import com.brirerel.collageMirrorEffect.photoEdit.util.LibConst;
import com.brirerel.mirror.photo.mirrorpic.editor.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayTest {

    private PhotoOverlayActivity overlay;
    private Fragment_Sticker page;

    @Before
    public void startAsBlendDoes() throws Exception {
        MainActivity.stickerArrayList = new ArrayList<>();
        for (int i = 1; i <= 60; i++) {
            // Sixty stickers named s1 to s60. Their selection flags live in this shared static
            // list and are read back by the asserts.
            MainActivity.stickerArrayList.add(new StickerData("s" + i));
        }
        MainActivity.stickerArrayList.get(40).setSelected(true); // left from an earlier visit
        MainActivity.stickerValue = 1;
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PhotoOverlayActivity.class)
                .putExtra(Const.gotoActivity, "1").putExtra(Const.imgSharePath, BlendTest.png("blend.png"));
        overlay = Robolectric.buildActivity(PhotoOverlayActivity.class, start).setup().get();
        ViewPager pager = overlay.findViewById(R.id.viewPager);
        // The pager holds ten sticker pages; only page 0 is used.
        assertEquals(10, pager.getAdapter().getCount());
        page = (Fragment_Sticker) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0);
        // The page builds its adapter asynchronously, so the grid is used only once stickerAdapter
        // is set.
        BlendTest.waitFor(() -> page.stickerAdapter != null);
    }

    private String count() {
        return ((TextView) overlay.findViewById(R.id.tvStickerCount)).getText().toString();
    }

    /**
     * Counts only StickerView children, so the photo and any other views in the capture layout are
     * not counted.
     */
    private int placed() {
        ViewGroup image = overlay.findViewById(R.id.captureLayout);
        int n = 0;
        for (int i = 0; i < image.getChildCount(); i++) {
            if (image.getChildAt(i) instanceof StickerView) n++;
        }
        return n;
    }

    @Test
    public void picksAreCountedPlacedAndCappedAtTen() {
        assertNotNull(((ImageView) overlay.findViewById(R.id.overlayImage)).getDrawable());
        // The counter starts at 0 even though s41 was flagged as selected before launch.
        assertEquals("0/10", count());
        assertEquals(30, page.gridView.getAdapter().getCount()); // tab 0: s1..s30
        // Clicks positions 0 to 10: the first ten are placed, and the eleventh is refused with the
        // toast.
        for (int i = 0; i < 11; i++) {
            page.gridView.performItemClick(null, i, i);
        }
        assertEquals("Can't select more than 10 sticker.", ShadowToast.getTextOfLatestToast());
        assertEquals("10/10", count());
        assertEquals(10, placed());
        // The refused eleventh pick, s11 at index 10, keeps its flag cleared.
        assertFalse(MainActivity.stickerArrayList.get(10).isSelected());

        page.gridView.performItemClick(null, 0, 0); // unpick s1
        assertEquals("9/10", count());
        assertEquals(9, placed());
    }

    @Test
    public void doneSavesImageWithStickers() {
        // Places one sticker (s3) so that the saved image contains a sticker.
        page.gridView.performItemClick(null, 2, 2);
        shadowOf(overlay).clickMenuItem(R.id.menu_done);
        Intent next = shadowOf(overlay).getNextStartedActivity();
        assertEquals(ImageSaveActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(BitmapFactory.decodeFile(next.getStringExtra(LibConst.INT_IMAGEPATH)));
        // The store path passed on for the blend flow is "Blend".
        assertEquals("Blend", next.getStringExtra(LibConst.INT_STOREPATH));
    }
}
