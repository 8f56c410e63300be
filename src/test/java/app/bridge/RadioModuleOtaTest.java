/*
 * Drives OtaWorker and CleanOtaWorker end to end against an in-process SSH server (RadioModuleSsh)
 * and checks the callback order, the commands the server saw and the bytes it stored. Each test
 * builds a new server into the static module field, which the reachability shadow reads, then
 * starts a worker; await idles the main looper until onFinish arrives. The image is written to a
 * temp file before each test, and after each one the server stops and the file is deleted.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldevo.station.ssh.CleanOtaWorker;
import com.peldevo.station.ssh.OtaWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The SSH firmware updates of the radio module, called as a caller would with the host of the module's stand-in on
 * 127.0.0.1. The clean update probes the module's fixed address for reachability; here the stand-in answers that
 * probe (up, or down while it reboots), so no test reaches that address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RadioModuleOtaTest.StandInReachability.class, instrumentedPackages = "com.peldevo.station.ssh.CleanOtaWorker")
public class RadioModuleOtaTest {
    /**
     * Static because the static shadow method has no test instance to reach; each test must assign
     * it before starting a worker.
     */
    static RadioModuleSsh module;
    private final List<String> events = new ArrayList<>();
    private byte[] image;
    private File file;

    @Implements(CleanOtaWorker.class)
    public static class StandInReachability {
        @Implementation
        protected static boolean isDeviceReachable() {
            // Replaces the worker's reachability probe: false from a reboot until DOWN_MS later,
            // so the clean update sees the module drop and come back.
            return module.up;
        }
    }

    @Before
    public void image() throws Exception {
        // 200,000 bytes from a fixed seed, so every run uploads the same image, and it spans 25
        // reads of the 8192-byte upload buffer (24 full ones and one of 3,392 bytes).
        image = new byte[200_000];
        new Random(26).nextBytes(image);
        file = File.createTempFile("ota", ".img");
        Files.write(file.toPath(), image);
    }

    @After
    public void stop() throws Exception {
        module.close();
        file.delete();
    }

    @Test
    public void otaRetriesACorruptCopyAndInstallsTheIntactImage() throws Exception {
        // Uploads 1 and 3 arrive corrupted: the first copy fails its check and the second is
        // intact, so a third upload would also break the count of 2 asserted below.
        module = new RadioModuleSsh(1, 3);
        OtaWorker.ota(module.host(), file.getPath(), new OtaWorker.OtaListener() {
            public void onStart() {}
            public void uploadStart() { events.add("uploadStart"); }
            public void uploadProgress(int percent) {}
            public void uploadSuccess() {}
            public void onMessage(String line) {}
            public void onFinish(boolean success, String msg) { events.add("onFinish " + success); }
        });
        await(() -> events.contains("onFinish true") || events.contains("onFinish false"));

        // Passing the module's toString as the message shows its commands and files when the
        // events differ.
        assertEquals(module.toString(), List.of("uploadStart", "uploadStart", "onFinish true"), events);
        assertEquals(2, module.uploads);
        assertArrayEquals(image, module.sentToSky);
        assertArrayEquals(image, module.installed);
    }

    @Test
    public void cleanOtaCleansAndRebootsBeforeTheUploadThenInstalls() throws Exception {
        module = new RadioModuleSsh();
        CleanOtaWorker.ota(module.host(), file.getPath(), new CleanOtaWorker.CleanOtaListener() {
            public void onStart() { events.add("onStart"); }
            public void uploadStart() { events.add("uploadStart"); }
            public void uploadProgress(int percent) {}
            public void onUpgrade() { events.add("onUpgrade"); }
            public void onReboot() { events.add("onReboot"); }
            public void onFinish(boolean success, String msg) { events.add("onFinish " + success); }
        });
        await(() -> events.contains("onFinish true") || events.contains("onFinish false"));

        // The clean flag, sync and reboot must come before the scp, because reboot empties /tmp;
        // touching the upgrade flag is what installs the uploaded image.
        assertEquals(module.toString(), List.of("touch /local/sirius-clean-system-flag", "sync", "reboot",
                "scp -t /tmp/artosyn-upgrade-sirius-0.0.0.1.img", "touch /tmp/upgrade_flag.txt"), module.commands);
        assertEquals(List.of("onStart", "uploadStart", "onUpgrade", "onReboot", "onFinish true"), events);
        assertArrayEquals(image, module.installed);
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 60 s; idling the main looper runs whatever was posted to it,
        // so callbacks delivered through it can reach events.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("timed out: " + events + ", " + module);
    }
}
