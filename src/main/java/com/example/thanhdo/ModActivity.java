package com.example.thanhdo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModActivity extends AppCompatActivity {

    private TextView tvGameTitle;
    private RecyclerView recyclerViewMods;
    private View btnBack;
    private EditText etSearch;

    private String currentGameType = "com.dts.freefireth";
    private String currentSkinType = "gun"; // Mặc định lấy skin súng lúc mới vào

    private ModAdapter adapter;
    private List<ModItem> allMods;     // Giữ toàn bộ dữ liệu tải về từ web
    private List<ModItem> displayMods; // Dữ liệu hiển thị sau khi lọc

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod);

        tvGameTitle = findViewById(R.id.tvGameTitle);
        recyclerViewMods = findViewById(R.id.recyclerViewMods);
        btnBack = findViewById(R.id.btnBack);
        etSearch = findViewById(R.id.etSearch);

        Intent intent = getIntent();
        if (intent != null) {
            currentGameType = intent.getStringExtra("SELECTED_GAME");
            if (currentGameType == null) currentGameType = "com.dts.freefireth";

            currentSkinType = intent.getStringExtra("SELECTED_SKIN");
            if (currentSkinType == null) currentSkinType = "gun";

            String gameName = currentGameType.contains("max") ? "FF MAX" : "FF THƯỜNG";
            String skinName = "SKIN SÚNG";

            // === ĐIỀU KHIỂN TIÊU ĐỀ HIỂN THỊ ===
            if (currentSkinType.equalsIgnoreCase("character")) {
                skinName = "SKIN NHÂN VẬT";
            } else if (currentSkinType.equalsIgnoreCase("fixlag")) {
                skinName = "FIX LAG";
            }

            tvGameTitle.setText(skinName + " - " + gameName);
        }

        btnBack.setOnClickListener(v -> finish());

        View btnTiktok = findViewById(R.id.btnTiktok);
        View btnYoutube = findViewById(R.id.btnYoutube);
        btnTiktok.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tiktok.com/@example_creator"))));
        btnYoutube.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KeyManager.TUTORIAL_URL))));

        recyclerViewMods.setLayoutManager(new LinearLayoutManager(this));
        allMods = new ArrayList<>();
        displayMods = new ArrayList<>();
        adapter = new ModAdapter(displayMods, item -> {
            Toast.makeText(this, "Đang tải bản Mod... Vui lòng đợi!", Toast.LENGTH_SHORT).show();
            downloadAndInjectMod(item.getFileUrl());
        });
        recyclerViewMods.setAdapter(adapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                applyFilters();
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        loadModsFromServer();
    }

    private void applyFilters() {
        String searchText = etSearch.getText().toString().toLowerCase();
        displayMods.clear();
        for (ModItem item : allMods) {
            boolean matchGame = item.getGameType().equalsIgnoreCase(currentGameType);
            boolean matchSkin = item.getSkinType() != null && item.getSkinType().equalsIgnoreCase(currentSkinType);
            boolean matchSearch = item.getTitle().toLowerCase().contains(searchText);

            if (matchGame && matchSkin && matchSearch) {
                displayMods.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void loadModsFromServer() {
        ModService.getMods(currentGameType, new ModService.ModListener() {
            @Override
            public void onSuccess(String json) {
                runOnUiThread(() -> {
                    try {
                        JSONObject response = new JSONObject(json);
                        if (response.getString("status").equals("success")) {
                            JSONArray dataArray = response.getJSONArray("data");
                            allMods.clear();
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject modObj = dataArray.getJSONObject(i);
                                String title = modObj.optString("title", "Không có tiêu đề");
                                String desc = modObj.optString("description", "");
                                String gameType = modObj.optString("game_type", "");
                                String fileUrl = modObj.optString("file_url", "");
                                String imageUrl = modObj.optString("image_url", "");
                                String skinType = modObj.optString("skin_type", "gun");

                                allMods.add(new ModItem(title, desc, gameType, fileUrl, imageUrl, skinType));
                            }
                            applyFilters();
                        } else {
                            Toast.makeText(ModActivity.this, "Không tải được danh sách Mod", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ModActivity.this, "Lỗi dữ liệu: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(String message) {
                runOnUiThread(() -> Toast.makeText(ModActivity.this, message, Toast.LENGTH_SHORT).show());
            }
        });
    }

    private void downloadAndInjectMod(String fileUrl) {
        new Thread(() -> {
            try {
                URL url = new URL(fileUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();

                // Tải về bộ nhớ đệm tạm thời của điện thoại
                File tempFile = File.createTempFile("temp_mod", ".zip", getExternalCacheDir());
                try (InputStream inputStream = conn.getInputStream();
                     FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                }

                // Bắn lệnh giải nén và xóa nếu thành công
                injectModWithShizuku(tempFile.getAbsolutePath());

            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(this, "❌ Lỗi tải Mod: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }).start();
    }

    private void injectModWithShizuku(String sourceFilePath) {
        // Giải nén và tự động xóa file zip nếu thành công
        String command = "unzip -o '" + sourceFilePath + "' -d '/storage/emulated/0/Android/data/' && rm -f '" + sourceFilePath + "'";

        new Thread(() -> {
            int exitCode = ShellUtils.executeCommand(command);

            runOnUiThread(() -> {
                if (exitCode == 0) {
                    Toast.makeText(this, "✅ Cài đặt Mod thành công!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "❌ Lỗi thực thi: " + exitCode, Toast.LENGTH_LONG).show();
                }
            });
        }).start();
    }
}
