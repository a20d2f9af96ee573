/*
 * Supplies the editors' fixed picker lists and maps a filter index to a GPUImage filter. Each
 * fetch method builds a new list on every call, so a caller may change its copy without affecting
 * others. fetchFilters and applyFilter share one numbering: index i of the filter list is case i
 * of the switch. A new filter therefore needs both an entry and a case at the same place, and an
 * index with no case falls back to the unfiltered pass-through. Mirror and 3D entries store a
 * position equal to their list index.
 */
package com.brirerel.collageMirrorEffect.mirrorphoto.util;

import android.content.Context;
import android.widget.LinearLayout;

import com.brirerel.collageMirrorEffect.collagebland.Frame;
import com.brirerel.collageMirrorEffect.mirrorphoto.model.Filter;
import com.brirerel.collageMirrorEffect.mirrorphoto.model.Mirror;
import com.brirerel.collageMirrorEffect.mirrorphoto.model.StickerData;
import com.brirerel.collageMirrorEffect.mirrorphoto.model.ThreeDEffect;
import com.brirerel.mirror.photo.mirrorpic.editor.R;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * The fixed lists behind the editors' pickers, and the GPUImage filter for each filter entry.
 */
public class DataBinder {

    /**
     * The sticker names Fragment_Sticker shows ("s1" to "s259") that have a drawable, none selected.
     */
    public static ArrayList<StickerData> fetchStickers(Context context) {
        ArrayList<StickerData> stickers = new ArrayList<>();
        // Names are probed at runtime with getIdentifier, which returns 0 when no drawable of that
        // name exists. Such gaps are skipped, so a sticker's list index need not match the number
        // in its name; for example, with s2 absent, index 1 holds s3.
        for (int i = 1; i <= 259; i++) {
            if (context.getResources().getIdentifier("s" + i, "drawable", context.getPackageName()) != 0) {
                stickers.add(new StickerData("s" + i));
            }
        }
        return stickers;
    }

    /**
     * Position 0 is the plain photo. Positions 1-4 and 9-12 are two panels: side by side
     * (HORIZONTAL) when the halves mirror left to right, stacked (VERTICAL) when they mirror top to
     * bottom. Positions 5-8 and 13-16 are the four-panel grid.
     */
    public static ArrayList<Mirror> fetchMirrorData() {
        // Every entry's position argument equals its list index, so a tap's adapter position can
        // be used as the mirror position.
        ArrayList<Mirror> mirrors = new ArrayList<>();
        // Although it is the plain photo, this entry is built like a two-panel one; only its
        // position 0 sets it apart.
        mirrors.add(new Mirror(R.drawable.mirror_icon0, 0, 2, LinearLayout.HORIZONTAL));
        mirrors.add(new Mirror(R.drawable.mirror_icon1, 1, 2, LinearLayout.HORIZONTAL));
        mirrors.add(new Mirror(R.drawable.mirror_icon2, 2, 2, LinearLayout.HORIZONTAL));
        mirrors.add(new Mirror(R.drawable.mirror_icon3, 3, 2, LinearLayout.VERTICAL));
        mirrors.add(new Mirror(R.drawable.mirror_icon4, 4, 2, LinearLayout.VERTICAL));
        // Four-panel entries still pass HORIZONTAL; per the Mirror model, the orientation matters
        // only for two panels.
        mirrors.add(new Mirror(R.drawable.mirror_icon5, 5, 4, LinearLayout.HORIZONTAL));
        mirrors.add(new Mirror(R.drawable.mirror_icon6, 6, 4, LinearLayout.HORIZONTAL));
        mirrors.add(new Mirror(R.drawable.mirror_icon7, 7, 4, LinearLayout.HORIZONTAL));
        mirrors.add(new Mirror(R.drawable.mirror_icon8, 8, 4, LinearLayout.HORIZONTAL));
        // Two-panel orientations alternate here instead of running in pairs as in 1 to 4: 9 is
        // HORIZONTAL, 10 VERTICAL, 11 HORIZONTAL and 12 VERTICAL.
        mirrors.add(new Mirror(R.drawable.mirror_icon9, 9, 2, LinearLayout.HORIZONTAL));
        mirrors.add(new Mirror(R.drawable.mirror_icon10, 10, 2, LinearLayout.VERTICAL));
        mirrors.add(new Mirror(R.drawable.mirror_icon11, 11, 2, LinearLayout.HORIZONTAL));
        mirrors.add(new Mirror(R.drawable.mirror_icon12, 12, 2, LinearLayout.VERTICAL));
        mirrors.add(new Mirror(R.drawable.mirror_icon13, 13, 4, LinearLayout.HORIZONTAL));
        mirrors.add(new Mirror(R.drawable.mirror_icon14, 14, 4, LinearLayout.HORIZONTAL));
        mirrors.add(new Mirror(R.drawable.mirror_icon15, 15, 4, LinearLayout.HORIZONTAL));
        mirrors.add(new Mirror(R.drawable.mirror_icon16, 16, 4, LinearLayout.HORIZONTAL));
        return mirrors;
    }

    /**
     * Positions 0-3 use two shapes, 4-7 all four; changeImage3D flips by the position's parity.
     */
    public static ArrayList<ThreeDEffect> fetch3dData() {
        ArrayList<ThreeDEffect> effects = new ArrayList<>();
        // shape3d_n sits at index n-1, so the drawable's number is always one more than the
        // position.
        effects.add(new ThreeDEffect(R.drawable.shape3d_1, 0, 2));
        effects.add(new ThreeDEffect(R.drawable.shape3d_2, 1, 2));
        effects.add(new ThreeDEffect(R.drawable.shape3d_3, 2, 2));
        effects.add(new ThreeDEffect(R.drawable.shape3d_4, 3, 2));
        effects.add(new ThreeDEffect(R.drawable.shape3d_5, 4, 4));
        effects.add(new ThreeDEffect(R.drawable.shape3d_6, 5, 4));
        effects.add(new ThreeDEffect(R.drawable.shape3d_7, 6, 4));
        effects.add(new ThreeDEffect(R.drawable.shape3d_8, 7, 4));
        return effects;
    }

    /**
     * Entry i is the filter applyFilter(i, ...) builds; entry 0 leaves the photo as it is.
     */
    public static ArrayList<Filter> fetchFilters() {
        // The labels are literal strings, not string resources, and the filter picker shows them
        // as they are.
        ArrayList<Filter> filters = new ArrayList<>();
        filters.add(new Filter(R.drawable.filter_normal, "Normal"));
        filters.add(new Filter(R.drawable.filter_sepia, "Sepia"));
        filters.add(new Filter(R.drawable.filter_gray, "Gray"));
        filters.add(new Filter(R.drawable.filter_invert, "Invert"));
        filters.add(new Filter(R.drawable.filter_contrast, "Contrast"));
        filters.add(new Filter(R.drawable.filter_bright, "Bright"));
        filters.add(new Filter(R.drawable.filter_saturate, "Vivid"));
        filters.add(new Filter(R.drawable.filter_vignette, "Vignette"));
        filters.add(new Filter(R.drawable.filter_sketch, "Sketch"));
        filters.add(new Filter(R.drawable.filter_toon, "Toon"));
        filters.add(new Filter(R.drawable.filter_posterize, "Poster"));
        filters.add(new Filter(R.drawable.filter_emboss, "Emboss"));
        filters.add(new Filter(R.drawable.filter_hue, "Hue"));
        filters.add(new Filter(R.drawable.filter_haze, "Haze"));
        return filters;
    }

    public static GPUImageFilter applyFilter(int position, Context context) {
        // Returns a new filter object on each call, so no two callers share one filter's state.
        switch (position) {
            case 1:
                return new GPUImageSepiaFilter();
            case 2:
                return new GPUImageGrayscaleFilter();
            case 3:
                return new GPUImageColorInvertFilter();
            case 4:
                // 2.0 is the contrast factor; 1.0 would leave the image unchanged, so this one
                // stretches tones away from mid-grey.
                return new GPUImageContrastFilter(2.0f);
            case 5:
                // 0.3 is added to each colour channel on a 0 to 1 scale, where 0 means no change.
                return new GPUImageBrightnessFilter(0.3f);
            case 6:
                // 2.0 doubles saturation; 1.0 would leave it unchanged and 0 would give grey.
                return new GPUImageSaturationFilter(2.0f);
            case 7:
                return new GPUImageVignetteFilter();
            case 8:
                return new GPUImageSketchFilter();
            case 9:
                return new GPUImageToonFilter();
            case 10:
                return new GPUImagePosterizeFilter();
            case 11:
                return new GPUImageEmbossFilter();
            case 12:
                // The hue is turned by 120 degrees, a third of the colour wheel.
                return new GPUImageHueFilter(120f);
            case 13:
                return new GPUImageHazeFilter();
            // Index 0 and any number with no case, negative or above 13, get the base
            // GPUImageFilter, which draws the photo unchanged.
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * Item 0 is "none": the adapters show it as the None tile and the editors clear the border for
     * it, so it has no drawables.
     */
    public static ArrayList<Frame> fetchMirrorFrame() {
        ArrayList<Frame> frames = new ArrayList<>();
        frames.add(new Frame(0, 0));
        // Each frame passes the same drawable id for both Frame arguments.
        frames.add(new Frame(R.drawable.mframe1, R.drawable.mframe1));
        frames.add(new Frame(R.drawable.mframe2, R.drawable.mframe2));
        frames.add(new Frame(R.drawable.mframe3, R.drawable.mframe3));
        frames.add(new Frame(R.drawable.mframe4, R.drawable.mframe4));
        frames.add(new Frame(R.drawable.mframe5, R.drawable.mframe5));
        frames.add(new Frame(R.drawable.mframe6, R.drawable.mframe6));
        return frames;
    }
}
