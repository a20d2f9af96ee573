/*
 * Shows the picture in MainActivity.bitmap in a touch view and in ten tiles of the collage_6
 * layout, and passes the fifth tile to Effects.applySepia. onCreateView inflates the layout and
 * calls bindView, which finds the views and fills the tiles through setMirrorImageBitmap. Only
 * then is the picture stored as sourceBitmap and set again on the first tile. setMirrorImageBitmap
 * can be called later to swap the tile picture, and sourceBitmap marks the one bitmap it leaves
 * unrecycled.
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

import com.brirerel.collageMirrorEffect.SnappyEdits.activities.Effects;
import com.brirerel.collageMirrorEffect.SnappyEdits.mirror.MaskScrollImageViewTouch;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.mirror.photo.mirrorpic.editor.R;

public class Collage_6 extends Fragment {


    View rootView;
    private ImageView iv_Image1;
    private ImageView iv_Image2;
    private ImageView iv_Image3;
    private ImageView iv_Image4;
    private ImageView iv_Image5;
    private ImageView iv_Image6;

    private ImageView iv_Image7;
    private ImageView iv_Image8;
    private ImageView iv_Image9;
    private ImageView iv_Image10;

    public OnfocusChangedListener mFocusListener;
    int mode = 0;
    PointF startPoint = new PointF();
    Bitmap sourceBitmap, mirrorBitmap;
    MaskScrollImageViewTouch mainTouch;
    float maxScale = 5;
    float ratio;
    PointF lastPoint = new PointF();


    /**
     * Needs rootView inflated first. Each of the eleven IDs must exist in collage_6, or
     * findViewById returns null and a later call on that view throws NullPointerException.
     */
    private void bindView() {
        iv_Image1 = (ImageView) rootView.findViewById(R.id.PorterShapeImageView1);
        iv_Image2 = (ImageView) rootView.findViewById(R.id.PorterShapeImageView2);
        iv_Image3 = (ImageView) rootView.findViewById(R.id.iv_Image3);
        iv_Image4 = (ImageView) rootView.findViewById(R.id.PorterShapeImageView4);
        iv_Image5 = (ImageView) rootView.findViewById(R.id.PorterShapeImageView5);
        iv_Image6 = (ImageView) rootView.findViewById(R.id.iv_Image6);

        iv_Image7 = (ImageView) rootView.findViewById(R.id.iv_Image7);
        iv_Image8 = (ImageView) rootView.findViewById(R.id.iv_Image8);
        iv_Image9 = (ImageView) rootView.findViewById(R.id.iv_Image9);
        iv_Image10 = (ImageView) rootView.findViewById(R.id.iv_Image10);

        // Only the fifth of the ten tiles gets this call, and it runs before setMirrorImageBitmap
        // puts any bitmap on that tile.
        Effects.applySepia(iv_Image5);

        mainTouch = (MaskScrollImageViewTouch) rootView.findViewById(R.id.mainTouchView);

        // setMirrorImageBitmap never updates the touch view, so it keeps this picture when the ten
        // tiles are swapped.
        mainTouch.setImageBitmap(MainActivity.bitmap);

        // This runs before sourceBitmap is assigned, so all ten tiles are filled from
        // MainActivity.bitmap, which a later call never recycles.
        setMirrorImageBitmap(MainActivity.bitmap);

        mainTouch.setDoubleTapToZoomEnabled(false);
    }


    private void setImages() {

        // Sets the object bindView already placed on this tile, so the first tile's picture does
        // not change.
        iv_Image1.setImageBitmap(sourceBitmap);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.collage_6, container, false);

        bindView();

        // Stored after bindView, so it names the same object as mirrorBitmap. That lets
        // setMirrorImageBitmap spare it when the first replacement arrives.
        sourceBitmap = MainActivity.bitmap;

        setImages();
        applyTouch();
        return rootView;
    }

    /**
     * Recycles the previous mirror bitmap when another replaces it, unless it is sourceBitmap, then
     * shows the new one in every tile.
     */
    public void setMirrorImageBitmap(Bitmap bitmap) {

        // Example: after onCreateView with picture S, passing A recycles nothing since
        // mirrorBitmap equals sourceBitmap. Passing B next recycles A. Passing B again skips
        // recycling and only re-sets all ten tiles.
        if (mirrorBitmap != bitmap && bitmap != null && mirrorBitmap != sourceBitmap) {

            if (mirrorBitmap != null && !mirrorBitmap.isRecycled()) {
                mirrorBitmap.recycle();
            }
        }
        // After a null call clears this field, the bitmap the tiles still show is no longer held
        // here, so the next call with a bitmap has nothing to recycle.
        mirrorBitmap = null;

        // On null, nothing is recycled and the field is cleared, but the ten tiles keep
        // what they showed before.
        if (bitmap != null) {
            mirrorBitmap = bitmap;

            iv_Image1.setImageBitmap(mirrorBitmap);
            iv_Image2.setImageBitmap(mirrorBitmap);

            iv_Image3.setImageBitmap(mirrorBitmap);
            iv_Image4.setImageBitmap(mirrorBitmap);

            iv_Image5.setImageBitmap(mirrorBitmap);
            iv_Image6.setImageBitmap(mirrorBitmap);

            iv_Image7.setImageBitmap(mirrorBitmap);
            iv_Image8.setImageBitmap(mirrorBitmap);

            iv_Image9.setImageBitmap(mirrorBitmap);
            iv_Image10.setImageBitmap(mirrorBitmap);

        }

    }

    private void applyTouch() {

    }

    public interface OnfocusChangedListener {
        void onFocusChange(boolean hasFocus);
    }
}
