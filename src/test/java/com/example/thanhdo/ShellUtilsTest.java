/*
 * Runs real commands through ShellUtils.executeCommand. With no binder they go through su, which
 * must give uid 0 on this machine. After ShizukuService is handed in and has granted permission,
 * they go through it as sh -c, and the service records the command.
 */
package com.example.thanhdo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rikka.shizuku.Shizuku;
import stubs.ShizukuService;

public class ShellUtilsTest extends StubbedTest {

    @Test
    public void executeCommandGivesTheExitCodeThroughSu() {
        assertEquals(0, ShellUtils.executeCommand("test \"$(id -u)\" = 0"));
        assertEquals(3, ShellUtils.executeCommand("exit 3"));
    }

    @Test
    public void executeCommandRunsThroughShizukuWhenItIsReady() {
        ShizukuService shizuku = ShizukuService.handTo(RuntimeEnvironment.getApplication());
        Shizuku.requestPermission(0);
        assertEquals(5, ShellUtils.executeCommand("exit 5"));
        assertArrayEquals(new String[]{"sh", "-c", "exit 5"}, shizuku.lastCommand);
    }
}
