/*
 * Robolectric tests for the logging setup. One writes a debug line and checks the single file
 * under the app code's log folder and its exact line format. The other calls the crash handler
 * that a release init installs and then zips the folder of reports it wrote. Each test calls
 * LoggerConfig.init first and reads its paths from LoggerConfig afterwards.
 */
package com.valdanix.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.altelor.send.ZipUtil;

import com.valdanix.log.config.LoggerConfig;
import com.valdanix.testing.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class LogFileTest {

    @Test
    public void debugLinesAreWrittenToTheLogFolderUnderTheAppCode() throws Exception {
        // The last argument true is the debug setting; the crash test passes false to get the
        // handler.
        LoggerConfig.init("czhw_app", RuntimeEnvironment.getApplication(), null, true);
        VorLog.d("收运车辆已上线");

        File folder = new File(LoggerConfig.getLogFile());
        assertTrue(folder.getPath().endsWith("czhw_app" + File.separator + "log"));
        // The write is polled until the folder holds exactly one non-empty file.
        Stub.await(() -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() > 0);
        String text = new String(Files.readAllBytes(folder.listFiles()[0].toPath()), StandardCharsets.UTF_8);
        // matches() needs the whole file to be one line: a dotted date, a time with milliseconds,
        // a space, the calling class and method with (), the message and CRLF.
        assertTrue(text, text.matches("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} "
                + "com\\.valdanix\\.log\\.LogFileTest\\.debugLinesAreWrittenToTheLogFolderUnderTheAppCode\\(\\)收运车辆已上线\r\n"));
    }

    @Test
    public void aCrashIsReportedToAFileThatZipsWithItsFolder() throws Exception {
        // The previous default handler is restored in finally so the one installed by init does
        // not remain after this test.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // a release build installs the crash handler
            LoggerConfig.init("czhw_app", RuntimeEnvironment.getApplication(), null, false);
            // The parent folder is created first so that the report can be written beneath it.
            new File(LoggerConfig.getCrashFile()).getParentFile().mkdirs();
            // Calling the handler directly records the crash without throwing on the test thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("收运数据异常"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // Reports are expected in a crashs folder under the package name inside the crash path.
        File reports = new File(LoggerConfig.getCrashFile(), RuntimeEnvironment.getApplication().getPackageName() + "/crashs");
        assertEquals(1, reports.listFiles().length);
        String report = new String(Files.readAllBytes(reports.listFiles()[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("java.lang.IllegalStateException: 收运数据异常"));

        File zips = new File(RuntimeEnvironment.getApplication().getCacheDir(), "zips");
        zips.mkdirs();
        // zipFolder returns the archive path; the first entry carries the report's bare file name.
        try (ZipFile zip = new ZipFile(ZipUtil.zipFolder(reports.getPath(), zips.getPath()))) {
            assertEquals(reports.listFiles()[0].getName(), zip.entries().nextElement().getName());
        }
        File empty = new File(zips, "empty");
        empty.mkdirs();
        // Both an empty folder and a missing folder give null instead of an archive path.
        assertNull(ZipUtil.zipFolder(empty.getPath(), zips.getPath()));
        assertNull(ZipUtil.zipFolder(new File(zips, "missing").getPath(), zips.getPath()));
    }
}
