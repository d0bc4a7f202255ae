/*
 * Checks two shared helpers under Robolectric. It checks the relative-time label that DateUtils
 * builds for a past Date at each unit from seconds to years, and that DateUtils reports the
 * current time in Unix seconds. It also checks the MD5Utils hex digest of a string, of a file
 * holding the same bytes, and of a hash repeated a given number of times.
 */
package cc.dorrelix.cik.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void relativeTimeTextAtEachUnit() {
        // Now is read once, so every offset below counts back from the same instant; the cases
        // step through minutes, hours, days, about a month (40 days) and about a year (400 days).
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtils.getTimeFormatText(new Date(now - 30_000L)));
        assertEquals("5分钟前", DateUtils.getTimeFormatText(new Date(now - 5 * 60_000L - 1000L)));
        assertEquals("1小时前", DateUtils.getTimeFormatText(new Date(now - 90 * 60_000L)));
        assertEquals("2天前", DateUtils.getTimeFormatText(new Date(now - 2 * 86_400_000L - 1000L)));
        assertEquals("1个月前", DateUtils.getTimeFormatText(new Date(now - 40 * 86_400_000L)));
        assertEquals("1年前", DateUtils.getTimeFormatText(new Date(now - 400 * 86_400_000L)));
        // getUnixStamp is in seconds, so it is compared with now divided by 1000, with one second
        // of slack for a second boundary crossed between the two clock reads.
        assertTrue(Math.abs(DateUtils.getUnixStamp() - now / 1000) <= 1);
    }

    @Test
    public void md5OfStringFileAndRepeatedHash() throws Exception {
        // The string digest and the file digest are held to the same value, so hashing a file must
        // digest exactly its bytes, here the three UTF-8 bytes of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.md5("abc"));
        File file = File.createTempFile("md5", ".txt");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.md5(file));
        // The count argument is matched against md5 applied to its own hex output, so a count of 1
        // means one more round on top of the first digest.
        assertEquals(MD5Utils.md5(MD5Utils.md5("abc")), MD5Utils.md5("abc", 1));
        file.delete();
    }
}
