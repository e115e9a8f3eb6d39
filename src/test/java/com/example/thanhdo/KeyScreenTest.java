/*
 * Robolectric tests of MainActivity, the key screen. A key saved under SAVED_KEY in AppPrefs is
 * filled in at start, the link buttons open fixed URLs, and confirming sends the key to the key
 * server on a background thread. StubServer refuses every key, so these tests cover refusal, blank
 * input and an unreachable server, never acceptance.
 */
package com.example.thanhdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rikka.shizuku.Shizuku;
import stubs.ShizukuService;

public class KeyScreenTest extends StubbedTest {

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. This is the preferences file the activity reads and clears.
        return RuntimeEnvironment.getApplication().getSharedPreferences("AppPrefs", 0);
    }

    @Test
    public void savedKeyIsFilledInAndBoxTicked() {
        prefs().edit().putString("SAVED_KEY", "KEY-123").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("KEY-123", ((EditText) activity.findViewById(R.id.etKeyInput)).getText().toString());
        assertTrue(((CheckBox) activity.findViewById(R.id.cbRememberKey)).isChecked());
    }

    @Test
    public void getKeyAndTutorialOpenTheirLinks() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btnGetKey).performClick();
        Intent getKey = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, getKey.getAction());
        assertEquals(KeyManager.GET_KEY_URL, getKey.getDataString());
        activity.findViewById(R.id.btnTutorial).performClick();
        assertEquals(KeyManager.TUTORIAL_URL, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyKeyIsAskedForAndNothingIsChecked() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Button confirm = activity.findViewById(R.id.btnConfirm);
        ((EditText) activity.findViewById(R.id.etKeyInput)).setText("   ");
        confirm.performClick();
        assertEquals("Vui lòng nhập Key!", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isEnabled());
    }

    @Test
    public void refusedKeyIsClearedEverywhere() throws Exception {
        prefs().edit().putString("SAVED_KEY", "OLD-KEY").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Button confirm = activity.findViewById(R.id.btnConfirm);
        // Nothing is typed here, so the key checked is the saved one filled in at start. The
        // button shows its checking text and stays disabled until the reply comes back.
        confirm.performClick();
        assertEquals("ĐANG CHECK...", confirm.getText().toString());
        assertFalse(confirm.isEnabled());
        waitUntil(confirm::isEnabled);
        // A refusal clears both the field and the saved key, restores the button text and opens no
        // next screen.
        assertEquals("Key đã hết hạn hoặc không hợp lệ!", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.etKeyInput)).getText().toString());
        assertNull(prefs().getString("SAVED_KEY", null));
        assertEquals("ĐĂNG NHẬP", confirm.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noKeyServerIsANetworkError() throws Exception {
        // Nothing listens on port 1 of loopback, so the connection fails. That failure must read
        // as a network error and leave the typed key in place.
        System.setProperty("thanhdo.key_server", "http://127.0.0.1:1");
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            ((EditText) activity.findViewById(R.id.etKeyInput)).setText("KEY-123");
            Button confirm = activity.findViewById(R.id.btnConfirm);
            confirm.performClick();
            waitUntil(confirm::isEnabled);
            assertEquals("Lỗi kết nối mạng!", ShadowToast.getTextOfLatestToast());
            assertEquals("KEY-123", ((EditText) activity.findViewById(R.id.etKeyInput)).getText().toString());
        } finally {
            // The setting is a JVM-wide system property, so it is put back to the class's server
            // for the tests that follow.
            System.setProperty("thanhdo.key_server", stub.url());
        }
    }

    @Test
    public void savedKeyIsCheckedOnResumeWhenShizukuIsReady() throws Exception {
        prefs().edit().putString("SAVED_KEY", "OLD-KEY").commit();
        // The binder is handed in and permission granted before the activity starts. Resuming then
        // finds Shizuku ready and checks the saved key without a click.
        ShizukuService.handTo(RuntimeEnvironment.getApplication());
        Shizuku.requestPermission(0);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Key đã hết hạn hoặc không hợp lệ!", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("SAVED_KEY", null));
        assertEquals("", ((EditText) activity.findViewById(R.id.etKeyInput)).getText().toString());
    }
}
