/*
 * Tests LogUtil under Robolectric through two outputs: the shadowed Android log, read back from
 * ShadowLog, and a text file under external storage, read back with Files. setUp turns the static
 * debug flag off, marks storage mounted and deletes the log file, so each test starts from the
 * same state with no file, and tearDown turns debug off again. The tests cover chunked debug
 * output, labelled file lines, the unknown-type and unmounted cases, and timestamp formatting.
 */
package com.telvevio.ad.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {
    private File logFile;

    @Before
    public void setUp() {
        LogUtil.setDebugModel(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logFile = new File(Environment.getExternalStorageDirectory(), "TELVEVIO/Log/android.log");
        logFile.delete();
    }

    @After
    public void tearDown() {
        LogUtil.setDebugModel(false);
    }

    @Test
    public void dLogsMessageIn4000CharChunks() {
        LogUtil.setDebugModel(true);
        // 9000 characters split as 4000 + 4000 + 1000, and each chunk's tag carries its start
        // offset, so the expected tags are index:0, index:4000 and index:8000.
        LogUtil.d("tag", "a".repeat(4000) + "b".repeat(4000) + "c".repeat(1000));
        assertEquals("a".repeat(4000), onlyLog("tag___index:0"));
        assertEquals("b".repeat(4000), onlyLog("tag___index:4000"));
        assertEquals("c".repeat(1000), onlyLog("tag___index:8000"));
        // Counting every tag with the prefix also catches a stray extra chunk, such as an empty
        // one after the last.
        assertEquals(3, ShadowLog.getLogs().stream().filter(l -> l.tag.startsWith("tag___")).count());
    }

    @Test
    public void dLogsNothingWhenDebugIsOff() {
        LogUtil.d("tag", "message");
        assertTrue(ShadowLog.getLogsForTag("tag___index:0").isEmpty());
    }

    @Test
    public void storeLogAppendsLabelledLines() throws Exception {
        LogUtil.storeLog("d", "tag", "first");
        LogUtil.storeLog("e", "tag", "second");
        List<String> lines = Files.readAllLines(logFile.toPath());
        assertEquals(2, lines.size());
        // Expected shape: a 19-character timestamp, a space, the label for "d", then >>tag<< and
        // two spaces before the message.
        assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d Debug:>>tag<<  first"));
        assertTrue(lines.get(1), lines.get(1).endsWith(" Error:>>tag<<  second"));
    }

    @Test
    public void storeLogWritesNoLineForUnknownType() throws Exception {
        LogUtil.storeLog("x", "tag", "message");
        // Files.readAllLines throws if the file is absent, so this also expects storeLog to leave
        // an empty file rather than none.
        assertEquals(0, Files.readAllLines(logFile.toPath()).size());
    }

    @Test
    public void storeLogWritesNothingWhenStorageIsUnmounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        LogUtil.storeLog("d", "tag", "message");
        assertFalse(logFile.exists());
    }

    @Test
    public void timeFormatFormatsEpochOrNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        assertEquals(format.format(new Date(1500000000000L)), LogUtil.timeFormat(1500000000000L));
        String before = format.format(new Date());
        String now = LogUtil.timeFormat(0);
        String after = format.format(new Date());
        // The fixed-width, zero-padded pattern makes string order match time order, so bracketing
        // between two clock reads checks that 0 means now even across a second boundary.
        assertTrue(now, before.compareTo(now) <= 0 && now.compareTo(after) <= 0);
    }

    private static String onlyLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Exactly one entry per tag, so a duplicated chunk fails here.
        assertEquals(tag, 1, logs.size());
        return logs.get(0).msg;
    }
}
