/*
 * Blends a chosen photo over a background. A photo picked from the gallery goes through
 * InitialCropActivity and comes back in MainActivity.mImage. It is then stacked as a layer inside
 * relSaveLayout, over a background shown in frameImage. A bottom bar switches between a horizontal
 * background picker and a seek-bar panel: one bar changes the top layer's alpha, and the other
 * redraws it with CompressImage.sideBlur at a new amount. Saving captures captureLayout to a
 * temporary image and opens PhotoOverlayActivity. Saving and leaving both wait for a loaded
 * interstitial to close first, with pendingAction remembering which one to resume.
 */
package com.brirerel.collageMirrorEffect.collagebland;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.model.Filter;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.CompressImage;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;
import com.brirerel.mirror.photo.mirrorpic.editor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Listens to both the border and opacity seek bars itself; onProgressChanged tells them apart by
 * view id.
 */
public class PhotoBlendActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Request codes route onActivityResult: GALLERY leads to a crop returning CROP_IMAGE, and
     * GALLERY_BACKGROUND_IMAGE leads to a crop returning GALLERY_CROPPED_IMAGE, so each picked
     * image ends up either as a new layer or as the background.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_GALLERY_CROPPED_IMAGE = 0x5;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    public static final int REQUEST_CODE_GALLERY_BACKGROUND_IMAGE = 0x6;
    /**
     * Top layer of the most recently added photo, which both seek bars act on; it stays null until
     * addImage runs.
     */
    public static ImageView selectedImageView;
    public static SeekBar Sbborder, SbOpacity, SbAlpha;
    LinearLayout photoLayout, backgroundLayout, blendLayout, SbDisplay, backgroundDisplay, captureLayout;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    TextView textView;
    Toolbar toolbar;
    RelativeLayout relSaveLayout;
    /**
     * Parallel arrays indexed alike: backgroundSmall fills the picker tiles, backgroundBig holds
     * the full image for the same index, and index 0 is the tile that opens the gallery instead.
     */
    int[] backgroundSmall, backgroundBig;
    BackgroundAdapter backgroundAdapter;
    /**
     * Last blur amount applied to the top layer, kept in step with the opacity seek bar.
     */
    int seekbarProgress;
    int width, height;
    /**
     * Source bitmap that the opacity seek bar re-blurs; this class only resets it to null, and
     * while it is null that bar disables itself and shows a toast instead of redrawing.
     */
    public static Bitmap effectBitmap;
    ImageView frameImage;
    ArrayList<Filter> filterArrayList = new ArrayList<>();
    /**
     * Index of the highlighted background tile, as a string; it starts at "1" to match
     * backgroundBig[1], which bindControls loads first, and an empty string highlights no tile.
     */
    String positionVal = "1";
    String StrImagePath;
    private InterstitialAd interstitialAd;
    /**
     * Holds R.id.menu_done or 100, recording which action to run when the interstitial closes.
     */
    private int pendingAction;
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bland_activity_blend);
        effectBitmap = null; // no layer of this screen touched yet

        // Order matters: bindControls finds the views that clickEvent attaches listeners to, so
        // clickEvent must run after it.
        bindToolbar();
        bindControls();
        clickEvent();
        loadAd();
    }


    /**
     * Wires the three bottom tabs: Photo opens the gallery, Background shows the tile list, and
     * Blend shows the seek bars; each tab also colours itself as the active one.
     */
    private void clickEvent() {

        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenGallery();
                changeColor(R.color.Button_Hover_Color, R.color.Footer_Color, R.color.Footer_Color);
            }
        });

        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeVisibility(View.VISIBLE, View.GONE);
                changeColor(R.color.Footer_Color, R.color.Button_Hover_Color, R.color.Footer_Color);
            }
        });

        blendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeVisibility(View.GONE, View.VISIBLE);
                changeColor(R.color.Footer_Color, R.color.Footer_Color, R.color.Button_Hover_Color);
            }
        });
    }


    private void bindControls() {

        backgroundBig = new int[]{R.drawable.sbg0,
                R.drawable.bg1, R.drawable.bg2,
                R.drawable.bg3, R.drawable.bg4,
                R.drawable.bg5, R.drawable.bg6,
                R.drawable.bg7, R.drawable.bg8,
                R.drawable.bg9, R.drawable.bg10,
                R.drawable.bg11, R.drawable.bg12,
                R.drawable.bg13, R.drawable.bg14,
                R.drawable.bg16, R.drawable.bg17,
                R.drawable.bg18, R.drawable.bg19,
                R.drawable.bg20, R.drawable.bg21,
                R.drawable.bg22, R.drawable.bg23,
                R.drawable.bg24};

        backgroundSmall = new int[]{R.drawable.sbg0,
                R.drawable.sbg1, R.drawable.sbg2,
                R.drawable.sbg3, R.drawable.sbg4,
                R.drawable.sbg5, R.drawable.sbg6,
                R.drawable.sbg7, R.drawable.sbg8,
                R.drawable.sbg9, R.drawable.sbg10,
                R.drawable.sbg11, R.drawable.sbg12,
                R.drawable.sbg13, R.drawable.sbg14,
                R.drawable.sbg16, R.drawable.sbg17,
                R.drawable.sbg18, R.drawable.sbg19,
                R.drawable.sbg20, R.drawable.sbg21,
                R.drawable.sbg22, R.drawable.sbg23,
                R.drawable.sbg24};

        Sbborder = findViewById(R.id.borderSeekbar);
        SbOpacity = findViewById(R.id.opacitySeekbar);
        SbAlpha = findViewById(R.id.alphaSeekbar);
        Sbborder.setOnSeekBarChangeListener(this);
        SbOpacity.setOnSeekBarChangeListener(this);

        frameImage = findViewById(R.id.frameImage);
        relSaveLayout = findViewById(R.id.relSave);
        photoLayout = findViewById(R.id.photoLayout);
        backgroundLayout = findViewById(R.id.backgroundLayout);
        blendLayout = findViewById(R.id.blendLayout);
        SbDisplay = findViewById(R.id.seekbarDisplay);
        backgroundDisplay = findViewById(R.id.backgroundDisplay);
        captureLayout = findViewById(R.id.captureLayout);
        recyclerView = findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Starts on the Background tab, matching the tab colours set on the next line.
        changeVisibility(View.VISIBLE, View.GONE);
        changeColor(R.color.Footer_Color, R.color.Button_Hover_Color, R.color.Footer_Color);

        // Screen size in pixels bounds the resize in addImage, so it must be read before the
        // addImage call below.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;

        // Shows a photo already handed over in MainActivity.mImage straight away, if there is one.
        if (MainActivity.mImage != null) {
            addImage(MainActivity.mImage);
        }
        //background image
        backgroundAdapter = new BackgroundAdapter(getApplicationContext(), backgroundSmall);
        recyclerView.setAdapter(backgroundAdapter);

        // Shows background index 1, which is the tile positionVal highlights at start.
        Picasso.with(getApplicationContext()).load(backgroundBig[1]).into(frameImage);
    }


    /**
     * Adds a photo as a new movable layer: a hidden resized copy with a blurred, half-transparent
     * copy on top, wrapped in a RelativeLayout that takes touch gestures and becomes the selected
     * layer.
     */
    public void addImage(Bitmap bitmap) {

        Bitmap imgBitmap = CompressImage.resize(bitmap, width, height);
        RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageBitmap(imgBitmap);
        // The plain copy is INVISIBLE, not GONE, so it still takes up space in the RelativeLayout
        // while only the overlay is seen.
        imageView.setVisibility(View.INVISIBLE);
        relativeLayout.addView(imageView);
        ImageView overlayImageView = new ImageView(getApplicationContext());

        // The listener is detached while max and progress change; otherwise onProgressChanged
        // would run while effectBitmap is still null and disable the bar with a toast.
        SbOpacity.setOnSeekBarChangeListener(null);

        int imgWidth = imgBitmap.getWidth();
        int imgHeight = imgBitmap.getHeight();

        // Max is a third of the shorter side, using the width for a square, and the start is half
        // of that; for a 900x600 image the max is 200 and the blur starts at 100.
        if (imgHeight < imgWidth) {
            SbOpacity.setMax(imgHeight / 3);
            SbOpacity.setProgress(SbOpacity.getMax() / 2);
            seekbarProgress = SbOpacity.getMax() / 2;
        } else if (imgWidth < imgHeight) {
            SbOpacity.setMax(imgWidth / 3);
            SbOpacity.setProgress(SbOpacity.getMax() / 2);
            seekbarProgress = SbOpacity.getMax() / 2;
        } else {
            SbOpacity.setMax(imgWidth / 3);
            SbOpacity.setProgress(SbOpacity.getMax() / 2);
            seekbarProgress = SbOpacity.getMax() / 2;
        }
        SbOpacity.setOnSeekBarChangeListener(this);

        overlayImageView.setImageBitmap(CompressImage.sideBlur(imgBitmap, seekbarProgress));
        // The current blur amount is also stored on the view as its content description.
        overlayImageView.setContentDescription("" + seekbarProgress);
        // Alpha 125 out of 255 makes the overlay about half transparent; the older setAlpha(int)
        // call is used up to Jelly Bean and setImageAlpha after it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            overlayImageView.setAlpha(125);
        } else {
            overlayImageView.setImageAlpha(125);
        }
        relativeLayout.addView(overlayImageView);
        relativeLayout.setOnTouchListener(new MultiTouchListener1());
        relSaveLayout.addView(relativeLayout);

        // Makes the newest photo's overlay the target of both seek bars.
        selectedImageView = overlayImageView;
    }


    /**
     * Both pickers differ only in request code, which decides what onActivityResult does with the
     * picked image.
     */
    private void OpenGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    private void OpenGalleryBackgroundImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY_BACKGROUND_IMAGE);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored entirely, including the super call.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GALLERY:
                    // A picked photo is first sent to InitialCropActivity by its file path; the
                    // crop result comes back under CROP_IMAGE.
                    Intent cropIntent = new Intent(this, InitialCropActivity.class);
                    cropIntent.putExtra(Const.imgList, CompressImage.getPath(data.getData(), getApplicationContext()));
                    startActivityForResult(cropIntent, REQUEST_CODE_CROP_IMAGE);
                    break;
                case REQUEST_CODE_CROP_IMAGE:
                    // The cropped image is read from MainActivity.mImage; if it is null, the crop
                    // screen is opened again with the returned data.
                    if (MainActivity.mImage != null) {
                        addImage(MainActivity.mImage);
                    } else {
                        Intent retryIntent = new Intent(this, InitialCropActivity.class);
                        retryIntent.putExtra(Const.imgList, CompressImage.getPath(data.getData(), getApplicationContext()));
                        startActivityForResult(retryIntent, REQUEST_CODE_CROP_IMAGE);
                    }
                    break;
                case REQUEST_CODE_GALLERY_CROPPED_IMAGE:
                    if (MainActivity.mImage != null) {
                        // The chosen background replaces both the frame's background resource and
                        // its image, and relSaveLayout is resized to the frame's current on-screen
                        // size.
                        frameImage.setBackgroundResource(0);
                        frameImage.setImageBitmap(MainActivity.mImage);
                        relSaveLayout.setLayoutParams(new LinearLayout.LayoutParams(frameImage.getWidth(), frameImage.getHeight()));
                    } else {
                        Intent retryIntent = new Intent(this, InitialCropActivity.class);
                        retryIntent.putExtra(Const.imgList, CompressImage.getPath(data.getData(), getApplicationContext()));
                        startActivityForResult(retryIntent, REQUEST_CODE_GALLERY_CROPPED_IMAGE);
                    }
                    break;
                case REQUEST_CODE_GALLERY_BACKGROUND_IMAGE:
                    Intent backgroundCropIntent = new Intent(this, InitialCropActivity.class);
                    backgroundCropIntent.putExtra(Const.imgList, CompressImage.getPath(data.getData(), getApplicationContext()));
                    startActivityForResult(backgroundCropIntent, REQUEST_CODE_GALLERY_CROPPED_IMAGE);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows either the background picker or the seek-bar panel; callers pass VISIBLE for one and
     * GONE for the other.
     */
    private void changeVisibility(int backgroundVisibility, int seekbarVisibility) {
        backgroundDisplay.setVisibility(backgroundVisibility);
        SbDisplay.setVisibility(seekbarVisibility);
    }

    private void changeColor(int photoTabColor, int backgroundTabColor, int blendTabColor) {
        photoLayout.setBackgroundColor(getResources().getColor(photoTabColor));
        backgroundLayout.setBackgroundColor(getResources().getColor(backgroundTabColor));
        blendLayout.setBackgroundColor(getResources().getColor(blendTabColor));
    }

    /**
     * Sets the toolbar as the action bar with a back arrow, whose tap reaches
     * onOptionsItemSelected as android.R.id.home.
     */
    private void bindToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        textView = (TextView) toolbar.findViewById(R.id.tvTittle);
        textView.setText(getResources().getString(R.string.blend_image));
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        switch (seekBar.getId()) {
            case R.id.borderSeekbar:
                // Nothing to act on before a photo is added.
                if (selectedImageView == null) {
                    break;
                }
                // Inverted so that moving right fades the layer: at progress 0 the alpha equals
                // the bar's max, and at full progress it is 0.
                int value = Sbborder.getMax() - progress;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    selectedImageView.setAlpha(value);
                } else {
                    selectedImageView.setImageAlpha(value);
                }
                break;
            case R.id.opacitySeekbar:
                // Progress 0 is redrawn as amount 1, so sideBlur is never called with 0.
                if (progress == 0 && effectBitmap != null) {
                    selectedImageView.setImageBitmap(CompressImage.sideBlur(effectBitmap, 1));
                    selectedImageView.setContentDescription("1");
                    seekbarProgress = 1;
                } else {
                    if (effectBitmap != null) {
                        SbOpacity.setEnabled(true);
                        selectedImageView.setImageBitmap(CompressImage.sideBlur(effectBitmap, progress));
                        selectedImageView.setContentDescription("" + progress);
                        seekbarProgress = progress;
                    } else {
                        // With no source bitmap, the bar is disabled and a toast asks the user to
                        // touch the image.
                        SbOpacity.setEnabled(false);
                        Toast.makeText(getApplicationContext(), "Please touch on image first.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_done:
                // pendingAction records which action to resume once the interstitial is dismissed. Without a
                // loaded ad, the action runs at once.
                pendingAction = R.id.menu_done;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    // Renders captureLayout to a temporary image and passes its path to
                    // PhotoOverlayActivity; onInterstitialDismissed repeats these same steps, so
                    // the two must change together.
                    StrImagePath = String.valueOf(CompressImage.tempImage(getApplicationContext(), captureLayout));
                    Intent i = new Intent(getApplicationContext(), PhotoOverlayActivity.class);
                    i.putExtra(Const.gotoActivity, "1");
                    i.putExtra(Const.imgSharePath, StrImagePath);
                    startActivity(i);
                }
                return true;
            default:
                // Returns false for other items so the framework can handle them.
                return false;
        }
    }

    /**
     * Binds one tile per drawable in backgroundArray and moves the highlight border to the tapped
     * tile.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {

        int[] backgroundArray;
        Context context;

        public BackgroundAdapter(Context context, int[] backgroundArray) {
            this.backgroundArray = backgroundArray;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.bland_adapter_background, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // positionVal picks the highlighted tile; an empty string leaves every border hidden.
            if (positionVal.equals("")) {
                holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_invisible));
            } else {
                if (position == Integer.parseInt(positionVal)) {
                    holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_visible));
                } else {
                    holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_invisible));
                }
            }

            holder.imageView.setImageResource(backgroundArray[position]);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tile 0 opens the gallery for a custom background; any other index loads the
                    // matching full-size drawable into frameImage.
                    if (position == 0) {
                        OpenGalleryBackgroundImage();
                    } else {
                        Picasso.with(getApplicationContext()).load(backgroundBig[position]).into(frameImage);
                    }
                    // The tapped index becomes the highlight, and notifyDataSetChanged rebinds
                    // every tile so the borders are redrawn.
                    positionVal = String.valueOf(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return backgroundArray.length;
        }

        /**
         * Caches the tile image and the RelativeLayout whose background serves as the selection
         * border.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            RelativeLayout border;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                border = (RelativeLayout) itemView.findViewById(R.id.borderLayout);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Confirms before leaving; the dialog is not cancelable, so only Yes or No closes it.
        AlertDialog.Builder alert = new AlertDialog.Builder(PhotoBlendActivity.this);
        alert.setMessage("You have unsaved changes, do you want to exit and return to the previous screen?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 100 tells onInterstitialDismissed to finish the activity once the ad closes.
                pendingAction = 100;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    finish();
                }
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alert.setCancelable(false);
        alert.show();
    }


    /**
     * Creates the interstitial with the id in R.string.FB_inter and starts loading it; callers
     * show it only when isAdLoaded, otherwise they run their action directly.
     */
    private void loadAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.FB_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Resumes the action that was deferred for the ad: the save-and-open steps for
                // menu_done, or finish for 100.
                switch (pendingAction) {
                    case R.id.menu_done:
                        StrImagePath = String.valueOf(CompressImage.tempImage(getApplicationContext(), captureLayout));
                        Intent i = new Intent(getApplicationContext(), PhotoOverlayActivity.class);
                        i.putExtra(Const.gotoActivity, "1");
                        i.putExtra(Const.imgSharePath, StrImagePath);
                        startActivity(i);
                        break;
                    case 100:
                        finish();
                        break;
                }

                // Loads the next ad so a later save or exit can show one too.
                requestNewInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    private void requestNewInterstitial() {
        interstitialAd.loadAd();
    }

}
