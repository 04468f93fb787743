/*
 * Turns a whole-degree temperature into a three-colour GradientDrawable, with separate day and
 * night palettes. The temperature is first clamped to -30..30. At -30, -15, 0, 15 and 30 degrees a
 * fixed reference palette is used as is. Any other value is interpolated in integer arithmetic
 * between the two reference palettes around it, and the result is written into the shared DINAMIC
 * entry's arrays. Those channel values are then packed into opaque colours and laid out as a
 * radial gradient if a positive radius is given, otherwise as a linear gradient.
 */
package com.ik.weatherbooklib.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Static-only utility. All state it touches lives in the ColorHolder enum constants, so callers
 * share one DINAMIC buffer across every call.
 */
public final class ColorsFromTemperature {

    /**
     * Private constructor so the class is never instantiated; only the static methods are meant to
     * be used.
     */
    private ColorsFromTemperature() {}

    /**
     * Convenience overload for temperatures held as text. Integer.parseInt accepts only an
     * optional sign followed by decimal digits, so input like "21.5", " 21" or "21°", or a null
     * string, throws NumberFormatException before any colour work happens.
     */
    public static GradientDrawable getColorGradient(String temperature, boolean isDay, float requiredRadius) {
        return getColorGradient(Integer.parseInt(temperature), isDay, requiredRadius);
    }

    /**
     * Picks an anchor palette or interpolates between two of them, packs the three RGB triplets
     * into colours, then builds the drawable. The returned drawable holds packed colour ints taken
     * from the holder at that moment, so later calls that overwrite DINAMIC do not change a
     * drawable already returned.
     */
    public static GradientDrawable getColorGradient(int temperature, boolean isDay, float requiredRadius) {
        // Clamping keeps every interpolation weight between 0 and 15/15, which keeps each channel
        // between the two anchors it blends. For example, 45 becomes 30 and gets the exact PLUS30
        // palette, and -40 becomes -30 and gets MINUS30.
        if (temperature < -30) {
            temperature = -30;
        } else if (temperature > 30) {
            temperature = 30;
        }

        // Default target for the in-between cases. The exact-anchor branches replace this
        // reference with a constant instead, so DINAMIC is written only when the temperature falls
        // strictly between two anchors.
        ColorHolder colorHolder = ColorHolder.DINAMIC;

        // The day and night branches have the same shape and differ only in which five anchor
        // constants they read.
        if (isDay) {
            // The if/else chain covers every integer in -30..30 once clamped: the five anchor
            // values take a constant, and the four open ranges between them interpolate.
            if (temperature == 30) {
                colorHolder = ColorHolder.DAY_PLUS30;
            } else if (temperature > 15){
                // For 15 < t < 30 each channel is PLUS15 - (PLUS15 - PLUS30) * (t - 15) / 15,
                // moving from PLUS15 towards PLUS30 as t rises. Integer division truncates toward
                // zero. For example, at t = 20 the first red channel is 232 - (-9 * 5 / 15) = 232
                // - (-3) = 235.
                colorHolder.firstColor[0] = ColorHolder.DAY_PLUS15.firstColor[0] -
                        ((ColorHolder.DAY_PLUS15.firstColor[0] - ColorHolder.DAY_PLUS30.firstColor[0]) * (temperature - 15) / 15);
                colorHolder.firstColor[1] = ColorHolder.DAY_PLUS15.firstColor[1] -
                        ((ColorHolder.DAY_PLUS15.firstColor[1] - ColorHolder.DAY_PLUS30.firstColor[1]) * (temperature - 15) / 15);
                colorHolder.firstColor[2] = ColorHolder.DAY_PLUS15.firstColor[2] -
                        ((ColorHolder.DAY_PLUS15.firstColor[2] - ColorHolder.DAY_PLUS30.firstColor[2]) * (temperature - 15) / 15);

                colorHolder.secondColor[0] = ColorHolder.DAY_PLUS15.secondColor[0] -
                        ((ColorHolder.DAY_PLUS15.secondColor[0] - ColorHolder.DAY_PLUS30.secondColor[0]) * (temperature - 15) / 15);
                colorHolder.secondColor[1] = ColorHolder.DAY_PLUS15.secondColor[1] -
                        ((ColorHolder.DAY_PLUS15.secondColor[1] - ColorHolder.DAY_PLUS30.secondColor[1]) * (temperature - 15) / 15);
                colorHolder.secondColor[2] = ColorHolder.DAY_PLUS15.secondColor[2] -
                        ((ColorHolder.DAY_PLUS15.secondColor[2] - ColorHolder.DAY_PLUS30.secondColor[2]) * (temperature - 15) / 15);

                colorHolder.thirdColor[0] = ColorHolder.DAY_PLUS15.thirdColor[0] -
                        ((ColorHolder.DAY_PLUS15.thirdColor[0] - ColorHolder.DAY_PLUS30.thirdColor[0]) * (temperature - 15) / 15);
                colorHolder.thirdColor[1] = ColorHolder.DAY_PLUS15.thirdColor[1] -
                        ((ColorHolder.DAY_PLUS15.thirdColor[1] - ColorHolder.DAY_PLUS30.thirdColor[1]) * (temperature - 15) / 15);
                colorHolder.thirdColor[2] = ColorHolder.DAY_PLUS15.thirdColor[2] -
                        ((ColorHolder.DAY_PLUS15.thirdColor[2] - ColorHolder.DAY_PLUS30.thirdColor[2]) * (temperature - 15) / 15);
            } else if (temperature == 15) {
                // Exact anchor: the constant's own arrays are used, and nothing is written to
                // DINAMIC.
                colorHolder = ColorHolder.DAY_PLUS15;
            } else if (temperature> 0) {
                // For 0 < t < 15 the weight is t / 15, blending ZERO towards PLUS15. At t = 5 the
                // first red channel is 251 - (19 * 5 / 15) = 251 - (95 / 15 = 6, truncated) = 245.
                colorHolder.firstColor[0] = ColorHolder.DAY_ZERO.firstColor[0] -
                        ((ColorHolder.DAY_ZERO.firstColor[0] - ColorHolder.DAY_PLUS15.firstColor[0]) * (temperature) / 15);
                colorHolder.firstColor[1] = ColorHolder.DAY_ZERO.firstColor[1] -
                        ((ColorHolder.DAY_ZERO.firstColor[1] - ColorHolder.DAY_PLUS15.firstColor[1]) * (temperature) / 15);
                colorHolder.firstColor[2] = ColorHolder.DAY_ZERO.firstColor[2] -
                        ((ColorHolder.DAY_ZERO.firstColor[2] - ColorHolder.DAY_PLUS15.firstColor[2]) * (temperature) / 15);

                colorHolder.secondColor[0] = ColorHolder.DAY_ZERO.secondColor[0] -
                        ((ColorHolder.DAY_ZERO.secondColor[0] - ColorHolder.DAY_PLUS15.secondColor[0]) * (temperature) / 15);
                colorHolder.secondColor[1] = ColorHolder.DAY_ZERO.secondColor[1] -
                        ((ColorHolder.DAY_ZERO.secondColor[1] - ColorHolder.DAY_PLUS15.secondColor[1]) * (temperature) / 15);
                colorHolder.secondColor[2] = ColorHolder.DAY_ZERO.secondColor[2] -
                        ((ColorHolder.DAY_ZERO.secondColor[2] - ColorHolder.DAY_PLUS15.secondColor[2]) * (temperature) / 15);

                colorHolder.thirdColor[0] = ColorHolder.DAY_ZERO.thirdColor[0] -
                        ((ColorHolder.DAY_ZERO.thirdColor[0] - ColorHolder.DAY_PLUS15.thirdColor[0]) * (temperature) / 15);
                colorHolder.thirdColor[1] = ColorHolder.DAY_ZERO.thirdColor[1] -
                        ((ColorHolder.DAY_ZERO.thirdColor[1] - ColorHolder.DAY_PLUS15.thirdColor[1]) * (temperature) / 15);
                colorHolder.thirdColor[2] = ColorHolder.DAY_ZERO.thirdColor[2] -
                        ((ColorHolder.DAY_ZERO.thirdColor[2] - ColorHolder.DAY_PLUS15.thirdColor[2]) * (temperature) / 15);
            } else if (temperature == 0) {
                // Zero maps straight to the ZERO palette.
                colorHolder = ColorHolder.DAY_ZERO;
            } else  if (temperature > -15){
                // For -15 < t < 0 the base is MINUS15 and the weight is (15 - |t|) / 15. Near 0
                // the weight approaches 1, giving ZERO, and near -15 it approaches 0, giving
                // MINUS15. At t = -5 the first red channel is 102 - (-149 * 10 / 15) = 102 - (-99)
                // = 201, because -1490 / 15 truncates to -99.
                colorHolder.firstColor[0] = ColorHolder.DAY_MINUS15.firstColor[0] -
                        ((ColorHolder.DAY_MINUS15.firstColor[0] - ColorHolder.DAY_ZERO.firstColor[0]) * (15 - Math.abs(temperature)) / 15);
                colorHolder.firstColor[1] = ColorHolder.DAY_MINUS15.firstColor[1] -
                        ((ColorHolder.DAY_MINUS15.firstColor[1] - ColorHolder.DAY_ZERO.firstColor[1]) * (15 - Math.abs(temperature)) / 15);
                colorHolder.firstColor[2] = ColorHolder.DAY_MINUS15.firstColor[2] -
                        ((ColorHolder.DAY_MINUS15.firstColor[2] - ColorHolder.DAY_ZERO.firstColor[2]) * (15 - Math.abs(temperature)) / 15);

                colorHolder.secondColor[0] = ColorHolder.DAY_MINUS15.secondColor[0] -
                        ((ColorHolder.DAY_MINUS15.secondColor[0] - ColorHolder.DAY_ZERO.secondColor[0]) * (15 - Math.abs(temperature)) / 15);
                colorHolder.secondColor[1] = ColorHolder.DAY_MINUS15.secondColor[1] -
                        ((ColorHolder.DAY_MINUS15.secondColor[1] - ColorHolder.DAY_ZERO.secondColor[1]) * (15 - Math.abs(temperature)) / 15);
                colorHolder.secondColor[2] = ColorHolder.DAY_MINUS15.secondColor[2] -
                        ((ColorHolder.DAY_MINUS15.secondColor[2] - ColorHolder.DAY_ZERO.secondColor[2]) * (15 - Math.abs(temperature)) / 15);

                colorHolder.thirdColor[0] = ColorHolder.DAY_MINUS15.thirdColor[0] -
                        ((ColorHolder.DAY_MINUS15.thirdColor[0] - ColorHolder.DAY_ZERO.thirdColor[0]) * (15 - Math.abs(temperature)) / 15);
                colorHolder.thirdColor[1] = ColorHolder.DAY_MINUS15.thirdColor[1] -
                        ((ColorHolder.DAY_MINUS15.thirdColor[1] - ColorHolder.DAY_ZERO.thirdColor[1]) * (15 - Math.abs(temperature)) / 15);
                colorHolder.thirdColor[2] = ColorHolder.DAY_MINUS15.thirdColor[2] -
                        ((ColorHolder.DAY_MINUS15.thirdColor[2] - ColorHolder.DAY_ZERO.thirdColor[2]) * (15 - Math.abs(temperature)) / 15);
            } else if (temperature == -15) {
                // -15 maps straight to the MINUS15 palette.
                colorHolder = ColorHolder.DAY_MINUS15;
            } else if (temperature> -30) {
                // For -30 < t < -15 the base is MINUS30 and the weight is (30 - |t|) / 15, so
                // values closer to -15 lean towards MINUS15. At t = -20 the first red channel is
                // 252 - (150 * 10 / 15) = 252 - 100 = 152.
                colorHolder.firstColor[0] = ColorHolder.DAY_MINUS30.firstColor[0] -
                        ((ColorHolder.DAY_MINUS30.firstColor[0] - ColorHolder.DAY_MINUS15.firstColor[0]) * (30 - Math.abs(temperature)) / 15);
                colorHolder.firstColor[1] = ColorHolder.DAY_MINUS30.firstColor[1] -
                        ((ColorHolder.DAY_MINUS30.firstColor[1] - ColorHolder.DAY_MINUS15.firstColor[1]) * (30 - Math.abs(temperature)) / 15);
                colorHolder.firstColor[2] = ColorHolder.DAY_MINUS30.firstColor[2] -
                        ((ColorHolder.DAY_MINUS30.firstColor[2] - ColorHolder.DAY_MINUS15.firstColor[2]) * (30 - Math.abs(temperature)) / 15);

                colorHolder.secondColor[0] = ColorHolder.DAY_MINUS30.secondColor[0] -
                        ((ColorHolder.DAY_MINUS30.secondColor[0] - ColorHolder.DAY_MINUS15.secondColor[0]) * (30 - Math.abs(temperature)) / 15);
                colorHolder.secondColor[1] = ColorHolder.DAY_MINUS30.secondColor[1] -
                        ((ColorHolder.DAY_MINUS30.secondColor[1] - ColorHolder.DAY_MINUS15.secondColor[1]) * (30 - Math.abs(temperature)) / 15);
                colorHolder.secondColor[2] = ColorHolder.DAY_MINUS30.secondColor[2] -
                        ((ColorHolder.DAY_MINUS30.secondColor[2] - ColorHolder.DAY_MINUS15.secondColor[2]) * (30 - Math.abs(temperature)) / 15);

                colorHolder.thirdColor[0] = ColorHolder.DAY_MINUS30.thirdColor[0] -
                        ((ColorHolder.DAY_MINUS30.thirdColor[0] - ColorHolder.DAY_MINUS15.thirdColor[0]) * (30 - Math.abs(temperature)) / 15);
                colorHolder.thirdColor[1] = ColorHolder.DAY_MINUS30.thirdColor[1] -
                        ((ColorHolder.DAY_MINUS30.thirdColor[1] - ColorHolder.DAY_MINUS15.thirdColor[1]) * (30 - Math.abs(temperature)) / 15);
                colorHolder.thirdColor[2] = ColorHolder.DAY_MINUS30.thirdColor[2] -
                        ((ColorHolder.DAY_MINUS30.thirdColor[2] - ColorHolder.DAY_MINUS15.thirdColor[2]) * (30 - Math.abs(temperature)) / 15);
            } else if (temperature == -30) {
                // -30 is reached by inputs of -30 or below, because of the clamp at the top.
                colorHolder = ColorHolder.DAY_MINUS30;
            }
        } else {
            // The night side mirrors the day logic exactly, using the NIGHT_* anchors with the
            // same ranges and weights.
            if (temperature == 30) {
                colorHolder = ColorHolder.NIGHT_PLUS30;
            } else if (temperature > 15){
                // Same 15 < t < 30 blend, from NIGHT_PLUS15 towards NIGHT_PLUS30. At t = 20 the
                // first green channel is 188 - (17 * 5 / 15) = 188 - (85 / 15 = 5) = 183.
                colorHolder.firstColor[0] = ColorHolder.NIGHT_PLUS15.firstColor[0] -
                        ((ColorHolder.NIGHT_PLUS15.firstColor[0] - ColorHolder.NIGHT_PLUS30.firstColor[0]) * (temperature - 15) / 15);
                colorHolder.firstColor[1] = ColorHolder.NIGHT_PLUS15.firstColor[1] -
                        ((ColorHolder.NIGHT_PLUS15.firstColor[1] - ColorHolder.NIGHT_PLUS30.firstColor[1]) * (temperature - 15) / 15);
                colorHolder.firstColor[2] = ColorHolder.NIGHT_PLUS15.firstColor[2] -
                        ((ColorHolder.NIGHT_PLUS15.firstColor[2] - ColorHolder.NIGHT_PLUS30.firstColor[2]) * (temperature - 15) / 15);

                colorHolder.secondColor[0] = ColorHolder.NIGHT_PLUS15.secondColor[0] -
                        ((ColorHolder.NIGHT_PLUS15.secondColor[0] - ColorHolder.NIGHT_PLUS30.secondColor[0]) * (temperature - 15) / 15);
                colorHolder.secondColor[1] = ColorHolder.NIGHT_PLUS15.secondColor[1] -
                        ((ColorHolder.NIGHT_PLUS15.secondColor[1] - ColorHolder.NIGHT_PLUS30.secondColor[1]) * (temperature - 15) / 15);
                colorHolder.secondColor[2] = ColorHolder.NIGHT_PLUS15.secondColor[2] -
                        ((ColorHolder.NIGHT_PLUS15.secondColor[2] - ColorHolder.NIGHT_PLUS30.secondColor[2]) * (temperature - 15) / 15);

                colorHolder.thirdColor[0] = ColorHolder.NIGHT_PLUS15.thirdColor[0] -
                        ((ColorHolder.NIGHT_PLUS15.thirdColor[0] - ColorHolder.NIGHT_PLUS30.thirdColor[0]) * (temperature - 15) / 15);
                colorHolder.thirdColor[1] = ColorHolder.NIGHT_PLUS15.thirdColor[1] -
                        ((ColorHolder.NIGHT_PLUS15.thirdColor[1] - ColorHolder.NIGHT_PLUS30.thirdColor[1]) * (temperature - 15) / 15);
                colorHolder.thirdColor[2] = ColorHolder.NIGHT_PLUS15.thirdColor[2] -
                        ((ColorHolder.NIGHT_PLUS15.thirdColor[2] - ColorHolder.NIGHT_PLUS30.thirdColor[2]) * (temperature - 15) / 15);
            } else if (temperature == 15) {
                colorHolder = ColorHolder.NIGHT_PLUS15;
            } else if (temperature > 0) {
                // Same 0 < t < 15 blend, from NIGHT_ZERO towards NIGHT_PLUS15. At t = 10 the
                // second red channel is 111 - (-19 * 10 / 15) = 111 - (-12) = 123, since -190 / 15
                // truncates to -12.
                colorHolder.firstColor[0] = ColorHolder.NIGHT_ZERO.firstColor[0] -
                        ((ColorHolder.NIGHT_ZERO.firstColor[0] - ColorHolder.NIGHT_PLUS15.firstColor[0]) * (temperature) / 15);
                colorHolder.firstColor[1] = ColorHolder.NIGHT_ZERO.firstColor[1] -
                        ((ColorHolder.NIGHT_ZERO.firstColor[1] - ColorHolder.NIGHT_PLUS15.firstColor[1]) * (temperature) / 15);
                colorHolder.firstColor[2] = ColorHolder.NIGHT_ZERO.firstColor[2] -
                        ((ColorHolder.NIGHT_ZERO.firstColor[2] - ColorHolder.NIGHT_PLUS15.firstColor[2]) * (temperature) / 15);

                colorHolder.secondColor[0] = ColorHolder.NIGHT_ZERO.secondColor[0] -
                        ((ColorHolder.NIGHT_ZERO.secondColor[0] - ColorHolder.NIGHT_PLUS15.secondColor[0]) * (temperature) / 15);
                colorHolder.secondColor[1] = ColorHolder.NIGHT_ZERO.secondColor[1] -
                        ((ColorHolder.NIGHT_ZERO.secondColor[1] - ColorHolder.NIGHT_PLUS15.secondColor[1]) * (temperature) / 15);
                colorHolder.secondColor[2] = ColorHolder.NIGHT_ZERO.secondColor[2] -
                        ((ColorHolder.NIGHT_ZERO.secondColor[2] - ColorHolder.NIGHT_PLUS15.secondColor[2]) * (temperature) / 15);

                colorHolder.thirdColor[0] = ColorHolder.NIGHT_ZERO.thirdColor[0] -
                        ((ColorHolder.NIGHT_ZERO.thirdColor[0] - ColorHolder.NIGHT_PLUS15.thirdColor[0]) * (temperature) / 15);
                colorHolder.thirdColor[1] = ColorHolder.NIGHT_ZERO.thirdColor[1] -
                        ((ColorHolder.NIGHT_ZERO.thirdColor[1] - ColorHolder.NIGHT_PLUS15.thirdColor[1]) * (temperature) / 15);
                colorHolder.thirdColor[2] = ColorHolder.NIGHT_ZERO.thirdColor[2] -
                        ((ColorHolder.NIGHT_ZERO.thirdColor[2] - ColorHolder.NIGHT_PLUS15.thirdColor[2]) * (temperature) / 15);
            } else if (temperature == 0) {
                colorHolder = ColorHolder.NIGHT_ZERO;
            } else  if (temperature > -15){
                // Same -15 < t < 0 blend as the day side, based on NIGHT_MINUS15 with weight (15 -
                // |t|) / 15 towards NIGHT_ZERO.
                colorHolder.firstColor[0] = ColorHolder.NIGHT_MINUS15.firstColor[0] -
                        ((ColorHolder.NIGHT_MINUS15.firstColor[0] - ColorHolder.NIGHT_ZERO.firstColor[0]) * (15 - Math.abs(temperature)) / 15);
                colorHolder.firstColor[1] = ColorHolder.NIGHT_MINUS15.firstColor[1] -
                        ((ColorHolder.NIGHT_MINUS15.firstColor[1] - ColorHolder.NIGHT_ZERO.firstColor[1]) * (15 - Math.abs(temperature)) / 15);
                colorHolder.firstColor[2] = ColorHolder.NIGHT_MINUS15.firstColor[2] -
                        ((ColorHolder.NIGHT_MINUS15.firstColor[2] - ColorHolder.NIGHT_ZERO.firstColor[2]) * (15 - Math.abs(temperature)) / 15);

                colorHolder.secondColor[0] = ColorHolder.NIGHT_MINUS15.secondColor[0] -
                        ((ColorHolder.NIGHT_MINUS15.secondColor[0] - ColorHolder.NIGHT_ZERO.secondColor[0]) * (15 - Math.abs(temperature)) / 15);
                colorHolder.secondColor[1] = ColorHolder.NIGHT_MINUS15.secondColor[1] -
                        ((ColorHolder.NIGHT_MINUS15.secondColor[1] - ColorHolder.NIGHT_ZERO.secondColor[1]) * (15 - Math.abs(temperature)) / 15);
                colorHolder.secondColor[2] = ColorHolder.NIGHT_MINUS15.secondColor[2] -
                        ((ColorHolder.NIGHT_MINUS15.secondColor[2] - ColorHolder.NIGHT_ZERO.secondColor[2]) * (15 - Math.abs(temperature)) / 15);

                colorHolder.thirdColor[0] = ColorHolder.NIGHT_MINUS15.thirdColor[0] -
                        ((ColorHolder.NIGHT_MINUS15.thirdColor[0] - ColorHolder.NIGHT_ZERO.thirdColor[0]) * (15 - Math.abs(temperature)) / 15);
                colorHolder.thirdColor[1] = ColorHolder.NIGHT_MINUS15.thirdColor[1] -
                        ((ColorHolder.NIGHT_MINUS15.thirdColor[1] - ColorHolder.NIGHT_ZERO.thirdColor[1]) * (15 - Math.abs(temperature)) / 15);
                colorHolder.thirdColor[2] = ColorHolder.NIGHT_MINUS15.thirdColor[2] -
                        ((ColorHolder.NIGHT_MINUS15.thirdColor[2] - ColorHolder.NIGHT_ZERO.thirdColor[2]) * (15 - Math.abs(temperature)) / 15);
            } else if (temperature == -15) {
                colorHolder = ColorHolder.NIGHT_MINUS15;
            } else if (temperature> -30) {
                // Same -30 < t < -15 blend as the day side, based on NIGHT_MINUS30 with weight (30
                // - |t|) / 15 towards NIGHT_MINUS15.
                colorHolder.firstColor[0] = ColorHolder.NIGHT_MINUS30.firstColor[0] -
                        ((ColorHolder.NIGHT_MINUS30.firstColor[0] - ColorHolder.NIGHT_MINUS15.firstColor[0]) * (30 - Math.abs(temperature)) / 15);
                colorHolder.firstColor[1] = ColorHolder.NIGHT_MINUS30.firstColor[1] -
                        ((ColorHolder.NIGHT_MINUS30.firstColor[1] - ColorHolder.NIGHT_MINUS15.firstColor[1]) * (30 - Math.abs(temperature)) / 15);
                colorHolder.firstColor[2] = ColorHolder.NIGHT_MINUS30.firstColor[2] -
                        ((ColorHolder.NIGHT_MINUS30.firstColor[2] - ColorHolder.NIGHT_MINUS15.firstColor[2]) * (30 - Math.abs(temperature)) / 15);

                colorHolder.secondColor[0] = ColorHolder.NIGHT_MINUS30.secondColor[0] -
                        ((ColorHolder.NIGHT_MINUS30.secondColor[0] - ColorHolder.NIGHT_MINUS15.secondColor[0]) * (30 - Math.abs(temperature)) / 15);
                colorHolder.secondColor[1] = ColorHolder.NIGHT_MINUS30.secondColor[1] -
                        ((ColorHolder.NIGHT_MINUS30.secondColor[1] - ColorHolder.NIGHT_MINUS15.secondColor[1]) * (30 - Math.abs(temperature)) / 15);
                colorHolder.secondColor[2] = ColorHolder.NIGHT_MINUS30.secondColor[2] -
                        ((ColorHolder.NIGHT_MINUS30.secondColor[2] - ColorHolder.NIGHT_MINUS15.secondColor[2]) * (30 - Math.abs(temperature)) / 15);

                colorHolder.thirdColor[0] = ColorHolder.NIGHT_MINUS30.thirdColor[0] -
                        ((ColorHolder.NIGHT_MINUS30.thirdColor[0] - ColorHolder.NIGHT_MINUS15.thirdColor[0]) * (30 - Math.abs(temperature)) / 15);
                colorHolder.thirdColor[1] = ColorHolder.NIGHT_MINUS30.thirdColor[1] -
                        ((ColorHolder.NIGHT_MINUS30.thirdColor[1] - ColorHolder.NIGHT_MINUS15.thirdColor[1]) * (30 - Math.abs(temperature)) / 15);
                colorHolder.thirdColor[2] = ColorHolder.NIGHT_MINUS30.thirdColor[2] -
                        ((ColorHolder.NIGHT_MINUS30.thirdColor[2] - ColorHolder.NIGHT_MINUS15.thirdColor[2]) * (30 - Math.abs(temperature)) / 15);
            } else if (temperature == -30) {
                colorHolder = ColorHolder.NIGHT_MINUS30;
            }
        }

        // Each triplet is read as red, green, blue with alpha fixed at 255, so the gradient is
        // always fully opaque. The array order first, second, third sets the order of the gradient
        // stops.
        int[] colors = {
                Color.argb(255, colorHolder.firstColor[0], colorHolder.firstColor[1], colorHolder.firstColor[2]),
                Color.argb(255, colorHolder.secondColor[0], colorHolder.secondColor[1], colorHolder.secondColor[2]),
                Color.argb(255, colorHolder.thirdColor[0], colorHolder.thirdColor[1], colorHolder.thirdColor[2])
        };

        GradientDrawable gradientDrawable;

        // A positive radius selects a radial gradient. Zero or a negative radius falls through to
        // the linear one.
        if (requiredRadius > 0) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            // Switching the type to radial makes the drawable spread the colours outward from a
            // centre point rather than along the orientation line.
            gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            // GradientDrawable takes this radius in pixels, so callers pass an already-converted
            // pixel size.
            gradientDrawable.setGradientRadius(requiredRadius);
            // The centre is given relative to the drawable's bounds: x = 1 is the right edge and y
            // = 0.5 is the vertical middle, so the first colour sits at the middle of the right
            // edge.
            gradientDrawable.setGradientCenter(1f, 0.5f);
        } else {
            // Linear gradient running right to left: the first colour is at the right edge and the
            // third at the left.
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        }

        // A new drawable is created on every call. Only the DINAMIC colour buffer is reused
        // between calls.
        return gradientDrawable;
    }

    /**
     * Palette table. Each constant holds three RGB triplets. The day and night sets each have
     * anchors at 30, 15, 0, -15 and -30 degrees, and the interpolation code reads pairs of
     * neighbouring anchors from them.
     */
    private enum ColorHolder {
        /**
         * Day anchors, from 30 down to -30 degrees. Every channel value is within 0..255, and
         * interpolated results stay between the two anchor values they blend, so the packed
         * colours stay in range.
         */
        DAY_PLUS30(new int[] {241, 188, 170}, new int[] {188, 77, 111}, new int[] {87, 26, 21}),
        DAY_PLUS15(new int[] {232, 205, 152}, new int[] {183, 82, 80}, new int[] {90, 49, 29}),
        DAY_ZERO(new int[] {251, 231, 123}, new int[] {142, 174, 55}, new int[] {42, 73, 63}),
        DAY_MINUS15(new int[] {102, 182, 212}, new int[] {47, 77, 173}, new int[] {26, 62, 87}),
        DAY_MINUS30(new int[] {252, 188, 212}, new int[] {137, 76, 199}, new int[] {31, 42, 95}),

        /**
         * Night anchors on the same five temperatures, read only when isDay is false.
         */
        NIGHT_PLUS30(new int[] {219, 171, 128}, new int[] {130, 52, 80}, new int[] {36, 24, 34}),
        NIGHT_PLUS15(new int[] {219, 188, 128}, new int[] {130, 65, 52}, new int[] {36, 28, 24}),
        NIGHT_ZERO(new int[] {239, 233, 144}, new int[] {111, 130, 52}, new int[] {24, 36, 32}),
        NIGHT_MINUS15(new int[] {129, 232, 238}, new int[] {52, 67, 130}, new int[] {24, 31, 36}),
        NIGHT_MINUS30(new int[] {252, 182, 255}, new int[] {89, 52, 130}, new int[] {26, 24, 36}),

        // Shared buffer that receives the interpolated colors between two reference palettes
        DINAMIC(new int[3], new int[3], new int[3]);

        /**
         * Three-element arrays indexed red, green, blue. They are public and mutable, and
         * getColorGradient writes only into DINAMIC's arrays, through colorHolder.
         */
        public int[] firstColor;
        public int[] secondColor;
        public int[] thirdColor;

        /**
         * Stores the array references passed in by each constant declaration; each constant owns
         * its own arrays, since every declaration creates new ones.
         */
        ColorHolder(int[] firstColor, int[] secondColor, int[] thirdColor) {
            this.firstColor = firstColor;
            this.secondColor = secondColor;
            this.thirdColor = thirdColor;
        }
    }
}
