/*
 * Runs the app's home screen. Each feature button checks storage-write permission, then either
 * starts its screen at once or, when an interstitial ad is loaded, shows the ad and starts the
 * screen when the ad is dismissed. A background task fetches a list of other apps from a JSON feed
 * into shared lists in Utils, and setIcons shows four of them as tappable icons. The two gallery
 * buttons pick an image and hand it through static fields to the cropping or editing screens.
 */
package com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brirerel.collageMirrorEffect.SnappyEdits.activities.SnappyEditingActivity;
import com.brirerel.collageMirrorEffect.Splashscreen.JSONfunctions;
import com.brirerel.collageMirrorEffect.Splashscreen.Splashscreen;
import com.brirerel.collageMirrorEffect.Splashscreen.Utils;
import com.brirerel.collageMirrorEffect.collagebland.utils.CroperActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.mirror.ImageSelectionActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.moment.CreationPhotoAlbumActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.model.StickerData;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.DataBinder;
import com.brirerel.collageMirrorEffect.photoEdit.util.LibConst;
import com.brirerel.mirror.photo.mirrorpic.editor.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Created once by loadAd and loaded again after every dismissal; the buttons show it only when
     * isAdLoaded reports true, otherwise they go straight to their action.
     */
    private InterstitialAd interstitialAd;
    /**
     * Code of the action a button chose, set before showing the ad and read in
     * onInterstitialDismissed: 100 mirror, 101 collage, 102 snap gallery, 103 pixel gallery, 104
     * collagebland selection, 105 album.
     */
    private int pendingAction;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
     * two gallery picks apart.
     */
    private static final int SNAP_GALLARY = 41, PIX_GALLARY = 121;
    /**
     * Filled by the SNAP_GALLARY result just before SnappyEditingActivity starts; being static,
     * other classes can read it without it travelling in the intent.
     */
    public static Bitmap bitmap;
    ImageView ivAppIcon1, ivAppIcon2, ivAppIcon3, ivAppIcon4;
    /**
     * Replaced from a background thread in onCreate, so code that reads it before that fetch
     * finishes sees the initial empty list.
     */
    public static ArrayList<StickerData> stickerArrayList = new ArrayList<>();
    public static Bitmap mImage;

    public static int stickerValue;
    JSONArray jsonarray;
    JSONObject jsonobject;
    Animation slideUp, slideDown;
    static Context ctx;
    SharedPreferences.Editor edit;
    Activity activity =MainActivity.this;
    /**
     * Request code handed to requestPermissions, so the result reaches onRequestPermissionsResult
     * with 23.
     */
    public int PERMISSION_CODE_WRITE = 23;
    String[] PERMISSION_WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    SharedPreferences sharedPreferences;

    /**
     * Returns false only on API 23 or later, with a non-null context and array, when some listed
     * permission is not granted; below API 23 or with a null argument it returns true. Example: on
     * API 28 with WRITE_EXTERNAL_STORAGE denied, the first check fails and the method returns
     * false.
     */
    public static boolean hasPermissionWrite(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case R.id.Share:
                // Shares a plain-text store link built from this package name through a chooser,
                // so the user picks the target app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject test");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.getPackageName());
                startActivity(Intent.createChooser(shareIntent, "Share via"));

                return true;

            case R.id.rate_us:

                // Opens the store page as a web URL; if no installed activity handles ACTION_VIEW
                // for it, a toast is shown instead of a crash.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu,menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // draw the status bar background ourselves instead of a translucent one
        Window w = activity.getWindow();
        // Setting a status bar colour takes effect only when the window draws system bar
        // backgrounds and the translucent status flag is cleared.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor exists only from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            w.setStatusBarColor(ContextCompat.getColor(activity, R.color.Status_Home));
        }

        slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_in_right);
        slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_out_left);

        // Stickers are read off the main thread so onCreate is not blocked.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                stickerArrayList = DataBinder.fetchStickers(activity);
            }
        });

        // *****json array portion*******
        if (Utils.isNetworkAvailable(MainActivity.this)) {
            // Without network the feed is not fetched, the icons keep no tag, and openApp ignores
            // taps on them.
            new DownloadJSON().execute();
        }
        // The views are found after the task starts, but onPostExecute is posted to the main
        // thread, so setIcons cannot run before onCreate has returned and the views exist.
        bindView();

        sharedPreferences = getSharedPreferences(LibConst.PRFS_NAME, Activity.MODE_PRIVATE);
        edit = sharedPreferences.edit();
        // Each ad key is stored with its own name as the value; commit writes synchronously before
        // the ad loads.
        edit.putString(LibConst.PRFS_ADS1, LibConst.PRFS_ADS1);
        edit.putString(LibConst.PRFS_ADS2, LibConst.PRFS_ADS2);
        edit.commit();


        loadAd();

    }



    /**
     * On a granted permission, with a loaded ad, only the action code is recorded and navigation
     * waits for the ad's dismissal; without an ad, the selection screen opens now. Without
     * permission only the request is made, and the action is not started on this tap.
     */
    public void btnMirror(View view) {


        if (hasPermissionWrite(activity, PERMISSION_WRITE)) {
            // Must be set before show(), since the dismissal callback reads it to pick the screen
            // to open.
            pendingAction = 100;

            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                Intent intent = new Intent(activity, ImageSelectionActivity.class);
                intent.putExtra(Const.imgId, "1");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }

        } else {
            requestPermissionWrite();
        }


    }


    /**
     * Shows feed entries 2 to 5 on the four icons and stores each entry's app link as the view tag
     * for openApp. Example: with seven entries in each list, icons get entries 2, 3, 4 and 5; with
     * five entries nothing is set and the icons stay untagged.
     */
    private void setIcons() {

        if (Utils.listName != null && Utils.listIcon != null) {

            if (Utils.isNetworkAvailable(this)) {
                // Every index up to 5 is read, so at least six entries are needed in each list.
                if (Utils.listIcon.size() >= 6 && Utils.listName.size() >= 6 && Utils.listUrl.size() >= 6) {
                    ivAppIcon1.setTag(Utils.listUrl.get(2));
                    ivAppIcon2.setTag(Utils.listUrl.get(3));
                    ivAppIcon3.setTag(Utils.listUrl.get(4));
                    ivAppIcon4.setTag(Utils.listUrl.get(5));
                    Picasso.with(this).load(Utils.listIcon.get(2)).into(ivAppIcon1);
                    Picasso.with(this).load(Utils.listIcon.get(3)).into(ivAppIcon2);
                    Picasso.with(this).load(Utils.listIcon.get(4)).into(ivAppIcon3);
                    Picasso.with(this).load(Utils.listIcon.get(5)).into(ivAppIcon4);


                }
            }
        }
    }

    private void bindView() {
        ivAppIcon1 = (ImageView) findViewById(R.id.imgApp1);
        ivAppIcon2 = (ImageView) findViewById(R.id.imgApp2);
        ivAppIcon3 = (ImageView) findViewById(R.id.imgApp3);
        ivAppIcon4 = (ImageView) findViewById(R.id.imgApp4);
        // One rotate animation instance is shared by all four icons, so they turn in step.
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_my);

        ivAppIcon1.startAnimation(rotateAnimation);
        ivAppIcon2.startAnimation(rotateAnimation);
        ivAppIcon3.startAnimation(rotateAnimation);
        ivAppIcon4.startAnimation(rotateAnimation);


    }


    /**
     * Click handler for the four icons; the tag holds the link string set by setIcons.
     */
    public void openApp(View view) {
        // the tag is only set once the app list has been loaded
        if (view.getTag() == null) {
            return;
        }

        try {

            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(view.getTag().toString()));
            // The browsable category limits the match to activities that accept links opened from
            // a browser.
            appIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(appIntent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
        }
    }

    public void btnCollage(View view) {


        // Same permission, ad and deferred-action flow as btnMirror, with action code 101 and
        // image id "9".
        if (hasPermissionWrite(activity, PERMISSION_WRITE)) {

            pendingAction = 101;
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {

                Intent intent = new Intent(activity, com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.collage.ImageSelectionActivity.class);
                intent.putExtra(Const.imgId, "9");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

            }
        } else {
            requestPermissionWrite();
        }


    }

    public void btnPIP(View view) {


        // Same flow as btnMirror with code 104; the collagebland selection screen also gets a
        // gotoActivity extra of "1".
        if (hasPermissionWrite(activity, PERMISSION_WRITE)) {

            pendingAction = 104;

            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {

                Intent intent = new Intent(activity, com.brirerel.collageMirrorEffect.collagebland.ImageSelectionActivity.class);
                intent.putExtra(Const.imgId, "1");
                intent.putExtra(Const.gotoActivity, "1");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }

        } else {
            requestPermissionWrite();
        }


    }


    public void btnMoment(View view) {
        // Same flow with code 105, opening the album screen with no extras.
        if (hasPermissionWrite(activity, PERMISSION_WRITE)) {

            pendingAction = 105;

            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {

                startActivity(new Intent(activity, CreationPhotoAlbumActivity.class));
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

            }
        } else {
            requestPermissionWrite();
        }


    }

    private void requestPermissionWrite() {
        // Asks only for what is still missing, so no dialog appears when the permission is already
        // granted.
        if (!hasPermissionWrite(this, PERMISSION_WRITE)) {
            ActivityCompat
                    .requestPermissions(this, PERMISSION_WRITE, PERMISSION_CODE_WRITE);
        }
    }


    /**
     * The picked image comes back to onActivityResult with SNAP_GALLARY.
     */
    private void opengallarysnap() {

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intent.setType("image/*");
        startActivityForResult(intent, SNAP_GALLARY);
    }

    /**
     * The picked image comes back to onActivityResult with PIX_GALLARY; unlike the snap picker, no
     * MIME type is set on this intent.
     */
    private void opengallarypix() {

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PIX_GALLARY);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, so no screen opens.
        if (resultCode == Activity.RESULT_OK) {


            if (requestCode == PIX_GALLARY) {
                // The picked URI goes through a static field instead of the intent, and the
                // cropper is told by isFromMain that it was started from this screen.
                com.brirerel.collageMirrorEffect.collagebland.utils.Utils.selectedImageUri = data.getData();

                Intent intent = new Intent(MainActivity.this, CroperActivity.class);

                intent.putExtra("isFromMain", true);
                startActivity(intent);

            } else if (requestCode == SNAP_GALLARY) {
                try {

                    // The full image is decoded on the main thread; on an IOException the error is
                    // logged and nothing is launched.
                    bitmap = MediaStore.Images.Media.getBitmap(
                            this.getContentResolver(), data.getData());
                    if (bitmap != null) {
                        startActivityForResult(new Intent(MainActivity.this,
                                SnappyEditingActivity.class), 2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Same permission and ad flow with code 102; the final step opens the gallery instead of a
     * screen.
     */
    public void btnSnap(View view) {
        if (hasPermissionWrite(activity, PERMISSION_WRITE)) {
            pendingAction = 102;
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                opengallarysnap();
            }
        } else {
            requestPermissionWrite();
        }
    }

    public void btnPixel(View view) {

        // Same flow with code 103, ending in the pixel gallery picker.
        if (hasPermissionWrite(activity, PERMISSION_WRITE)) {

            pendingAction = 103;

            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {

                opengallarypix();
            }

        } else {
            requestPermissionWrite();
        }


    }

    private void loadAd() {

        // The listener is set before loadAd so that no callback is missed; only the dismissal
        // callback does work.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.FB_inter));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {


                // Resumes the action the tapped button recorded, repeating what that button does
                // when no ad is loaded; a code outside 100 to 105 starts nothing.
                switch (pendingAction) {

                    case 100:
                        Intent intent = new Intent(activity, ImageSelectionActivity.class);
                        intent.putExtra(Const.imgId, "1");
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                        break;
                    case 101:

                        Intent collageIntent = new Intent(activity, com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.collage.ImageSelectionActivity.class);
                        collageIntent.putExtra(Const.imgId, "9");
                        startActivity(collageIntent);
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                        break;

                    case 102:

                        opengallarysnap();

                        break;

                    case 103:

                        opengallarypix();

                        break;
                    case 104:
                        Intent blendIntent = new Intent(activity, com.brirerel.collageMirrorEffect.collagebland.ImageSelectionActivity.class);
                        blendIntent.putExtra(Const.imgId, "1");
                        blendIntent.putExtra(Const.gotoActivity, "1");
                        startActivity(blendIntent);
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                        break;
                    case 105:

                        startActivity(new Intent(activity, CreationPhotoAlbumActivity.class));
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                        break;

                }

                // The same ad object is reloaded after each dismissal; until the load finishes,
                // button taps skip the ad and act at once.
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


    @Override
    public void onBackPressed() {

        // Back starts the splash screen in a fresh task that clears this one, then finishes this
        // activity, instead of the default back handling.
        startActivity(new Intent(this,Splashscreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }


    // --> Get Ad More Apps From Json

    private class DownloadJSON extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Runs on a background thread; the parsed response is kept in the jsonobject field,
            // which the loop below then overwrites with each entry.
            jsonobject = JSONfunctions
                    .getJSONfromURL("http://apps-feed.example/MoreAppVideoApps/MoreAppData.php");
            if (jsonobject != null) {
                try {

                    jsonarray = jsonobject.getJSONArray("result");

                    // The lists are cleared only after the response has a result array, so a
                    // failed fetch keeps the previous lists; if a later entry lacks a key, the
                    // lists are left partly filled and "error" is returned.
                    Utils.listName.clear();
                    Utils.listIcon.clear();
                    Utils.listUrl.clear();
                    Utils.listStatus.clear();

                    for (int i = 0; i < jsonarray.length(); i++) {

                        jsonobject = jsonarray.getJSONObject(i);
                        // Retrive JSON Objects
                        if (jsonobject.getString("Status").equalsIgnoreCase("Yes")) {
                            if (!jsonobject.getString("Name").equalsIgnoreCase(getApplicationContext().getString(com.michael.easydialog.R.string.app_name))) {
                                Utils.listName.add(jsonobject.getString("Name"));
                                Utils.listIcon.add(jsonobject.getString("Imagelink"));
                                Utils.listUrl.add(jsonobject.getString("Applink"));
                                Utils.listStatus.add(jsonobject.getString("Status"));
                            }
                        }

                    }
                    // The returned string is not checked by onPostExecute.
                    return "done";

                } catch (JSONException e) {

                    e.printStackTrace();

                    return "error";
                }
            }
            return "error";
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread whatever the result; setIcons' own checks decide whether
            // icons are set.
            setIcons();

        }
    }

}
