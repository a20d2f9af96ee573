package com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.mirror;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.brirerel.collageMirrorEffect.mirrorphoto.util.CompressImage;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;

import java.util.ArrayList;

/**
 * Lets the user pick photos with the system picker (at most Const.imgId of them) and hands them
 * to the next screen; this one opens MirrorActivity. The collage and blend pickers extend it and
 * only override {@link #onImagesPicked(ArrayList)}. A cancelled pick goes back.
 */
public class ImageSelectionActivity extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;

    protected int maxImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imgId = getIntent().getStringExtra(Const.imgId);
        maxImages = imgId == null ? 1 : Integer.parseInt(imgId);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            if (maxImages > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            startActivityForResult(intent, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                String path = CompressImage.getPath(uri, getApplicationContext());
                if (path != null && paths.size() < maxImages) {
                    paths.add(path);
                }
            }
        }
        if (!paths.isEmpty()) {
            onImagesPicked(paths);
        }
        finish();
    }

    /** Opens the next screen with the picked file paths (never empty). */
    protected void onImagesPicked(ArrayList<String> paths) {
        Intent intent = new Intent(this, MirrorActivity.class);
        intent.putExtra(Const.imgList, paths.get(0));
        startActivity(intent);
    }
}
