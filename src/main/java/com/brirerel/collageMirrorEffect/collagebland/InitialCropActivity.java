package com.brirerel.collageMirrorEffect.collagebland;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brirerel.collageMirrorEffect.collagebland.utils.CropImageView;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.CompressImage;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;
import com.brirerel.mirror.photo.mirrorpic.editor.R;

import java.io.File;

/**
 * The user crops the photo at Const.imgList; Done puts the crop in MainActivity.mImage. With
 * Const.gotoActivity "1" it then opens PhotoBlendActivity, otherwise it returns RESULT_OK to the
 * caller (with the photo's Uri as data).
 */
public class InitialCropActivity extends AppCompatActivity {

    CropImageView cropImageView;
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bland_activity_crop);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);

        imagePath = sourcePath();
        Bitmap bitmap = CompressImage.getCompressedBitmap(imagePath);
        if (bitmap == null) {
            finish();
            return;
        }
        cropImageView.setImageBitmap(bitmap);

        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done();
            }
        });
    }

    /** The file path of the photo to crop. */
    protected String sourcePath() {
        return getIntent().getStringExtra(Const.imgList);
    }

    /** Whether Done opens PhotoBlendActivity rather than returning a result. */
    protected boolean opensBlend() {
        return "1".equals(getIntent().getStringExtra(Const.gotoActivity));
    }

    private void done() {
        MainActivity.mImage = cropImageView.getCroppedBitmap();
        if (opensBlend()) {
            startActivity(new Intent(this, PhotoBlendActivity.class));
        } else {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(imagePath))));
        }
        finish();
    }
}
