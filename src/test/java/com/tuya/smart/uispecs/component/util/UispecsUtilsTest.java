/*
 * Checks, under Robolectric, the conversion helpers of this package against fixed inputs and exact
 * expected outputs: seconds and 12/24-hour clock strings, colours as hex, HSV and kelvin, colour
 * blending, and values mapped onto percents of a min–max range. Colour results computed from
 * floats are compared within a tolerance. The last test looks up each toolbar icon's drawable
 * through the application context.
 */
package com.tuya.smart.uispecs.component.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UispecsUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void timesConvertAndShowInBothClocks() {
        // 90125 s is 25 h (90000) + 2 min (120) + 5 s, so hours are not wrapped at 24; the next
        // assertion checks the inverse.
        assertArrayEquals(new int[]{25, 2, 5}, TimeTransferUtils.sToHms(90125));
        assertEquals(90125, TimeTransferUtils.hmsToS(new int[]{25, 2, 5}));
        // Hours 00 and 24 both show as 12, and afternoon hours lose their leading zero: 13:45
        // gives 1:45.
        assertEquals("12:00", TimeTransferUtils.twentyfourTo12OnlyTime("00:00"));
        assertEquals("12:30", TimeTransferUtils.twentyfourTo12OnlyTime("00:30"));
        assertEquals("1:45", TimeTransferUtils.twentyfourTo12OnlyTime("13:45"));
        assertEquals("12:00", TimeTransferUtils.twentyfourTo12OnlyTime("24:00"));
        // The prefix comes first and noon counts as PM; the expected strings keep a morning zero
        // (09:05) but not an afternoon one (18:00 gives 6:00).
        assertEquals("AM 12:05", TimeTransferUtils.twentyfourTo12(context, "00:05"));
        assertEquals("AM 09:05", TimeTransferUtils.twentyfourTo12(context, "09:05"));
        assertEquals("PM 12:30", TimeTransferUtils.twentyfourTo12(context, "12:30"));
        assertEquals("PM 6:00", TimeTransferUtils.twentyfourTo12(context, "18:00"));
        // The first argument picks the half of the day: 1 adds 12 to 3:05, and 0 turns 12:30 into
        // 00:30.
        assertEquals("15:05", TimeTransferUtils.twelevTo24(1, "3:05"));
        assertEquals("00:30", TimeTransferUtils.twelevTo24(0, "12:30"));
        // An end before its start falls on the next day; an equal end stays today.
        assertEquals("Next day", TimeTransferUtils.judgeDay(context, "22:00", "06:00"));
        assertEquals("Today", TimeTransferUtils.judgeDay(context, "06:00", "06:00"));
        // This overload expects the next day although 11:00 follows 10:00, so its extra arguments
        // decide the answer.
        assertEquals("Next day", TimeTransferUtils.judgeDay(context, true, 1, 0, "10:00", "11:00"));
        // Half-hour offsets check that minutes are printed and that zones west of GMT get a minus
        // sign.
        assertEquals("(GMT+05:30)", TimeTransferUtils.displayTimeZone("Asia/Kolkata"));
        assertEquals("(GMT-03:30)", TimeTransferUtils.displayTimeZone("America/St_Johns"));
    }

    @Test
    public void coloursConvertBetweenHexHsvAndKelvin() {
        assertEquals(Color.RED, ColorTemperatureUtils.hexStringToColor("#FF0000"));
        assertEquals(-1, ColorTemperatureUtils.hexStringToColor(""));
        assertEquals("80112233", ColorTemperatureUtils.colorToHexARGB(0x80112233));
        assertEquals("112233", ColorTemperatureUtils.colorToHexRGB(0x80112233));
        // 300 is 0x12c, padded to four hex digits.
        assertEquals("012c", ColorTemperatureUtils.numToHex4(300));
        assertEquals("ff0000", ColorTemperatureUtils.hsvToHexArgb(new float[]{0, 1, 1}));
        // Twelve hex digits split into three four-digit fields: 0168 = 360, 00c8 = 200, 0064 =
        // 100.
        assertArrayEquals(new float[]{360, 200, 100}, ColorTemperatureUtils.stringToHSV("016800c80064"), 0);
        assertEquals("016800c80064", ColorTemperatureUtils.hsvToString(new int[]{360, 200, 100}));
        String rgbHsv = ColorTemperatureUtils.hsvToRGBHSV(new float[]{0, 1, 1}, new int[]{360, 200, 100});
        // Six RGB digits ff0000, then hue in four digits (0168) and saturation and value in two
        // each (c8, 64); the shorter string below gives null.
        assertEquals("ff00000168c864", rgbHsv);
        assertArrayEquals(new float[]{360, 200, 100}, ColorTemperatureUtils.rgbHSVToHSV(rgbHsv), 0);
        assertNull(ColorTemperatureUtils.rgbHSVToHSV("ff00"));
        // 2500 K is (255, 162, 71); 6500 K is (255, 250, 254).
        assertArrayEquals(new float[]{29.67f, 0.7216f, 1}, ColorTemperatureUtils.tempToHSV(0), 0.01f);
        // 2500 K is (255, 162, 71): hue = (162 - 71) / (255 - 71) * 60 ≈ 29.67 and saturation =
        // 184 / 255 ≈ 0.7216.
        assertArrayEquals(new float[]{29.67f, 0.7216f, 99}, ColorTemperatureUtils.tempBrightToHSV(0, 995), 0.01f);
        // 6500 K is (255, 250, 254): red is largest, so hue = (250 - 254) / 5 * 60 = -48, wrapped
        // to 312; saturation = 5 / 255 ≈ 0.0196.
        assertArrayEquals(new float[]{312, 0.0196f, 50}, ColorTemperatureUtils.kelvinToHsv(6500, 500), 0.01f);
        assertEquals(0.6f, ColorTemperatureUtils.vImprovePercent(0.5f), 0.0001f);
    }

    @Test
    public void coloursBlendAndFade() {
        // Each channel goes halfway from 0x00 to 0xFF and lands on 0x80; fraction 1 gives the end
        // colour.
        assertEquals(0xFF808080, ColorUtil.getMiddleColor(Color.BLACK, Color.WHITE, 0.5f));
        assertEquals(Color.BLUE, ColorUtil.getMiddleColor(Color.RED, Color.BLUE, 1f));
        // Alpha 0xFF is scaled by 0.5 to 0x80 while red, green and blue stay.
        assertEquals(0x80112233, ColorUtil.getColor(0xFF112233, 0.5f));
    }

    @Test
    public void valuesMapToPercentsAndPoints() {
        // 2100 with 3 decimals is 2.100; the trailing zeros are removed, and for 2000 the bare dot
        // as well.
        assertEquals("2.1", PercentUtils.subZeroAndDot(2100, 3));
        assertEquals("2", PercentUtils.subZeroAndDot(2000, 3));
        assertEquals(0.5f, PercentUtils.valueToPoint(55, 10, 100), 0);
        assertEquals(55, PercentUtils.pointToValue(0.5f, 10, 100));
        assertEquals(100, PercentUtils.valueToPercent(1000, 10, 1000));
        // (505 - 10) / (1000 - 10) = 0.5, shown as 50%; the next assertion maps 50 back to 10 +
        // 0.5 * 990 = 505.
        assertEquals("50%", PercentUtils.getPercent(505, 10, 1000));
        assertEquals(505, PercentUtils.percentToValue(50, 10, 1000));
        // On the from-one scale, 1% is the minimum and 100% the maximum.
        assertEquals(10, PercentUtils.percentToValueFromOne(1, 10, 1000));
        assertEquals(1000, PercentUtils.percentToValueFromOne(100, 10, 1000));
        assertEquals(1, PercentUtils.valueToPercentFromOne(10, 10, 1000));
        assertEquals("100%", PercentUtils.getPercentFromOne(1000, 10, 1000));
        Map<String, SchemaExt> schema = new HashMap<>();
        SchemaExt percent = new SchemaExt();
        percent.setInputType("percent");
        SchemaExt percent1 = new SchemaExt();
        percent1.setInputType(PercentUtils.INPUT_TYPE_PERCENT_1);
        schema.put("bright", percent);
        schema.put("temp", percent1);
        // Only the input type "percent" counts; the percent-1 type and a null map do not.
        assertTrue(PercentUtils.isPercent(schema, "bright"));
        assertFalse(PercentUtils.isPercent(schema, "temp"));
        assertFalse(PercentUtils.isPercent(null, "bright"));
        assertTrue(PercentUtils.isPercent1(schema, "temp"));
    }

    @Test
    public void everyToolbarIconHasItsImage() {
        for (ToolbarIcon icon : ToolbarIcon.values()) {
            // The icon name is the failure message, so a missing drawable names its constant.
            assertNotNull(icon.name(), context.getDrawable(icon.getResId()));
        }
    }
}
