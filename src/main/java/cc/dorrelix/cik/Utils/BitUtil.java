package cc.dorrelix.cik.Utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Sizes counted in kilobits (1024 bits), as the live view adds up its flow.
 */
public class BitUtil {

    /**
     * Shows kilobits in the largest unit that keeps the number at 1 or more, with up to two
     * decimals cut, not rounded: 1023 gives "1023kb", 1536 gives "1.5Mb", 1048576 gives "1Gb".
     */
    public static String getPrintSize(long kilobits) {
        DecimalFormat df = new DecimalFormat("###.##");
        df.setRoundingMode(RoundingMode.DOWN);
        if (kilobits < 1024) {
            return kilobits + "kb";
        }
        if (kilobits < 1024 * 1024) {
            return df.format(kilobits / 1024d) + "Mb";
        }
        return df.format(kilobits / (1024d * 1024d)) + "Gb";
    }
}
