/*
 * Each test class gets one StubServer on a free port, started before its first test and stopped
 * after its last, with both server properties pointed at it. Tests that repoint a property must
 * set it back to stub.url(). The Shizuku binder is reset after every test, and waitUntil lets
 * background work and main-thread posts finish.
 */
package com.example.thanhdo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import rikka.shizuku.Shizuku;
import stubs.StubServer;

/**
 * What the tests share: the stub servers, with the app's two server settings pointed at them, and
 * no Shizuku binder left over from a test that handed one in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubbedTest {

    static StubServer stub;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = new StubServer(0);
        System.setProperty("thanhdo.key_server", stub.url());
        System.setProperty("thanhdo.mod_server", stub.url());
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    @After
    public void dropShizuku() {
        // A null binder makes Shizuku report no service, so the next test starts disconnected.
        Shizuku.onBinderReceived(null, "com.example.thanhdo");
    }

    /** Runs the main looper until the app's background threads have brought about what is awaited. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 15 seconds, idling the main looper each round and sleeping 20 ms so
        // background threads can move on.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
