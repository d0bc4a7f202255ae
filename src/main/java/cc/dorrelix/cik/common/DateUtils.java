/*
 * Turns a past Date into a relative Chinese label by picking the largest unit the elapsed
 * milliseconds exceed, and gives the current Unix time in seconds.
 */
package cc.dorrelix.cik.common;

import java.util.Date;

public class DateUtils {

    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }
        long diff = new Date().getTime() - date.getTime();
        long r = 0;
        // Units are tried from largest down, each with a strict greater-than and integer division.
        // For example, 90,000,000 ms is not over 31 days but is over one day, giving "1天前". A
        // future date gives a negative diff, which falls through to "刚刚".
        if (diff > 32140800000L) { //372 * 24 * 60 * 60 * 1000L
            r = (diff / 32140800000L);
            return r + "年前";
        }
        if (diff > 2678400000L) { //31 * 24 * 60 * 60 * 1000l
            r = (diff / 2678400000L);
            return r + "个月前";
        }
        if (diff > 86400000L) {
            r = (diff / 86400000L);
            return r + "天前";
        }
        if (diff > 3600000L) {
            r = (diff / 3600000L);
            return r + "小时前";
        }
        if (diff > 60000L) {
            r = (diff / 60000L);
            return r + "分钟前";
        }
        return "刚刚";
    }
    /**
     * Whole seconds since the epoch, truncated by integer division.
     */
    public static long getUnixStamp() {
        return (System.currentTimeMillis() / 1000);
    }
}
