/*
 * Answers the Shizuku library's calls inside the test JVM. attachApplication stores the
 * application and replies with this object's fields. requestPermission uses that stored
 * application, so it must come after attachApplication.
 */
package stubs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import moe.shizuku.api.BinderContainer;
import moe.shizuku.server.IRemoteProcess;
import moe.shizuku.server.IShizukuApplication;
import moe.shizuku.server.IShizukuService;
import moe.shizuku.server.IShizukuServiceConnection;

/**
 * Stand-in for Shizuku's service, which on a phone is the Shizuku app and can't be had here. It
 * answers what the Shizuku library asks for this app: ping (the binder's own), attachApplication,
 * checkSelfPermission, requestPermission (granted at once) and newProcess, which runs the command
 * on this machine. handTo gives its binder to the app as Shizuku's app does: a "sendBinder" call
 * of the app's ShizukuProvider.
 */
public class ShizukuService extends IShizukuService.Stub {

    private IShizukuApplication application;
    private boolean granted;
    public String[] lastCommand;

    public static ShizukuService handTo(Context context) {
        ShizukuService service = new ShizukuService();
        Bundle extras = new Bundle();
        extras.putParcelable("moe.shizuku.privileged.api.intent.extra.BINDER", new BinderContainer(service));
        context.getContentResolver().call(Uri.parse("content://" + context.getPackageName() + ".shizuku"), "sendBinder", null, extras);
        return service;
    }

    @Override
    public void attachApplication(IShizukuApplication application, String packageName) throws RemoteException {
        this.application = application;
        Bundle reply = new Bundle();
        reply.putInt("shizuku:attach-reply-uid", getUid());
        reply.putInt("shizuku:attach-reply-version", getVersion());
        reply.putBoolean("shizuku:attach-reply-permission-granted", granted);
        application.bindApplication(reply);
    }

    @Override
    public void requestPermission(int requestCode) throws RemoteException {
        // Grants without the confirmation that the real Shizuku app asks the user for.
        granted = true;
        Bundle result = new Bundle();
        result.putBoolean("shizuku:request-permission-reply-allowed", true);
        application.dispatchRequestPermissionResult(requestCode, result);
    }

    @Override
    public boolean checkSelfPermission() {
        return granted;
    }

    @Override
    public IRemoteProcess newProcess(String[] command, String[] env, String dir) {
        lastCommand = command;
        try {
            File output = File.createTempFile("shizuku", ".out");
            Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
            return new RemoteProcess(process, output);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getVersion() {
        return 13;
    }

    @Override
    public int getUid() {
        // Fixed at 0 here, while the real server reports the uid it runs under.
        return 0;
    }

    /** A process of this machine, its output (with errors) read from a file. */
    static class RemoteProcess extends IRemoteProcess.Stub {
        private final Process process;
        private final File output;

        RemoteProcess(Process process, File output) {
            this.process = process;
            this.output = output;
        }

        @Override
        public ParcelFileDescriptor getInputStream() throws RemoteException {
            try {
                // Opens the captured file, so a reader sees only what the process has written so
                // far. The real service hands over a live pipe instead.
                return ParcelFileDescriptor.open(output, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public int waitFor() throws RemoteException {
            try {
                return process.waitFor();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public int exitValue() {
            return process.exitValue();
        }

        @Override
        public void destroy() {
            process.destroy();
        }

        @Override
        public boolean alive() {
            return process.isAlive();
        }

        @Override
        public boolean waitForTimeout(long timeout, String unit) throws RemoteException {
            try {
                return process.waitFor(timeout, TimeUnit.valueOf(unit));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public ParcelFileDescriptor getOutputStream() {
            throw new UnsupportedOperationException();
        }

        @Override
        public ParcelFileDescriptor getErrorStream() {
            throw new UnsupportedOperationException();
        }
    }

    // What this app never asks of Shizuku.

    @Override
    public int checkPermission(String permission) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getSELinuxContext() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getSystemProperty(String name, String defaultValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSystemProperty(String name, String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int addUserService(IShizukuServiceConnection connection, Bundle args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int removeUserService(IShizukuServiceConnection connection, Bundle args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean shouldShowRequestPermissionRationale() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void exit() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attachUserService(IBinder binder, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void dispatchPackageChanged(Intent intent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isHidden(int uid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void dispatchPermissionConfirmationResult(int requestUid, int requestPid, int requestCode, Bundle data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getFlagsForUid(int uid, int mask) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateFlagsForUid(int uid, int mask, int value) {
        throw new UnsupportedOperationException();
    }
}
