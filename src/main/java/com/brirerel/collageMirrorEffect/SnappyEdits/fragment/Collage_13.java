/*
 * A fragment that inflates collage_13 and shows MainActivity.bitmap in a MaskScrollImageViewTouch,
 * with double-tap zoom off, and in six ImageView slots. onCreateView calls bindView, then records
 * the same bitmap as originalBitmap and places it in slot one. setMirrorImageBitmap afterwards
 * swaps the bitmap in every slot and recycles the one it replaces, unless that one is
 * originalBitmap.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirerel.collageMirrorEffect.SnappyEdits.mirror.MaskScrollImageViewTouch;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.mirror.photo.mirrorpic.editor.R;

public class Collage_13 extends Fragment {
    View rootView;
    private ImageView iv_Image1;
    private ImageView iv_Image2;
    private ImageView iv_Image3;
    private ImageView iv_Image4;
    private ImageView iv_Image5;
    private ImageView iv_Image6;
    Bitmap originalBitmap;
    Bitmap mirrorBitmap;
    MaskScrollImageViewTouch mainTouchView;
    float scaleFactor;
    int mode = 0;
    PointF startPoint = new PointF();
    float sensitivity = 5.0F;
    PointF lastPoint = new PointF();

    /**
     * This needs rootView inflated. mirrorBitmap is still null when setMirrorImageBitmap runs from
     * here, so that call recycles nothing.
     */
    private void bindView() {
        iv_Image1 = (ImageView) rootView.findViewById(R.id.PorterShapeImageView1);
        iv_Image2 = (ImageView) rootView.findViewById(R.id.PorterShapeImageView2);
        iv_Image3 = (ImageView) rootView.findViewById(R.id.iv_Image3);
        iv_Image4 = (ImageView) rootView.findViewById(R.id.PorterShapeImageView4);
        iv_Image5 = (ImageView) rootView.findViewById(R.id.PorterShapeImageView5);
        iv_Image6 = (ImageView) rootView.findViewById(R.id.iv_Image6);
        mainTouchView = (MaskScrollImageViewTouch) rootView.findViewById(R.id.mainTouchView);
        mainTouchView.setImageBitmap(MainActivity.bitmap);
        setMirrorImageBitmap(MainActivity.bitmap);
        mainTouchView.setDoubleTapToZoomEnabled(false);
    }

    /**
     * On first create, slot one already shows originalBitmap from bindView, so this sets the same
     * image again.
     */
    private void setImages() {
        iv_Image1.setImageBitmap(originalBitmap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.collage_13, container, false);
        bindView();
        // Since this follows bindView, originalBitmap and mirrorBitmap are the same object. A
        // later call with bitmap B therefore leaves the shared bitmap unrecycled, because
        // mirrorBitmap equals originalBitmap.
        originalBitmap = MainActivity.bitmap;
        setImages();
        applyTouch();
        return rootView;
    }

    /**
     * Shows one bitmap in all six slots. The old bitmap is recycled only if a new one replaces it
     * in the slots, it isn't originalBitmap and it isn't already recycled. Passing the same bitmap
     * again keeps it alive. A null argument leaves mirrorBitmap null and the slots showing their
     * previous image.
     */
    public void setMirrorImageBitmap(Bitmap newBitmap) {
        // Example: mirrorBitmap is A, not originalBitmap, and B is passed. A differs from B, B is
        // non-null and A is not recycled, so A is recycled. Passing A again fails the first test
        // and keeps it.
        if (mirrorBitmap != newBitmap && newBitmap != null && mirrorBitmap != originalBitmap && mirrorBitmap != null && !mirrorBitmap.isRecycled()) {
            mirrorBitmap.recycle();
        }
        mirrorBitmap = null;
        if (newBitmap != null) {
            mirrorBitmap = newBitmap;
            // bindView sets these six slot fields, so calling this with a non-null bitmap before
            // onCreateView throws NullPointerException.
            iv_Image1.setImageBitmap(mirrorBitmap);
            iv_Image2.setImageBitmap(mirrorBitmap);
            iv_Image3.setImageBitmap(mirrorBitmap);
            iv_Image4.setImageBitmap(mirrorBitmap);
            iv_Image5.setImageBitmap(mirrorBitmap);
            iv_Image6.setImageBitmap(mirrorBitmap);
        }
    }

    public OnfocusChangedListener mFocusListener;

    private void applyTouch() {
    }

    public interface OnfocusChangedListener {
        void onFocusChange(boolean hasFocus);
    }
}
