package com.example.thanhdo;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import rikka.shizuku.Shizuku;

public class HomeMenuActivity extends AppCompatActivity {

    private AlertDialog permissionDialog;
    private TextView tvStatusShizuku, tvStatusRoot;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable checkPermissionRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_menu);

        showPermissionOverlay();

        View btnTutorialBanner = findViewById(R.id.btnTutorialBanner);
        View btnPlayFFNormal = findViewById(R.id.btnPlayFFNormal);
        View btnPlayFFMax = findViewById(R.id.btnPlayFFMax);
        View btnYoutubeMenu = findViewById(R.id.btnYoutubeMenu);
        View btnTelegram = findViewById(R.id.btnTelegram);

        btnTutorialBanner.setOnClickListener(v -> openAppOrBrowser("com.google.android.youtube", KeyManager.TUTORIAL_URL));

        btnPlayFFNormal.setOnClickListener(v -> showSkinSelectionDialog("com.dts.freefireth"));
        btnPlayFFMax.setOnClickListener(v -> showSkinSelectionDialog("com.dts.freefiremax"));

        btnYoutubeMenu.setOnClickListener(v -> openAppOrBrowser("com.google.android.youtube", KeyManager.TUTORIAL_URL));

        btnTelegram.setOnClickListener(v -> openAppOrBrowser("org.telegram.messenger", "https://t.me/example_group"));
    }

    private void showPermissionOverlay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_permission_request, null);
        builder.setView(dialogView);
        builder.setCancelable(false);

        permissionDialog = builder.create();

        if (permissionDialog.getWindow() != null) {
            permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        tvStatusShizuku = dialogView.findViewById(R.id.tvStatusShizuku);
        tvStatusRoot = dialogView.findViewById(R.id.tvStatusRoot);

        permissionDialog.show();

        startPermissionCheck();
    }

    private void startPermissionCheck() {
        checkPermissionRunnable = new Runnable() {
            @Override
            public void run() {
                new Thread(() -> {
                    boolean isShizuku = ShellUtils.isShizukuReady();
                    boolean isRoot = ShellUtils.isRootAvailable();

                    runOnUiThread(() -> {
                        if (permissionDialog != null && permissionDialog.isShowing()) {
                            if (isShizuku) {
                                tvStatusShizuku.setText("Shizuku Connected");
                                tvStatusShizuku.setTextColor(Color.parseColor("#4CAF50")); // Đổi thành màu xanh lá cây
                            } else {
                                tvStatusShizuku.setText("Shizuku Disconnected");
                                tvStatusShizuku.setTextColor(Color.parseColor("#FF4444")); // Đổi thành màu đỏ
                            }

                            if (isRoot) {
                                tvStatusRoot.setText("Root Granted");
                                tvStatusRoot.setTextColor(Color.parseColor("#4CAF50")); // Đổi thành màu xanh lá cây
                            } else {
                                tvStatusRoot.setText("Root Not Granted");
                                tvStatusRoot.setTextColor(Color.parseColor("#FF4444")); // Đổi thành màu đỏ
                            }

                            if (Shizuku.pingBinder() && Shizuku.checkSelfPermission() != PackageManager.PERMISSION_GRANTED) {
                                Shizuku.requestPermission(1001);
                            }

                            if (isShizuku || isRoot) {
                                permissionDialog.dismiss();
                                handler.removeCallbacks(checkPermissionRunnable);
                            } else {
                                handler.postDelayed(checkPermissionRunnable, 1000);
                            }
                        }
                    });
                }).start();
            }
        };

        handler.post(checkPermissionRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (permissionDialog != null) permissionDialog.dismiss();
        if (handler != null && checkPermissionRunnable != null) {
            handler.removeCallbacks(checkPermissionRunnable);
        }
    }

    private void openAppOrBrowser(String appPackageName, String webUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
            intent.setPackage(appPackageName);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
            startActivity(webIntent);
        }
    }

    private void showSkinSelectionDialog(String selectedGameType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_skin, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Button btnSelectSkinGun = dialogView.findViewById(R.id.btnSelectSkinGun);
        Button btnSelectSkinChar = dialogView.findViewById(R.id.btnSelectSkinChar);
        Button btnFixLag = dialogView.findViewById(R.id.btnFixLag);

        btnSelectSkinGun.setOnClickListener(v -> {
            dialog.dismiss();
            goToModActivity(selectedGameType, "gun");
        });

        btnSelectSkinChar.setOnClickListener(v -> {
            dialog.dismiss();
            goToModActivity(selectedGameType, "character");
        });

        btnFixLag.setOnClickListener(v -> {
            dialog.dismiss();
            goToModActivity(selectedGameType, "fixlag");
        });

        dialog.show();
    }

    private void goToModActivity(String gameType, String skinType) {
        Intent intent = new Intent(HomeMenuActivity.this, ModActivity.class);
        intent.putExtra("SELECTED_GAME", gameType);
        intent.putExtra("SELECTED_SKIN", skinType);
        startActivity(intent);
    }
}
