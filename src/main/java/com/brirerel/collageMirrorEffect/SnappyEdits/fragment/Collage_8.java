/*
 * Fragment that inflates the collage_8 layout and shows one shared picture, MainActivity.bitmap,
 * in a touch view and five image views. onCreateView drives everything: it inflates the layout,
 * then bindView looks up the views and passes the bitmap to setMirrorImageBitmap, which puts it
 * into all five image views. Only after that is sourceBitmap set, and setImages puts it into the
 * first view again. setMirrorImageBitmap is public, so a caller can later swap the picture in all
 * five views at once.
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

public class Collage_8 extends Fragment {

    View rootView;
    private ImageView iv_Image1;
    private ImageView iv_Image2;
    private ImageView iv_Image3;
    private ImageView iv_Image4;
    private ImageView iv_Image5;
    Bitmap sourceBitmap;
    MaskScrollImageViewTouch mainTouchView;
    Bitmap mirrorBitmap;
    /**
     * Callback type taking a focus flag; a host can assign one through the public mFocusListener
     * field.
     */
    public interface OnfocusChangedListener {
        void onFocusChange(boolean hasFocus);
    }
    public OnfocusChangedListener mFocusListener;
    private void bindView() {

        iv_Image1 = (ImageView) rootView.findViewById(R.id.PorterShapeImageView1);
        iv_Image2 = (ImageView) rootView.findViewById(R.id.PorterShapeImageView2);
        iv_Image3 = (ImageView) rootView.findViewById(R.id.iv_Image3);
        iv_Image4 = (ImageView) rootView.findViewById(R.id.PorterShapeImageView4);
        iv_Image5 = (ImageView) rootView.findViewById(R.id.PorterShapeImageView5);
        mainTouchView = (MaskScrollImageViewTouch) rootView.findViewById(R.id.mainTouchView);
        mainTouchView.setImageBitmap(MainActivity.bitmap);
        // Must follow the five lookups, because setMirrorImageBitmap writes into every image view;
        // on this first call mirrorBitmap is still null, so nothing is recycled.
        setMirrorImageBitmap(MainActivity.bitmap);
        mainTouchView.setDoubleTapToZoomEnabled(false);
    }




    private void setImages() {

        iv_Image1.setImageBitmap(sourceBitmap);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.collage_8, container, false);

        bindView();
        // Set after bindView, so sourceBitmap is still null while setMirrorImageBitmap runs there.
        sourceBitmap = MainActivity.bitmap;
        setImages();
        applyTouch();
        return rootView;
    }
    private void applyTouch() {

    }

    /**
     * The old bitmap is recycled only when a different one replaces it and it is not sourceBitmap.
     * Passing the same object keeps it intact. A null argument only drops the reference and leaves
     * the image views as they are.
     */
    public void setMirrorImageBitmap(Bitmap newBitmap) {
        // Free the previous bitmap when it is being replaced
        if (mirrorBitmap != newBitmap && newBitmap != null && mirrorBitmap != sourceBitmap
                && (mirrorBitmap != null && !mirrorBitmap.isRecycled())) {
            mirrorBitmap.recycle();
        }
        mirrorBitmap = null;

        // Example: mirrorBitmap is A and B arrives; A is recycled, then B fills all five views; a
        // second call with B skips the recycle because the references match.
        if (newBitmap != null) {
            mirrorBitmap = newBitmap;
            iv_Image1.setImageBitmap(mirrorBitmap);
            iv_Image2.setImageBitmap(mirrorBitmap);
            iv_Image3.setImageBitmap(mirrorBitmap);
            iv_Image4.setImageBitmap(mirrorBitmap);
            iv_Image5.setImageBitmap(mirrorBitmap);


        }
    }
    int touchMode = 0;
    PointF startPoint = new PointF();
    float touchSlop = 5.0f;
    float scale;
    PointF lastPoint = new PointF();

}
