/*
 * Tests that TopExceptionHandler writes a crash report file holding the message and a separate
 * Cause section, then hands the same throwable on to the default handler that was in place when it
 * was built.
 */
package com.jalriRex.smart.bellvantage.smartscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** Crash and diagnostic logging. */
@RunWith(RobolectricTestRunner.class)
public class LogJobsTest {

    @Test
    public void crashReportIsWrittenAndPassedOn() throws Exception {
        AtomicReference<Throwable> passedOn = new AtomicReference<>();
        // The default handler is installed before TopExceptionHandler is constructed, so the
        // handler has this lambda to pass the crash on to, and passedOn records what it forwards.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.set(e));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The crash carries a cause so that the report's Cause section can be checked.
        RuntimeException crash = new RuntimeException("scale lost", new IllegalStateException("socket"));
        new TopExceptionHandler(activity).uncaughtException(Thread.currentThread(), crash);

        // The folder is static, so other tests' screens may have left their own reports there.
        File[] reports = new File(TopExceptionHandler.filePath)
                .listFiles((dir, name) -> name.startsWith("Activity__files_date_"));
        // Exactly one matching report must exist, so either no write or a second write fails here.
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()));
        assertTrue(report.contains("scale lost"));
        assertTrue(report.contains("--------- Cause ---------\n\njava.lang.IllegalStateException: socket"));
        // Exceptions compare by identity, so this checks that the very same throwable reached the
        // default handler.
        assertEquals(crash, passedOn.get());
    }
}
