/*
 * Lists saved images in a grid. The same creations list backs both the adapter and the click
 * handler, so a position always maps to the file that cell shows. onResume rescans the folder each
 * time the screen comes back, filters image files by extension, sorts them and then tells the
 * adapter to redraw. Tapping a cell passes that file's absolute path to ShareActivity.
 */
package com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.moment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.brirerel.collageMirrorEffect.mirrorphoto.ShareActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;
import com.brirerel.mirror.photo.mirrorpic.editor.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * My creations: a grid of the images ImageSaveActivity saved (the app_name folder on external
 * storage), newest first. Tapping one opens ShareActivity for it.
 */
public class CreationPhotoAlbumActivity extends AppCompatActivity {

    GridView gvCreations;
    /**
     * Positions index straight into this list. It changes only in loadCreations, which calls
     * notifyDataSetChanged right after.
     */
    ArrayList<File> creations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_album);

        gvCreations = (GridView) findViewById(R.id.gvCreations);
        // The empty view shows whenever the list has no entries, for example before the folder
        // exists.
        gvCreations.setEmptyView(findViewById(R.id.tvNoCreation));
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Set here, before the first onResume, because loadCreations casts getAdapter() to
        // BaseAdapter.
        gvCreations.setAdapter(new CreationAdapter());
        gvCreations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CreationPhotoAlbumActivity.this, ShareActivity.class);
                intent.putExtra(Const.imgSharePath, creations.get(position).getAbsolutePath());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up images saved or removed while this screen was hidden.
        loadCreations();
    }

    // The same folder ImageSaveActivity.takeScreenshot writes to.
    private void loadCreations() {
        creations.clear();
        File dirPath = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name));
        // listFiles returns null when the folder is missing or unreadable, so the list then stays
        // empty.
        File[] files = dirPath.listFiles();
        if (files != null) {
            for (File file : files) {
                // The extension test ignores case, so IMG.JPG passes; folders and other files are
                // skipped.
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                    creations.add(file);
                }
            }
        }
        // Sorted by lastModified, newest first: times 300, 100, 200 become 300, 200, 100.
        Collections.sort(creations, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        ((BaseAdapter) gvCreations.getAdapter()).notifyDataSetChanged();
    }

    class CreationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return creations.size();
        }

        @Override
        public Object getItem(int position) {
            return creations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as is; only its image is rebound.
            if (convertView == null) {
                convertView = LayoutInflater.from(CreationPhotoAlbumActivity.this).inflate(R.layout.item_creation, parent, false);
            }
            ImageView ivCreation = (ImageView) convertView.findViewById(R.id.ivCreation);
            // Glide loads the file and centre-crops it into the cell.
            Glide.with(CreationPhotoAlbumActivity.this).load(creations.get(position)).centerCrop().into(ivCreation);
            return convertView;
        }
    }
}
