/*
 * Fragment that inflates the collage_9 layout and shows MainActivity.bitmap in a touch view and
 * two image views. onCreateView inflates the layout, then bindView finds the views and hands the
 * bitmap to setMirrorImageBitmap, which fills both image views; sourceBitmap is assigned
 * afterwards and setImages puts it into the first view again. A caller can swap the picture in
 * both views later through the public setMirrorImageBitmap.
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

public class Collage_9 extends Fragment {

    View rootView;
    private ImageView iv_Image1;
    private ImageView iv_Image2;
    Bitmap sourceBitmap;
    MaskScrollImageViewTouch mainTouchView;
    Bitmap mirrorBitmap;
    public OnfocusChangedListener mFocusListener;

    private void bindView() {

        iv_Image1 = (ImageView) rootView.findViewById(R.id.PorterShapeImageView1);
        iv_Image2 = (ImageView) rootView.findViewById(R.id.PorterShapeImageView2);
        mainTouchView = (MaskScrollImageViewTouch) rootView.findViewById(R.id.mainTouchView);
        mainTouchView.setImageBitmap(MainActivity.bitmap);
        // Must come after both lookups since setMirrorImageBitmap writes into them; mirrorBitmap
        // is still null here, so no recycle happens.
        setMirrorImageBitmap(MainActivity.bitmap);
        mainTouchView.setDoubleTapToZoomEnabled(false);
    }




    private void setImages() {

        iv_Image1.setImageBitmap(sourceBitmap);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.collage_9, container, false);

        bindView();
        // Assigned only after bindView, so it is null during that first setMirrorImageBitmap call.
        sourceBitmap = MainActivity.bitmap;
        setImages();
        applyTouch();
        return rootView;
    }
    private void applyTouch() {

    }
    /**
     * Callback type taking a focus flag, assignable through the public mFocusListener field.
     */
    public interface OnfocusChangedListener {
        void onFocusChange(boolean hasFocus);
    }
    /**
     * Recycles the previous bitmap only if a different one replaces it, it is not sourceBitmap and
     * it is not yet recycled. A null argument clears the field but does not touch the views.
     */
    public void setMirrorImageBitmap(Bitmap newBitmap) {
        // Free the previous bitmap when it is being replaced
        if (mirrorBitmap != newBitmap && newBitmap != null && mirrorBitmap != sourceBitmap
                && (mirrorBitmap != null && !mirrorBitmap.isRecycled())) {
            mirrorBitmap.recycle();
        }
        mirrorBitmap = null;

        // Example: with A showing and not equal to sourceBitmap, passing B recycles A and puts B
        // into both views.
        if (newBitmap != null) {
            mirrorBitmap = newBitmap;
            iv_Image1.setImageBitmap(mirrorBitmap);
            iv_Image2.setImageBitmap(mirrorBitmap);


        }
    }
    int touchMode = 0;
    PointF startPoint = new PointF();
    float touchSlop = 5.0f;
    float scale;
    PointF lastPoint = new PointF();

}
