/*
 * Decides how privileged shell commands can run, and runs them. Shizuku counts as ready only when
 * its binder is live and permission is granted. Root counts only when su runs, exits 0 and prints
 * uid 0. executeCommand checks Shizuku afresh on each call, so a binder that arrives later is used
 * at once, and it blocks until the command exits.
 */
package com.example.thanhdo;

import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import rikka.shizuku.Shizuku;

/**
 * Runs shell commands with raised rights: through Shizuku when it is ready, else through su.
 */
public class ShellUtils {

    public static boolean isShizukuReady() {
        return Shizuku.pingBinder() && Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isRootAvailable() {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "id -u"});
            // Only the first output line is read. A missing su makes exec throw, which gives
            // false.
            String uid = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            return process.waitFor() == 0 && uid != null && uid.trim().equals("0");
        } catch (Exception e) {
            return false;
        }
    }

    // Trả về mã thoát của lệnh, -1 nếu không chạy được
    public static int executeCommand(String command) {
        try {
            Process process = isShizukuReady()
                    ? Shizuku.newProcess(new String[]{"sh", "-c", command}, null, null)
                    : Runtime.getRuntime().exec(new String[]{"su", "-c", command});
            return process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
