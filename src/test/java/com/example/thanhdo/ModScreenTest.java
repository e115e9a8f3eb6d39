/*
 * Robolectric tests of ModActivity, which takes a game package and a skin type as extras and
 * titles itself from them. It loads that game's mods from the server named by thanhdo.mod_server
 * and shows them as rows with a tag, an image and a details dialog. A search box narrows the rows,
 * and installing a mod downloads its zip and unpacks it under Android/data. The data comes from
 * StubServer's fixture files, so expected titles, texts and pixels follow them.
 */
package com.example.thanhdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import stubs.StubServer;

public class ModScreenTest extends StubbedTest {

    private static ModActivity open(String game, String skin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModActivity.class)
                .putExtra("SELECTED_GAME", game).putExtra("SELECTED_SKIN", skin);
        // setup runs create, start and resume, so the list request is already under way when this
        // returns.
        return Robolectric.buildActivity(ModActivity.class, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The rows on screen, once the mod list has come from the server. */
    private static List<View> rows(ModActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerViewMods);
        // The list arrives from a background thread, so this waits for items first. Robolectric
        // lays nothing out by itself, so measure and layout are called here to create the row
        // views. Only rows that fit in the 4000-pixel height are returned.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static List<String> titles(ModActivity activity) throws Exception {
        List<String> titles = new ArrayList<>();
        for (View row : rows(activity)) titles.add(text(row, R.id.txtModName));
        return titles;
    }

    @Test
    public void titleFollowsTheExtras() {
        assertEquals("SKIN NHÂN VẬT - FF MAX", text(open("com.dts.freefiremax", "character").getWindow().getDecorView(), R.id.tvGameTitle));
        assertEquals("FIX LAG - FF THƯỜNG", text(open("com.dts.freefireth", "fixlag").getWindow().getDecorView(), R.id.tvGameTitle));
        // With no extras the title names the regular game's gun skins, so those are the defaults.
        assertEquals("SKIN SÚNG - FF THƯỜNG", text(Robolectric.setupActivity(ModActivity.class).getWindow().getDecorView(), R.id.tvGameTitle));
    }

    @Test
    public void listShowsItsGameAndSkinTypeAndSearchNarrowsIt() throws Exception {
        ModActivity activity = open("com.dts.freefireth", "gun");
        assertEquals(List.of("AK Rồng Xanh", "MP40 Mãng Xà", "Gói Không Loại"), titles(activity));
        ((EditText) activity.findViewById(R.id.etSearch)).setText("RỒNG");
        assertEquals(List.of("AK Rồng Xanh"), titles(activity));
    }

    @Test
    public void serverErrorIsToasted() throws Exception {
        // Requests then go under /missing, which no context of StubServer serves. The JDK server
        // answers with an error status instead of a list.
        System.setProperty("thanhdo.mod_server", stub.url() + "/missing");
        try {
            open("com.dts.freefireth", "gun");
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Lỗi kết nối: "));
        } finally {
            System.setProperty("thanhdo.mod_server", stub.url());
        }
    }

    @Test
    public void rowShowsItsTagImageAndDetails() throws Exception {
        View gun = rows(open("com.dts.freefiremax", "gun")).get(0);
        assertEquals("SKIN SÚNG", text(gun, R.id.tvTagSkin));
        assertEquals(0xE6FF9800, ((MaterialCardView) gun.findViewById(R.id.cardTagSkin)).getCardBackgroundColor().getDefaultColor());
        ImageView image = gun.findViewById(R.id.imgMod);
        // The image loads in the background. Its top-left pixel must match the server's image.png,
        // which every mod row shares.
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF2196F3);

        View character = rows(open("com.dts.freefiremax", "character")).get(0);
        assertEquals("SKIN NHÂN VẬT", text(character, R.id.tvTagSkin));
        assertEquals(0xE6E91E63, ((MaterialCardView) character.findViewById(R.id.cardTagSkin)).getCardBackgroundColor().getDefaultColor());

        // Tapping the detail text opens a dialog with the mod's description, and its close button
        // dismisses it.
        character.findViewById(R.id.tvDetail).performClick();
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Skin nhân vật Chrono cho FF MAX.", ((TextView) details.findViewById(R.id.tvDialogDescription)).getText().toString());
        details.findViewById(R.id.btnDialogClose).performClick();
        assertFalse(details.isShowing());
    }

    @Test
    public void installUnzipsTheModIntoAndroidData() throws Exception {
        File storage = new File("/storage");
        File data = new File("/storage/emulated/0/Android/data");
        // If /storage already exists, only the game's folder written here is deleted afterwards.
        // Otherwise the whole /storage tree this test creates is deleted.
        File written = storage.exists() ? new File(data, "com.dts.freefireth") : storage;
        // Creates Android/data so the install has a place to write.
        data.mkdirs();
        try {
            ModActivity activity = open("com.dts.freefireth", "fixlag");
            Button install = rows(activity).get(0).findViewById(R.id.btnInstall);
            install.performClick();
            // The button turns busy at once, before the background download ends.
            assertEquals("ĐANG XỬ LÝ", install.getText().toString());
            assertFalse(install.isEnabled());
            waitUntil(() -> "✅ Cài đặt Mod thành công!".equals(ShadowToast.getTextOfLatestToast()));
            // StubServer's zip entries begin with the game's folder, so unpacking into
            // Android/data puts the files under com.dts.freefireth. The downloaded zip must be
            // gone from the external cache afterwards.
            assertTrue(new File(data, "com.dts.freefireth/files/mod.txt").isFile());
            assertEquals(0, activity.getExternalCacheDir().list((dir, name) -> name.endsWith(".zip")).length);
            // The button is reset by a delayed post on the main looper. Advancing the looper's
            // clock by 3 seconds runs that post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("CÀI ĐẶT", install.getText().toString());
            assertTrue(install.isEnabled());
        } finally {
            try (Stream<java.nio.file.Path> walk = Files.walk(written.toPath())) {
                // Reverse order deletes each file before its folder, since File.delete fails on a
                // folder that is not empty.
                walk.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
    }

    @Test
    public void failedDownloadIsToasted() throws Exception {
        // A second server serves the list, so each row's file URL points at it. Stopping it before
        // the click makes only the download fail.
        StubServer gone = new StubServer(0);
        System.setProperty("thanhdo.mod_server", gone.url());
        try {
            Button install = rows(open("com.dts.freefireth", "fixlag")).get(0).findViewById(R.id.btnInstall);
            gone.stop();
            install.performClick();
            waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("❌ Lỗi tải Mod: "));
        } finally {
            System.setProperty("thanhdo.mod_server", stub.url());
        }
    }

    @Test
    public void backAndSocialButtons() {
        ModActivity activity = open("com.dts.freefireth", "gun");
        activity.findViewById(R.id.btnTiktok).performClick();
        assertEquals("https://www.tiktok.com/@example_creator", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btnYoutube).performClick();
        assertEquals("https://www.youtube.com/@example-channel", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btnBack).performClick();
        // Back finishes the activity rather than starting another.
        assertTrue(activity.isFinishing());
    }
}
