/*
 * Shows one saved image and lets the user share it through the system chooser or go back to
 * MainActivity in a fresh task. The path is read once in onCreate; when neither the extra nor
 * ImageSaveActivity's static field gives one, the preview stays empty and the share button does
 * nothing.
 */
package com.brirerel.collageMirrorEffect.mirrorphoto;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.brirerel.collageMirrorEffect.collagebland.ImageSaveActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;
import com.brirerel.mirror.photo.mirrorpic.editor.R;

import java.io.File;

/**
 * Shows a saved image and shares it through the system chooser. The image is the one
 * ImageSaveActivity just saved (url_shareImage), or the one My creations passes in Const.imgSharePath.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView ivShareImage, btnShare, btnHome;

    String sharePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // The extra is checked first, so an image opened from My creations is not replaced by
        // whatever was saved last.
        sharePath = getIntent().getStringExtra(Const.imgSharePath);
        if (sharePath == null) {
            sharePath = ImageSaveActivity.url_shareImage;
        }

        ivShareImage = (ImageView) findViewById(R.id.ivShareImage);
        btnShare = (ImageView) findViewById(R.id.btnShare);
        btnHome = (ImageView) findViewById(R.id.btnHome);
        btnShare.setOnClickListener(this);
        btnHome.setOnClickListener(this);

        if (sharePath != null) {
            // The file is decoded at full size; if it cannot be read, decodeFile returns null and
            // the view stays blank.
            ivShareImage.setImageBitmap(BitmapFactory.decodeFile(sharePath));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnShare) {
            if (sharePath == null) {
                return;
            }
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sharePath)));
            startActivity(Intent.createChooser(share, getString(R.string.share)));
        } else if (view.getId() == R.id.btnHome) {
            goHome();
        }
    }

    @Override
    public void onBackPressed() {
        // After a save this screen is the only one left in the task: back leads home instead.
        if (isTaskRoot()) {
            goHome();
        } else {
            super.onBackPressed();
        }
    }

    private void goHome() {
        Intent intent = new Intent(ShareActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so MainActivity starts as the
        // only screen.
        startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
