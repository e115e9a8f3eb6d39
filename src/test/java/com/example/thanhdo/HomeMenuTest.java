/*
 * Robolectric tests of HomeMenuActivity. They cover the permission dialog it shows on start, which
 * reports root and Shizuku state and then closes itself. They cover the link buttons, which start
 * a named app when one resolves and otherwise a plain view intent. They also cover the play
 * button, which leads through a skin dialog to ModActivity.
 */
package com.example.thanhdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import rikka.shizuku.Shizuku;
import stubs.ShizukuService;

public class HomeMenuTest extends StubbedTest {

    private static String status(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Opens the home menu and waits for its permission dialog to close. */
    private static AlertDialog openHomeMenuPermissionDialog() throws Exception {
        Robolectric.setupActivity(HomeMenuActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is showing right after setup, and the activity closes it once its checks end.
        // waitUntil idles the main looper so the close can happen.
        assertTrue(dialog.isShowing());
        waitUntil(() -> !dialog.isShowing());
        return dialog;
    }

    @Test
    public void permissionDialogShowsRootAndCloses() throws Exception {
        AlertDialog dialog = openHomeMenuPermissionDialog();
        // Root Granted needs an su on the test machine whose id -u prints 0, as ShellUtilsTest
        // also assumes. Shizuku reads Disconnected because no binder is handed in here, and
        // StubbedTest drops any binder a previous test left.
        assertEquals("Root Granted", status(dialog, R.id.tvStatusRoot));
        assertEquals("Shizuku Disconnected", status(dialog, R.id.tvStatusShizuku));
    }

    @Test
    public void shizukuIsAskedForPermissionThenConnected() throws Exception {
        // Hands the ShizukuService binder in through the app's provider before the activity
        // starts. That service grants any request at once and reports the request code back to
        // listeners.
        ShizukuService.handTo(RuntimeEnvironment.getApplication());
        int[] asked = {-1};
        Shizuku.OnRequestPermissionResultListener listener = (requestCode, grantResult) -> asked[0] = requestCode;
        Shizuku.addRequestPermissionResultListener(listener);
        try {
            AlertDialog first = openHomeMenuPermissionDialog();
            // Waits for the app to ask for permission with code 1001. The first dialog still reads
            // Disconnected afterwards; only a second opening, after the grant, reads Connected.
            waitUntil(() -> asked[0] == 1001);
            assertEquals("Shizuku Disconnected", status(first, R.id.tvStatusShizuku));
            AlertDialog second = openHomeMenuPermissionDialog();
            assertEquals("Shizuku Connected", status(second, R.id.tvStatusShizuku));
        } finally {
            // Shizuku's listeners are static, so a listener left here would outlive the test.
            Shizuku.removeRequestPermissionResultListener(listener);
        }
    }

    private static ResolveInfo app(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    @Test
    public void linksOpenTheirAppElseTheBrowser() {
        HomeMenuActivity activity = Robolectric.setupActivity(HomeMenuActivity.class);
        // With activity checks on, startActivity throws when no registered activity resolves the
        // intent. Each click must therefore start one of the two intents registered below.
        shadowOf(activity.getApplication()).checkActivities(true);
        String telegram = "https://t.me/example_group";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse(KeyManager.TUTORIAL_URL)).setPackage("com.google.android.youtube"), app("com.google.android.youtube"));
        // The Telegram link resolves only to a browser with no package, so the second click must
        // start the app's fallback intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(telegram)), app("browser"));

        activity.findViewById(R.id.btnTutorialBanner).performClick();
        Intent youtube = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.youtube", youtube.getPackage());
        assertEquals(KeyManager.TUTORIAL_URL, youtube.getDataString());

        activity.findViewById(R.id.btnTelegram).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertNull(browser.getPackage());
        assertEquals(telegram, browser.getDataString());
    }

    @Test
    public void playThenSkinOpensTheModScreen() {
        HomeMenuActivity activity = Robolectric.setupActivity(HomeMenuActivity.class);
        // Play for FF Max opens the skin dialog. Picking the character skin closes it and starts
        // ModActivity with the game package and skin key as extras.
        activity.findViewById(R.id.btnPlayFFMax).performClick();
        AlertDialog skins = ShadowAlertDialog.getLatestAlertDialog();
        skins.findViewById(R.id.btnSelectSkinChar).performClick();
        assertFalse(skins.isShowing());
        Intent mods = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModActivity.class.getName(), mods.getComponent().getClassName());
        assertEquals("com.dts.freefiremax", mods.getStringExtra("SELECTED_GAME"));
        assertEquals("character", mods.getStringExtra("SELECTED_SKIN"));
    }
}
