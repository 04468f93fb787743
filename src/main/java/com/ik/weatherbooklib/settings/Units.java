/*
 * Formats weather values for display in the chosen unit system: METRIC uses the base method
 * bodies, and IMPERIAL overrides them to convert before formatting. Numbers are joined with a unit
 * suffix that spans shrink and raise, so most methods return Spanned. The suffixes are static,
 * shared by both constants, and null until createMeasureSigns runs. Hour and time formatting
 * follow DateUtils.is24HourFormat(), and AM/PM suffixes appear only in 12-hour mode.
 */
package com.ik.weatherbooklib.settings;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

import com.ik.weatherbooklib.settings.view.Switchable;

import java.math.BigDecimal;
import java.math.RoundingMode;

import unnamed.DateUtils;
import unnamed.ResourceIds;

public enum Units implements Switchable<Units> {

    IMPERIAL(ResourceIds.string.settings_metric_units_imperial) {
        @Override
        public Spanned convertDistance(final int value) {
            // Kilometres to miles, truncated: 10 becomes 6.214, shown as 6.
            return createString(Integer.toString((int) (value * 0.6214)), measureMile);
        }

        @Override
        public Spanned convertPrecipLevel(final double value) {
            // Millimetres to inches, rounded up to one decimal: 5 becomes 0.19685, shown as 0.2.
            return createString(new BigDecimal(value * 0.03937000036239624).setScale(1, RoundingMode.UP).toString(), measureInch);
        }

        @Override
        public Spanned convertPressure(final int value) {
            // Scaled by 0.02953 for the inch-of-mercury suffix and rounded to two decimals: 1013
            // gives 29.91.
            return createString(new BigDecimal(value * 0.02953F).setScale(2, RoundingMode.HALF_UP).toString(), measureInHg);
        }

        @Override
        public Spanned convertSpeed(final int value) {
            return createString(Integer.toString((int) (value * 0.6214)), measureMpH);
        }

        @Override
        public String convertTemperature(final int value) {
            // Celsius to Fahrenheit, truncated toward zero: 20 gives "+68°", -20 gives "-4°", and
            // -18 gives -0.4, shown as "0°" with no sign.
            final int temp = (int) (value * 1.8 + 32.0);
            final String sign = temp > 0 ? "+" : "";
            return new StringBuilder(sign)
                    .append(temp)
                    .append(DEGREE)
                    .toString();
        }
    },
    METRIC(ResourceIds.string.settings_metric_units_metric);

    private final static char DEGREE = '\u00B0';
    private final static int HOUR_10 = 10;
    private final static int HOUR_12 = 12;

    private static SpannableString measureKM;
    private static SpannableString measurePercent;
    private static SpannableString measureMM;
    private static SpannableString measureKMpH;
    private static SpannableString measureMMHg;
    private static SpannableString measureInHg;
    private static SpannableString measureMpH;
    private static SpannableString measureMile;
    private static SpannableString measureInch;
    private static SpannableString measureAM;
    private static SpannableString measurePM;

    private final int resourceId;

    Units(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Must be called with a Context before any formatter that appends a suffix. It resolves each
     * string resource once and keeps the spanned result, replacing the old ones on every call.
     */
    public static void createMeasureSigns(final Context context) {
        measureKM = createSpannableMeasure(context.getString(ResourceIds.string.meassurements_km));
        measureMM = createSpannableMeasure(context.getString(ResourceIds.string.meassurements_mm));
        measureKMpH = createSpannableMeasure(context.getString(ResourceIds.string.meassurements_kmph));
        measurePercent = createSpannableMeasure(context.getString(ResourceIds.string.meassurements_percents));
        measureMMHg = createSpannableMeasure(context.getString(ResourceIds.string.meassurements_mmhg));
        measureInHg = createSpannableMeasure(context.getString(ResourceIds.string.meassurements_inhg));
        measureMpH = createSpannableMeasure(context.getString(ResourceIds.string.meassurements_mph));
        measureMile = createSpannableMeasure(context.getString(ResourceIds.string.meassurements_mile));
        measureInch = createSpannableMeasure(context.getString(ResourceIds.string.meassurements_inch));
        measureAM = createSpannableMeasure(context.getString(ResourceIds.string.meassurements_am));
        measurePM = createSpannableMeasure(context.getString(ResourceIds.string.meassurements_pm));
    }

    private static SpannableString createSpannableMeasure(final String value) {
        final SpannableString spannableString = new SpannableString(value);
        // Both spans cover the whole suffix, raising it and drawing it at 60% size next to the
        // number.
        spannableString.setSpan(new SuperscriptSpan(), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private static Spanned createString(final String value, SpannableString measure) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(value)
                .append(measure);
        return ssb;
    }

    /**
     * In 24-hour mode the hour is zero-padded text with no suffix, so 7 gives "07:00". Otherwise
     * it becomes a 12-hour value with AM or PM.
     */
    public static Spanned convertHour(int hour24) {
        final boolean is24HourFormat = DateUtils.is24HourFormat();
        SpannableStringBuilder ssb;
        if (is24HourFormat) {
            ssb = new SpannableStringBuilder(hour24 < HOUR_10 ? "0" + hour24 : hour24 + "");
            ssb.append(":00");
            return ssb;
        }
        SpannableString measure;
        String hour;
        // Noon is handled first because the hour24 <= HOUR_12 test below would otherwise label it
        // AM.
        if (hour24 == HOUR_12) {
            hour = "12";
            measure = measurePM;
        } else if (hour24 <= HOUR_12) {
            // Covers 0 to 11: midnight 0 becomes "12" AM, and 9 becomes "09" AM.
            hour = hour24 > 0 ? (hour24 < HOUR_10 ? "0" + hour24 : hour24 + "") : "12";
            measure = measureAM;
        } else {
            // Afternoon hours wrap: 15 becomes 3, shown as "03:00" PM.
            hour24 = hour24 % HOUR_12;
            hour = hour24 < HOUR_10 ? "0" + hour24 : hour24 + "";
            measure = measurePM;
        }
        return createString(hour + ":00", measure);
    }

    @Override
    public int title() {
        return resourceId;
    }

    @Override
    public Units value() {
        return this;
    }

    public Spanned convertDistance(final int value) {
        return createString(Integer.toString(value), measureKM);
    }

    public Spanned convertPercent(final int value) {
        return createString(Integer.toString(value), measurePercent);
    }

    /**
     * @param value mm
     * @return mm or inch
     */
    public Spanned convertPrecipLevel(final double value) {
        // Rounds up to one decimal from the exact binary value of the double: 2.34 becomes 2.4.
        return createString(new BigDecimal(value).setScale(1, RoundingMode.UP).toString(), measureMM);
    }

    public Spanned convertPressure(final int value) {
        // Multiplied by 0.75 and truncated: 1013 becomes 759.75, shown as 759.
        return createString(Integer.toString((int) (value * 0.75f)), measureMMHg);
    }

    /**
     * @param value km / h
     */
    public Spanned convertSpeed(final int value) {
        return createString(Integer.toString(value), measureKMpH);
    }

    public String convertTemperature(final int value) {
        // Positive values get a plus sign, while 0 shows as "0°" and -5 as "-5°".
        final String sign = value > 0 ? "+" : "";
        return new StringBuilder(sign)
                .append(value)
                .append(DEGREE)
                .toString();
    }

    /**
     * Parses a time such as "07:30 PM". The part after the first space marks PM when it equals pm
     * in any case, and a missing part counts as AM.
     */
    public Spanned convertTime(final String value) {
        final String[] split = value.split(" ");
        final boolean pm = split.length > 1 && split[1].equalsIgnoreCase("pm");
        final boolean is24HourFormat = DateUtils.is24HourFormat();
        SpannableStringBuilder ssb;
        if (is24HourFormat) {
            ssb = new SpannableStringBuilder();
            // Only this branch parses the hour, so a non-numeric hour throws NumberFormatException
            // here. A PM or 12 o'clock time without a colon fails on splitTime[1].
            final String[] splitTime = split[0].split(":");
            final int hour = Integer.parseInt(splitTime[0]);
            // 12 PM stays "12:30", while 12 AM becomes "00:30".
            if (hour == HOUR_12) {
                ssb.append(pm ? split[0] : ("00:" + splitTime[1]));
            } else if (pm) {
                // Other PM hours add 12, so "03:15 PM" gives "15:15".
                ssb.append(String.valueOf(12 + hour));
                ssb.append(":").append(splitTime[1]);
            } else {
                // AM times keep their original text, so "7:05 AM" stays "7:05" without padding.
                ssb.append(split[0]);
            }
            return ssb;
        }
        return createString(split[0], pm ? measurePM : measureAM);
    }
}
