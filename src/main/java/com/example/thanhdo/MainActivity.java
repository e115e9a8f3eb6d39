package com.example.thanhdo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import rikka.shizuku.Shizuku;

public class MainActivity extends AppCompatActivity {

    private EditText etKeyInput;
    private Button btnGetKey;
    private Button btnConfirm;
    private CheckBox cbRememberKey;
    private View btnTutorial;

    private boolean isAutoLoginAttempted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        etKeyInput = findViewById(R.id.etKeyInput);
        btnGetKey = findViewById(R.id.btnGetKey);
        btnConfirm = findViewById(R.id.btnConfirm);
        cbRememberKey = findViewById(R.id.cbRememberKey);
        btnTutorial = findViewById(R.id.btnTutorial);

        SharedPreferences prefs = getSharedPreferences("AppPrefs", MODE_PRIVATE);
        String savedKey = prefs.getString("SAVED_KEY", null);

        if (savedKey != null) {
            cbRememberKey.setChecked(true);
            etKeyInput.setText(savedKey);
        }

        btnGetKey.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(KeyManager.GET_KEY_URL));
            startActivity(browserIntent);
        });

        btnTutorial.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(KeyManager.TUTORIAL_URL));
            startActivity(browserIntent);
        });

        btnConfirm.setOnClickListener(v -> {
            String key = etKeyInput.getText().toString().trim();

            if (key.isEmpty()) {
                Toast.makeText(this, "Vui lòng nhập Key!", Toast.LENGTH_SHORT).show();
                return;
            }

            performLogin(key, false);
        });
    }

    private void performLogin(String key, boolean isAutoLogin) {
        btnConfirm.setText("ĐANG CHECK...");
        btnConfirm.setEnabled(false);

        KeyManager.validateAsync(this, key, result -> runOnUiThread(() -> {
            btnConfirm.setText("ĐĂNG NHẬP");
            btnConfirm.setEnabled(true);

            SharedPreferences prefs = getSharedPreferences("AppPrefs", MODE_PRIVATE);

            if (result == KeyManager.ValidateResult.OK) {
                if (cbRememberKey.isChecked()) {
                    prefs.edit().putString("SAVED_KEY", key).apply();
                } else {
                    prefs.edit().remove("SAVED_KEY").apply();
                }

                if (isAutoLogin) {
                    Toast.makeText(this, "Tự động đăng nhập thành công!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Xác thực thành công!", Toast.LENGTH_SHORT).show();
                }

                // Mở trang chủ Web
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mods.example/"));
                startActivity(browserIntent);

                // Chuyển vào menu app
                startActivity(new Intent(MainActivity.this, HomeMenuActivity.class));
                finish();
            } else if (result == KeyManager.ValidateResult.KEY_NOT_FOUND) {
                prefs.edit().remove("SAVED_KEY").apply();
                etKeyInput.setText("");
                Toast.makeText(MainActivity.this, "Key đã hết hạn hoặc không hợp lệ!", Toast.LENGTH_LONG).show();
            } else if (!isAutoLogin) {
                Toast.makeText(this, "Lỗi kết nối mạng!", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isShizukuReady() && !isAutoLoginAttempted) {
            isAutoLoginAttempted = true;
            SharedPreferences prefs = getSharedPreferences("AppPrefs", MODE_PRIVATE);
            String savedKey = prefs.getString("SAVED_KEY", null);

            if (savedKey != null && !savedKey.isEmpty()) {
                etKeyInput.setText(savedKey);
                performLogin(savedKey, true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean isShizukuReady() {
        return Shizuku.pingBinder() && Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED;
    }
}
