/*
 * Lets the user place stickers on a blended image and save the result. onCreate clears every
 * selected flag in the static MainActivity.stickerArrayList and zeroes MainActivity.stickerValue,
 * so the shared list, the counter and the placedStickers map all start empty together. Picks on
 * the pages call stickerCounting, which adds or removes StickerViews to match the flags. Deleting
 * a sticker on the image works the other way: it clears the sticker's flag and refreshes the
 * pages. The done item strips the edit frames, captures captureLayout to a file and hands that
 * file's path to ImageSaveActivity.
 */
package com.brirerel.collageMirrorEffect.collagebland;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text.StickerView;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.model.StickerData;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.CompressImage;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;
import com.brirerel.collageMirrorEffect.photoEdit.util.LibConst;
import com.brirerel.mirror.photo.mirrorpic.editor.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the blended image (Const.imgSharePath) with the ten Fragment_Sticker pages below it. The
 * stickers picked there (MainActivity.stickerArrayList, at most 10) stand on the image as
 * StickerViews; done saves the image with its stickers and opens ImageSaveActivity.
 */
public class PhotoOverlayActivity extends AppCompatActivity {

    RelativeLayout captureLayout;
    ImageView overlayImage;
    TextView tvStickerCount;
    ViewPager viewPager;
    FragmentPagerItemAdapter pagerAdapter;
    // picked sticker name -> its view on the image
    Map<String, StickerView> placedStickers = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bland_activity_overlay);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
        ((TextView) toolbar.findViewById(R.id.tvTittle)).setText(getResources().getString(R.string.blend_image));

        captureLayout = (RelativeLayout) findViewById(R.id.captureLayout);
        overlayImage = (ImageView) findViewById(R.id.overlayImage);
        tvStickerCount = (TextView) findViewById(R.id.tvStickerCount);
        overlayImage.setImageBitmap(CompressImage.getCompressedBitmap(getIntent().getStringExtra(Const.imgSharePath)));

        // Every visit starts with no sticker picked.
        for (StickerData stickerData : MainActivity.stickerArrayList) {
            stickerData.setSelected(false);
        }
        // The counter is reset with the flags so they agree; the stickerCounting call below then
        // finds nothing to add or remove, since placedStickers is new, and only sets the label to
        // 0/10.
        MainActivity.stickerValue = 0;
        stickerCounting("0");

        FragmentPagerItems.Creator pages = FragmentPagerItems.with(this);
        // Ten tabs titled "1" to "10", all built from the same fragment class.
        for (int i = 1; i <= 10; i++) {
            pages.add(String.valueOf(i), Fragment_Sticker.class);
        }
        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages.create());
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        ((SmartTabLayout) findViewById(R.id.tabLayout)).setViewPager(viewPager);
    }

    /**
     * Fragment_Sticker calls this after each pick or unpick with the new count. Shows the count and
     * brings the stickers on the image in line with the picked ones.
     */
    public void stickerCounting(String count) {
        // With count "3" the label reads "3/10". The loop then compares each sticker's flag with
        // the map: a picked sticker not yet placed is added, an unpicked one still placed is
        // removed, and every other sticker is left alone.
        tvStickerCount.setText(count + "/10");
        for (StickerData stickerData : MainActivity.stickerArrayList) {
            String name = stickerData.getName();
            if (stickerData.isSelected() && !placedStickers.containsKey(name)) {
                addSticker(stickerData);
            } else if (!stickerData.isSelected() && placedStickers.containsKey(name)) {
                // Map.remove returns the view, so one step drops it from both the map and the
                // layout.
                captureLayout.removeView(placedStickers.remove(name));
            }
        }
    }

    private void addSticker(final StickerData stickerData) {
        final StickerView stickerView = new StickerView(this);
        // The sticker name is looked up as a drawable resource name in this package; an unknown
        // name gives id 0.
        stickerView.setImageResource(getResources().getIdentifier(stickerData.getName(), "drawable", getPackageName()));
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deleting a sticker on the image unpicks it in the pages as well.
                stickerData.setSelected(false);
                // The shared counter is lowered by hand. stickerCounting then removes this view,
                // because its flag is now false, and refreshPages lets each page redraw the
                // unpicked state.
                MainActivity.stickerValue = MainActivity.stickerValue - 1;
                stickerCounting(String.valueOf(MainActivity.stickerValue));
                refreshPages();
            }

            @Override
            public void onEdit(StickerView editedStickerView) {
                // StickerView takes the other stickers of the image out of edit itself.
                editedStickerView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView topStickerView) {
                topStickerView.bringToFront();
            }
        });
        // The sticker's area is the image's, so the saved capture is the image alone.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        // The four alignment rules override the 0x0 size and stretch the sticker view to exactly
        // the image's box.
        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.overlayImage);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.overlayImage);
        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.overlayImage);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.overlayImage);
        captureLayout.addView(stickerView, params);
        // Keyed by name, so each name is placed at most once; stickerCounting's containsKey checks
        // depend on this key.
        placedStickers.put(stickerData.getName(), stickerView);
        stickerView.setInEdit(true);
    }

    private void refreshPages() {
        // instanceof is false for null, so a page the adapter has not created yet is skipped, as
        // is a page whose stickerAdapter is still unset.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment page = pagerAdapter.getPage(i);
            if (page instanceof Fragment_Sticker && ((Fragment_Sticker) page).stickerAdapter != null) {
                ((Fragment_Sticker) page).stickerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow acts like the back key.
                onBackPressed();
                return true;
            case R.id.menu_done:
                // No sticker shows its edit frame in the saved image.
                for (StickerView stickerView : placedStickers.values()) {
                    stickerView.setInEdit(false);
                }
                // tempImage turns the whole captureLayout, photo and stickers together, into a
                // File. Its path and the blend save-name string go to ImageSaveActivity.
                File imgFile = CompressImage.tempImage(getApplicationContext(), captureLayout);
                Intent intent = new Intent(getApplicationContext(), ImageSaveActivity.class);
                intent.putExtra(LibConst.INT_IMAGEPATH, imgFile.getAbsolutePath());
                intent.putExtra(LibConst.INT_STOREPATH, getResources().getString(R.string.save_image_name_blend));
                startActivity(intent);
                return true;
            default:
                return false;
        }
    }
}
