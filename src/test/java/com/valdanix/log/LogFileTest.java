package com.valdanix.log;

import static org.junit.Assert.assertTrue;

import com.valdanix.log.config.LoggerConfig;
import com.valdanix.testing.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogFileTest {

    @Test
    public void debugLinesAreWrittenToTheLogFolderUnderTheAppCode() throws Exception {
        LoggerConfig.init("czhw_app", RuntimeEnvironment.getApplication(), null, true);
        VorLog.d("收运车辆已上线");

        File folder = new File(LoggerConfig.getLogFile());
        assertTrue(folder.getPath().endsWith("czhw_app" + File.separator + "log"));
        Stub.await(() -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() > 0);
        String text = new String(Files.readAllBytes(folder.listFiles()[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.matches("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} "
                + "com\\.valdanix\\.log\\.LogFileTest\\.debugLinesAreWrittenToTheLogFolderUnderTheAppCode\\(\\)收运车辆已上线\r\n"));
    }
}
