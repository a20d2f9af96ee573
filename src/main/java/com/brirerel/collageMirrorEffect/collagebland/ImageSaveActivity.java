/*
 * Shows a finished image whose file path comes in the launching intent and saves it as a JPEG on
 * request. A successful save leads to ShareActivity, while back and home lead to MainActivity.
 * Every route first shows the interstitial ad if one is loaded, and pendingAction tells the
 * dismissal callback which route to finish. Without a loaded ad, the route runs at once. The saved
 * file's name starts with the INT_STOREPATH extra, and its path is kept in the static
 * url_shareImage.
 */
package com.brirerel.collageMirrorEffect.collagebland;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.MainActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.ShareActivity;
import com.brirerel.collageMirrorEffect.photoEdit.util.LibConst;
import com.brirerel.mirror.photo.mirrorpic.editor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageSaveActivity extends AppCompatActivity implements View.OnClickListener {

    public static String TAG = ImageSaveActivity.class.getSimpleName();

    ImageView finalimag, btnSave;

    ImageView btnhome, btnback;


    /**
     * File path of the image to show, read from the INT_IMAGEPATH extra.
     */
    String path;

    /**
     * Mutable ARGB_8888 copy that is both displayed and saved. It stays null if loading fails, and
     * a later save then returns false.
     */
    Bitmap mBitmap = null;
    /**
     * Set whenever storage is mounted, before the write happens, so it can name a file whose write
     * then failed.
     */
    public static String url_shareImage;
    /**
     * Used as the file-name prefix of the saved image. A null extra becomes the text "null" in the
     * name.
     */
    private String strImagePathStore = "";

    private void BindView() {

        finalimag = (ImageView) findViewById(R.id.finalimag);
        btnSave = (ImageView) findViewById(R.id.btnSave);
        btnback = (ImageView) findViewById(R.id.btnback);
        btnhome = (ImageView) findViewById(R.id.btnhome);

        btnback.setOnClickListener(this);
        btnhome.setOnClickListener(this);
        btnSave.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = ImageSaveActivity.this.getWindow();
// let the window draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
// finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        setContentView(R.layout.bland_activity_final_image_save);

        strImagePathStore = getIntent().getStringExtra(LibConst.INT_STOREPATH);

        // BindView must run before initView, because initView puts the bitmap into finalimag.
        BindView();
        initView();

        // The ad starts loading at creation so it may be ready by the time a button is pressed.
        loadAd();
    }

    private void initView() {
        /*
         * To get Images Path
         */
        path = getIntent().getStringExtra(LibConst.INT_IMAGEPATH);

        try {
            File original = new File(path);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 10;
            options.inMutable = true;
            FileInputStream in = new FileInputStream(original);
            // decodeStream returns null for unreadable data, and the copy below then throws, which
            // the catch absorbs while mBitmap stays null.
            mBitmap = BitmapFactory.decodeStream(in);
            in.close();
            // copy with true yields a mutable ARGB_8888 bitmap independent of the decoded one.
            mBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
            finalimag.setImageBitmap(mBitmap);
        } catch (Exception e) {
            // Any failure, including a null path, is only logged and leaves the image view empty.
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's Up button is handled, and it takes the same route as the system
        // back button.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    private int pendingAction;
    private InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {

        // pendingAction records which action started the ad, so onInterstitialDismissed knows where to go
        // after it closes.
        pendingAction = R.id.btnback;

        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            Intent intent = new Intent(ImageSaveActivity.this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK discards the existing back stack, so MainActivity
            // starts as the only activity in a new task.
            startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }

    // **********************************************************************************************
    // ********************************* On Click Events ********************************************
    //***********************************************************************************************
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSave) {
            /*
             * To save an image
             */
            if (!takeScreenshot(mBitmap, strImagePathStore)) {
                Toast.makeText(this, "Image not saved.", Toast.LENGTH_SHORT).show();
                return;
            }

            pendingAction = R.id.btnSave;
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                Intent intent = new Intent(ImageSaveActivity.this, ShareActivity.class);
                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        }

        // The three checks are independent, but each view has one id, so at most one branch runs
        // per click.
        if (view.getId() == R.id.btnback) {
            pendingAction = R.id.btnback;
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                Intent intent = new Intent(ImageSaveActivity.this, MainActivity.class);
                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        }

        if (view.getId() == R.id.btnhome) {
            pendingAction = R.id.btnhome;
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                Intent intent = new Intent(ImageSaveActivity.this, MainActivity.class);
                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        }

    }

    /**
     * Writes bmp into a folder named after the app-name string, as prefix_timestamp.jpg with a
     * 14-digit timestamp. The static url_shareImage keeps the path. Returns false when nothing was
     * written: no image, no mounted storage or a failed write.
     */
    private boolean takeScreenshot(Bitmap bmp, String fileNamePrefix) {

        // image naming and path  to include sd card  appending name you choose for file
        File imageFile = null;
        String mPath = null;
        // Without mounted external storage, imageFile stays null and the method returns false
        // below.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dirPath = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(com.michael.easydialog.R.string.app_name));

            // The result of mkdirs is not checked; a folder that could not be created surfaces as
            // an IOException when the stream opens.
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }

            // The stamp has one-second resolution, so two saves with the same prefix in the same
            // second produce the same name, and the second overwrites the first.
            mPath = dirPath.getAbsolutePath() + "/" + fileNamePrefix + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            imageFile = new File(mPath);
            url_shareImage = String.valueOf(imageFile);

        }

        // nothing to write to without mounted external storage, nor anything to write without an
        // image
        if (imageFile == null || bmp == null) {
            return false;
        }

        // try-with-resources closes the stream on every exit, including the early false return
        // after a failed compress.
        try (FileOutputStream fout = new FileOutputStream(imageFile)) {

            // JPEG at quality 100, the top of the 0 to 100 scale.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fout)) {
                return false;
            }
            fout.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // Asks the media scanner to index the file so gallery apps can list it.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile));
        sendBroadcast(scanIntent);
        return true;

    }

    private void loadAd() {

        // The placement id comes from the FB_inter string resource.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.FB_inter));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Routes by the button stored in pendingAction. Any other value only triggers a new ad load.
                switch (pendingAction) {
                    case R.id.btnSave:
                        Intent intentsave = new Intent(ImageSaveActivity.this, ShareActivity.class);
                        startActivity(intentsave.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                        break;

                    case R.id.btnback:
                        Intent intentback = new Intent(ImageSaveActivity.this, MainActivity.class);
                        startActivity(intentback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                        break;

                    case R.id.btnhome:
                        Intent intenthome = new Intent(ImageSaveActivity.this, MainActivity.class);
                        startActivity(intenthome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                        break;

                    default:
                        break;
                }


                // Runs after routing, even when finish was just called, so another ad can load.
                requestNewInterstitial();
            }

            // Load errors are ignored; isAdLoaded then stays false, and every button navigates at
            // once.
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

        // Load a new interstitial ad
        interstitialAd.loadAd();

    }

    /**
     * Reloads the same InterstitialAd object, which keeps the listener set in loadAd.
     */
    private void requestNewInterstitial() {

        interstitialAd.loadAd();


    }

}
