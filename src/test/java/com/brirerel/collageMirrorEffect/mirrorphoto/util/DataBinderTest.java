/*
 * Robolectric tests that the lists from DataBinder agree with what the editor draws: mirror
 * entries cover each layout position 0 to 16 once with the right panel count, 3D entries use two
 * or four shapes with resolvable drawables, and each filter index yields its own GPUImage filter
 * class.
 */
package com.brirerel.collageMirrorEffect.mirrorphoto.util;

import android.widget.LinearLayout;

import com.brirerel.collageMirrorEffect.mirrorphoto.model.Mirror;
import com.brirerel.collageMirrorEffect.mirrorphoto.model.ThreeDEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataBinderTest {

    /** Every mirror entry is a position changeImageMirror draws, with the panel count it draws it in. */
    @Test
    public void mirrorEntriesMatchChangeImageMirrorBranches() {
        // Collecting positions in a set makes any repeated position fail on add.
        Set<Integer> positions = new HashSet<>();
        for (Mirror m : DataBinder.fetchMirrorData()) {
            int p = m.getPosition();
            assertTrue("new position " + p, positions.add(p));
            // Positions 5 to 8 and 13 and up draw four panels, all others two; for example 13 must
            // have dimen 4 and 9 dimen 2.
            boolean four = (p >= 5 && p <= 8) || p >= 13;
            assertEquals("dimen of " + p, four ? 4 : 2, m.getDimen());
            if (p == 1 || p == 2) assertEquals(LinearLayout.HORIZONTAL, m.getOrientation());
            if (p == 3 || p == 4) assertEquals(LinearLayout.VERTICAL, m.getOrientation());
        }
        // Together with the size check, positions must be exactly 0 to 16.
        for (int p = 0; p <= 16; p++) assertTrue("position " + p, positions.contains(p));
        assertEquals(17, positions.size());
    }

    /** 3D entries use 2 or 4 shapes; a 4-shape entry has a non-zero position so all four stay in step. */
    @Test
    public void threeDEntriesUseTwoOrFourShapes() {
        Set<Integer> dimens = new HashSet<>();
        for (ThreeDEffect e : DataBinder.fetch3dData()) {
            dimens.add(e.getDimen());
            // A four-shape entry must have a non-zero position, which keeps all four shapes in
            // step.
            if (e.getDimen() == 4) assertNotEquals(0, e.getPosition());
            // Each entry's shape id must resolve to a drawable.
            assertTrue(RuntimeEnvironment.getApplication().getResources().getDrawable(e.getShape()) != null);
        }
        // Both shape counts must occur, and no other.
        assertEquals(new HashSet<>(java.util.Arrays.asList(2, 4)), dimens);
    }

    @Test
    public void eachFilterEntryGetsItsOwnGpuImageFilter() {
        int n = DataBinder.fetchFilters().size();
        Set<Class<?>> kinds = new HashSet<>();
        for (int i = 0; i < n; i++) {
            // The filter class for every index is collected; equal classes would collapse in the
            // set.
            kinds.add(DataBinder.applyFilter(i, RuntimeEnvironment.getApplication()).getClass());
        }
        // A set as large as the filter list means no two indexes share a filter class.
        assertEquals(n, kinds.size());
        // Index 0 is the plain GPUImageFilter, which draws the image unchanged.
        assertEquals(GPUImageFilter.class, DataBinder.applyFilter(0, RuntimeEnvironment.getApplication()).getClass());
    }
}
