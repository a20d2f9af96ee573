/*
 * Robolectric tests for the start screen and the home screen (MainActivity): back navigation, the
 * permission gate on the six editor buttons, the share and rate menu, and the more-apps icons. The
 * icons get their store links from a JSON feed. For the online test, a local HTTP server from
 * stubs.feed is set as the JVM's HTTP proxy, so the feed request goes to it and not to the
 * network. home() can clear the active network before building the activity so that nothing is
 * fetched. tearDown stops the server and clears the proxy properties so later tests do not route
 * through it.
 */
package com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.brirerel.collageMirrorEffect.Splashscreen.JSONfunctions;
import com.brirerel.collageMirrorEffect.Splashscreen.Splashscreen;
import com.brirerel.collageMirrorEffect.Splashscreen.Utils;
import com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.moment.CreationPhotoAlbumActivity;
import com.brirerel.collageMirrorEffect.mirrorphoto.util.Const;
import com.brirerel.mirror.photo.mirrorpic.editor.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubs.feed.MoreAppsFeedServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Store link prefix; each expected link is this prefix followed by a package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the feed tests; tearDown stops it if present.
     */
    private HttpServer feed;

    @After
    public void tearDown() {
        // Cleared so that later tests in the same JVM do not send HTTP through the stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (feed != null) {
            feed.stop(0);
        }
    }

    private MainActivity home(boolean online) {
        if (!online) {
            // Offline is simulated by having no active network, which stops the home screen from
            // fetching the feed.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startOpensHomeAndBackLeaves() {
        Splashscreen start = Robolectric.buildActivity(Splashscreen.class).setup().get();
        start.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        Splashscreen again = Robolectric.buildActivity(Splashscreen.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        // Back on the start screen finishes it and starts nothing.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void homeBackReturnsToStart() {
        MainActivity home = home(false);
        home.onBackPressed();
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(Splashscreen.class.getName(), start.getComponent().getClassName());
        // The start screen is opened in a new, cleared task, so the home screen leaves no back
        // stack behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags());
        assertTrue(home.isFinishing());
    }

    private static final int[] BUTTONS = {R.id.btnMirror, R.id.btnCollage, R.id.btnPIP, R.id.btnSnap, R.id.btnPixel, R.id.btnMoment};

    @Test
    public void buttonsWithoutPermissionOnlyAskForIt() {
        // A fresh home screen for each button, so each permission request and each prompt checked
        // belongs to that one click.
        for (int id : BUTTONS) {
            MainActivity home = home(false);
            ShadowActivity shadow = shadowOf(home);
            home.findViewById(id).performClick();
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            // Every button requests storage permission with request code 23.
            assertEquals(23, asked.requestCode);
            assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", asked.requestedPermissions[0]);
            // the only screen started is the system's permission prompt
            IntentForResult prompt = shadow.getNextStartedActivityForResult();
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", prompt.intent.getAction());
            // Nothing besides the permission prompt was started.
            assertNull(shadow.getNextStartedActivityForResult());
        }
    }

    @Test
    public void buttonsWithPermissionOpenTheirScreens() {
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        MainActivity home = home(false);
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.btnMirror).performClick();
        Intent mirror = shadow.getNextStartedActivity();
        assertEquals(com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.mirror.ImageSelectionActivity.class.getName(), mirror.getComponent().getClassName());
        // Mirror and collage both use the same extra, with "1" and "9" telling them apart.
        assertEquals("1", mirror.getStringExtra(Const.imgId));

        home.findViewById(R.id.btnCollage).performClick();
        Intent collage = shadow.getNextStartedActivity();
        assertEquals(com.brirerel.collageMirrorEffect.mirrorphoto.EditingActivity.collage.ImageSelectionActivity.class.getName(), collage.getComponent().getClassName());
        assertEquals("9", collage.getStringExtra(Const.imgId));

        home.findViewById(R.id.btnPIP).performClick();
        Intent pip = shadow.getNextStartedActivity();
        assertEquals(com.brirerel.collageMirrorEffect.collagebland.ImageSelectionActivity.class.getName(), pip.getComponent().getClassName());
        assertEquals("1", pip.getStringExtra(Const.gotoActivity));

        home.findViewById(R.id.btnSnap).performClick();
        IntentForResult snap = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, snap.intent.getAction());
        assertEquals("image/*", snap.intent.getType());
        // Snap and Pixel both start an image pick for a result, with request codes 41 and 121,
        // which tell the results apart in the home screen.
        assertEquals(41, snap.requestCode);

        home.findViewById(R.id.btnPixel).performClick();
        IntentForResult pixel = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pixel.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pixel.intent.getData());
        assertEquals(121, pixel.requestCode);

        home.findViewById(R.id.btnMoment).performClick();
        assertEquals(CreationPhotoAlbumActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // With the permission already held, no button asks for it.
        assertNull(shadow.getLastRequestedPermission());
    }

    @Test
    public void menuSharesAndRatesTheStoreLink() {
        MainActivity home = home(false);
        ShadowActivity shadow = shadowOf(home);
        String link = STORE + app.getPackageName();

        assertTrue(shadow.clickMenuItem(R.id.Share));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps an ACTION_SEND intent whose text is the store link for this
        // package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(shadow.clickMenuItem(R.id.rate_us));
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(link, rate.getDataString());
    }

    @Test
    public void rateUsWithNothingToOpenItToasts() {
        MainActivity home = home(false);
        // With activity checking on, Robolectric throws when no activity resolves the intent, so
        // rate-us takes its fallback path and shows the toast.
        shadowOf(app).checkActivities(true);
        shadowOf(home).clickMenuItem(R.id.rate_us);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineIconsHaveNoTagAndDoNothing() {
        MainActivity home = home(false);
        View icon = home.findViewById(R.id.imgApp1);
        assertNotNull(icon.getAnimation());
        // Offline icons still animate but get no tag. The tag holds the link a click opens, so
        // clicking does nothing.
        assertNull(icon.getTag());
        icon.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void feedFromStandInTagsIconsAndLeavesOutOwnAndHidden() throws Exception {
        // Port 0 lets the system choose a free port, which is then set as the proxy port.
        feed = MoreAppsFeedServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
        MainActivity home = home(true);
        View icon1 = home.findViewById(R.id.imgApp1);
        // Polls for up to 400 x 50 ms, about 20 s, until the first icon gets its tag from the feed
        // loaded in the background.
        for (int i = 0; i < 400 && icon1.getTag() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The feed's entries minus this app's own ("Mirror Photo Editor") and the one left out
        // ("Old Sketch") leave six names.
        assertEquals(6, Utils.listName.size());
        assertFalse(Utils.listName.contains("Mirror Photo Editor"));
        assertFalse(Utils.listName.contains("Old Sketch"));
        // The icons take the remaining entries in feed order; each tag is the store prefix plus
        // the package.
        assertEquals(STORE + "com.example.textonphoto", icon1.getTag());
        assertEquals(STORE + "com.example.faceswap", home.findViewById(R.id.imgApp2).getTag());
        assertEquals(STORE + "com.example.squarefit", home.findViewById(R.id.imgApp3).getTag());
        assertEquals(STORE + "com.example.beautycamera", home.findViewById(R.id.imgApp4).getTag());

        icon1.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(STORE + "com.example.textonphoto", open.getDataString());
    }

    @Test
    public void feedThatCannotBeHadGivesNull() throws Exception {
        feed = MoreAppsFeedServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
        // A path the server does not serve makes getJSONfromURL return null.
        assertNull(JSONfunctions.getJSONfromURL("http://apps-feed.example/MoreAppVideoApps/none.php"));
        feed.stop(0);
        // Once the server is stopped, even the real feed path cannot be reached, and the result is
        // null rather than an exception.
        assertNull(JSONfunctions.getJSONfromURL("http://apps-feed.example" + MoreAppsFeedServer.FEED_PATH));
    }
}
