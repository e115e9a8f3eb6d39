package com.example.thanhdo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class KeyManager {

    public static final String GET_KEY_URL = "https://mods.example/keys/free/?admin=example";
    public static final String TUTORIAL_URL = "https://www.youtube.com/@example-channel";
    // The key server; the system property thanhdo.key_server points it elsewhere
    private static final String API_VERIFY_PATH = "/api_check.php?key=";

    public interface ValidateCallback {
        void onResult(ValidateResult result);
    }

    public enum ValidateResult {
        OK,
        KEY_NOT_FOUND,
        NETWORK_ERROR
    }

    public static void validateAsync(Context context, final String key, final ValidateCallback callback) {
        new Thread(() -> {
            try {
                // Lấy HWID từ thiết bị
                @SuppressLint("HardwareIds") String hwid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                // Gửi cả Key và HWID lên Server
                URL url = new URL(System.getProperty("thanhdo.key_server", "https://mods.example") + API_VERIFY_PATH + URLEncoder.encode(key, "UTF-8") + "&hwid=" + hwid);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);

                StringBuilder response = new StringBuilder();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        response.append(line);
                    }
                }

                JSONObject jsonResponse = new JSONObject(response.toString());
                String keyStatus = jsonResponse.optString("status", "error");

                if (keyStatus.equals("success")) {
                    callback.onResult(ValidateResult.OK);
                } else {
                    callback.onResult(ValidateResult.KEY_NOT_FOUND);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onResult(ValidateResult.NETWORK_ERROR);
            }
        }).start();
    }
}
