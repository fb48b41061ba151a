/*
 * Runs the app's start sequence and its main screen under Robolectric against the server at
 * base_url, from first launch to the home tab. On first launch the tests step through the screens
 * in order: the consent dialog, the permission dialog, the system permission prompt, the base-info
 * request and the update dialog. The splash then finishes and queues MainActivity, which each test
 * builds itself. The helpers waitFor, shown, text and nextStarted read the state that
 * Robolectric's shadows record: the latest dialog, the activities that were started and the main
 * looper. The tests also use the SPUtils preferences and the ApiManager singleton, which one test
 * clears by reflection and clears again in a finally block.
 */
package com.welvobex.handwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welvobex.handwriting.dialog.PermissionsDialog;
import com.welvobex.handwriting.dialog.UpdateDialog;
import com.welvobex.handwriting.dialog.YinsiDialog;
import com.welvobex.handwriting.request.ApiHelper;
import com.welvobex.handwriting.request.ApiManager;
import com.welvobex.handwriting.ui.SplashActivityNew;
import com.welvobex.handwriting.ui.WebXieyiActivity;
import com.welvobex.handwriting.ui.fragment.HomeFragmentNew;
import com.welvobex.handwriting.ui.fragment.MyFragment;
import com.welvobex.handwriting.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The start (splash, consent, permission, base info, update, ad) and the main screen, with the stub
 * server running at base_url.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Application whose shadow records granted permissions and the queue of started activities
     * that nextStarted reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 1000 times, idling the main looper and then sleeping 10 ms, so it waits roughly
     * ten seconds plus idle time. Server answers arrive as main-looper work, which runs only while
     * the looper is idled. If done is still false after the last round, the final assert fails
     * with "timed out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Checks only the most recent dialog that ShadowDialog recorded. If a newer dialog is on top,
     * or the latest one is of the right type but dismissed, the assert fails even though an
     * earlier matching dialog exists.
     */
    static <T extends Dialog> T shown(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.getSimpleName() + " expected, got " + dialog, type.isInstance(dialog) && dialog.isShowing());
        return type.cast(dialog);
    }

    /**
     * The id must be a TextView in this dialog's layout; otherwise the cast fails or findViewById
     * returns null and getText throws.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Removes one intent from the application's started-activity queue on each call, so two calls
     * return two different starts. Returns null when nothing more was started.
     */
    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstRunConsentPermissionUpdateDialogNoAdThenMainOnTheHomeTab() throws Exception {
        // the test server announces the manifest's version: with the installed app older, the server's is newer
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        // setup() runs create, start and resume, so the consent dialog is already showing when
        // shown() checks for it.
        SplashActivityNew splash = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
        shown(YinsiDialog.class).findViewById(R.id.tv_agree).performClick();
        // The default of true means a missing key counts as a first run, so this passes only if
        // agreeing wrote false.
        assertFalse(SPUtils.getInstance().getBoolean("IS_FIRST", true));

        // The right-hand button leads to a system permission request, which the activity's shadow
        // records instead of showing a prompt.
        shown(PermissionsDialog.class).findViewById(R.id.tv_right).performClick();
        // the system's prompt, answered "allow"
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A fresh int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted. The permissions were also granted on the
        // shadow just before, so permission checks agree with this result.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        // The base-info request runs asynchronously, so the test polls until the update dialog
        // becomes the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        // The expected version and content are read from the base info the app stored, so the
        // server's values are not written into the test.
        JSONObject announced = new JSONObject(SPUtils.getInstance().getString("APP_BASE_INFO"));
        UpdateDialog update = shown(UpdateDialog.class);
        assertEquals("版本号：" + announced.getString("version"), text(update, R.id.tv_version));
        assertEquals(announced.getString("content"), text(update, R.id.tv_content));
        update.findViewById(R.id.img_close).performClick();
        // Lets the work posted by the close click run before the shown-upgrade value is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(announced.getString("version"), ApiHelper.getShowUpgrade());

        // the ad stand-in shows no ad and ends the ad flow: main, on the home tab
        assertEquals(View.VISIBLE, splash.findViewById(R.id.appinfo).getVisibility());
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted());
        // Robolectric only records the start of MainActivity and does not create it, so the test
        // builds it here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Consent was already given at the splash, so MainActivity must not add a dialog with an
        // agree button. The latest dialog therefore stays one without that view.
        assertNull("consent asked twice", ShadowDialog.getLatestDialog().findViewById(R.id.agreeBtn));
        assertEquals(R.id.action_font, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragmentNew);
    }

    /**
     * Closing the consent dialog must finish the splash and start nothing. IS_FIRST stays unset,
     * so the default of true is read and the consent dialog would be asked again.
     */
    @Test
    public void closingTheConsentEndsTheAppAndItAsksAgainNextTime() {
        SplashActivityNew splash = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
        shown(YinsiDialog.class).findViewById(R.id.tv_close).performClick();
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
        assertTrue(SPUtils.getInstance().getBoolean("IS_FIRST", true));
    }

    @Test
    public void withTheServerUnreachableAReturningUserStillReachesMain() throws Exception {
        // The test marks consent as given and grants storage, expecting no dialog to stand between
        // the splash and the base-info request.
        SPUtils.getInstance().put("IS_FIRST", false);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a new client of the request layer whose way to the server is a proxy that refuses connections
        Field client = ApiManager.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        System.setProperty("http.nonProxyHosts", "");
        try {
            SplashActivityNew splash = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
            waitFor(splash::isFinishing);
            // A failed request stores no base info, yet the splash still finishes and starts
            // MainActivity.
            assertEquals("", SPUtils.getInstance().getString("APP_BASE_INFO"));
            assertEquals(MainActivity.class.getName(), nextStarted());
        } finally {
            // The proxy properties are removed and the singleton is cleared again, so later tests
            // build a client that connects directly.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
            client.set(null, null);
        }
    }

    @Test
    public void aReturningUserWithTheAnnouncedVersionIsOfferedNoUpdate() throws Exception {
        SPUtils.getInstance().put("IS_FIRST", false);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the server announces the manifest's "1.0.0"
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        SplashActivityNew splash = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
        waitFor(splash::isFinishing);
        // instanceof is false when no dialog was recorded at all, so this also passes when the
        // splash showed no dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    /**
     * Clicks the first ClickableSpan covering the first character of the first occurrence of word.
     * The word must be in the text: indexOf returns -1 when it is missing, getSpans then finds no
     * span, and taking element 0 throws.
     */
    private static void tapLink(TextView view, String word) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(word);
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void mainScreenPrivacyDialogWithItsLinksAndTheTwoTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Right after setup, the latest dialog is the privacy dialog that MainActivity shows when
        // consent has not been given yet.
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView tips = privacy.findViewById(R.id.tv_privacy_tips);
        tapLink(tips, "《隐私政策》");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebXieyiActivity.class.getName(), page.getComponent().getClassName());
        assertNull(page.getStringExtra(WebXieyiActivity.WEB_TYPE)); // no type: the privacy policy
        tapLink(tips, "《用户协议》");
        // The user-agreement link opens NetworkActivity, not WebXieyiActivity.
        assertEquals(NetworkActivity.class.getName(), nextStarted());

        // disagree -> confirm; back to the agreement, or leave the app
        privacy.findViewById(R.id.disagreeBtn).performClick();
        // Disagreeing opens a confirmation dialog. Its cancel button brings back the agreement
        // dialog, checked by its agree button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cancelBtn).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing() && again.findViewById(R.id.agreeBtn) != null);
        again.findViewById(R.id.disagreeBtn).performClick();
        // The done button of the second confirmation kills the process. The "privacy" key is never
        // written, so the agreement must be asked again on the next launch.
        ShadowDialog.getLatestDialog().findViewById(R.id.doneBtn).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).contains("privacy"));

        // A new MainActivity shows the agreement again, and agreeing writes the "privacy" key.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreeBtn).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).contains("privacy"));

        BottomNavigationView tabs = main.findViewById(R.id.navigation);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragmentNew);
        tabs.setSelectedItemId(R.id.action_settings);
        // Selecting the settings tab replaces the fragment through a transaction, which runs only
        // once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MyFragment);
    }
}
