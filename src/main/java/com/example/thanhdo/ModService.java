/*
 * Fetches the mod list as raw text over HTTP on a new background thread and hands the result to a
 * ModListener on the main thread. getMods builds the URL and executeRequest makes the GET call,
 * posting either onSuccess with the body or onError with the exception message. No parsing happens
 * here, so the caller decodes the text.
 */
package com.example.thanhdo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ModService {

    // The mod server; the system property thanhdo.mod_server points it elsewhere
    private static final String API_PATH = "/api_get_modff.php";

    // Định nghĩa Interface
    public interface ModListener {
        void onSuccess(String rawJson);
        void onError(String error);
    }

    // Lấy danh sách mod theo gameType
    public static void getMods(String gameType, ModListener listener) {
        String fullUrl = System.getProperty("thanhdo.mod_server", "https://modhub.example") + API_PATH + "?game_type=" + gameType;
        executeRequest(fullUrl, listener);
    }

    // Hàm thực thi kết nối chung
    private static void executeRequest(String urlString, ModListener listener) {
        // The handler is bound to the main looper, so both callbacks run on the UI thread whatever
        // thread called getMods.
        android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(urlString);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);

                // HttpURLConnection throws here for HTTP error statuses such as 404 or 500, so
                // those reach onError rather than onSuccess.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) sb.append(line);
                reader.close();

                mainHandler.post(() -> listener.onSuccess(sb.toString()));
            } catch (Exception e) {
                // The catch also covers a malformed URL and the 5000 ms connect or read timeouts.
                mainHandler.post(() -> listener.onError("Lỗi kết nối: " + e.getMessage()));
            } finally {
                // The finally block disconnects on both the success and failure paths.
                if (conn != null) conn.disconnect();
            }
        }).start();
    }
}
