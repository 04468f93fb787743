/*
 * Robolectric checks of the rules that turn a weather feed into hourly tables, and of the date,
 * unit and colour helpers around them. repository() writes a two-day feed as JSON from compact int
 * rows and wraps it in a WeatherRepository. The table tests then read temperature, text, icon,
 * cloud and rain at hours on, between and beyond the samples. The DateUtils test sets a
 * process-wide time zone and puts it back to 0 before it ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ik.weatherbookfree.R;
import com.ik.weatherbooklib.WBook;
import com.ik.weatherbooklib.dto.weather.WeatherDataDto;
import com.ik.weatherbooklib.settings.Units;
import com.ik.weatherbooklib.util.ColorsFromTemperature;
import com.ik.weatherbooklib.util.LightConvertor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {

    /** Two days; each sample is {hour, temperature, cloud cover, weather code}. */
    static WeatherRepository repository(int[][] day0, int[][] day1) {
        // The current values, -40 °C and cloud 7, appear in no sample row, so any reading equal to
        // them must come from the current condition.
        StringBuilder json = new StringBuilder("{\"data\":{\"current_condition\":[{\"temp_C\":\"-40\",\"cloudcover\":\"7\","
                + "\"weatherCode\":\"113\",\"weatherDesc\":[{\"value\":\"Now\"}]}],\"weather\":[");
        int[][][] days = {day0, day1};
        for (int d = 0; d < days.length; d++) {
            int[][] day = days[d];
            // Every day gets min -9, max 9 and the same sunrise and sunset, whatever its samples
            // hold.
            json.append(d == 0 ? "" : ",").append("{\"maxtempC\":\"9\",\"mintempC\":\"-9\",\"astronomy\":[{\"sunrise\":\"07:58 AM\","
                    + "\"sunset\":\"04:02 PM\"}],\"hourly\":[");
            for (int[] s : day) {
                // A row {15, 15, 85, 999} becomes time 1500, tempC 15, cloudcover 85, precipMM 8.5
                // and weather code 999 with the text Feed text 999. Rain is always cloud cover
                // divided by 10.
                json.append(s == day[0] ? "" : ",").append("{\"time\":\"").append(s[0] * 100).append("\",\"tempC\":\"").append(s[1])
                        .append("\",\"cloudcover\":\"").append(s[2]).append("\",\"precipMM\":\"").append(s[2] / 10.0)
                        .append("\",\"weatherCode\":\"").append(s[3]).append("\",\"weatherDesc\":[{\"value\":\"Feed text ")
                        .append(s[3]).append("\"}]}");
            }
            json.append("]}");
        }
        return new WeatherRepository(new Gson().fromJson(json + "]}}", WeatherDataDto.class), "0");
    }

    /**
     * Temperature equals the hour in every row, so a straight-line fit gives the hour back
     * anywhere in the day. Cloud rises from 40 to 100, and code 999 matches no known weather.
     */
    static final int[][] LINEAR = {{3, 3, 40, 113}, {6, 6, 60, 116}, {9, 9, 70, 119}, {12, 12, 80, 122}, {15, 15, 85, 999},
            {18, 18, 90, 299}, {21, 21, 100, 308}};

    @Test
    public void hoursBetweenSamplesAreInterpolatedAndHoursOutsideExtrapolated() {
        HourlyWeatherTable table = repository(LINEAR, LINEAR).getInterpolatedData();
        assertEquals(2, table.getDayCount());
        // 12 is a sample. 13 lies between the samples at 12 and 15, 1 lies before the first sample
        // at 3, and 23 lies after the last at 21; all of them follow the same line.
        assertEquals(12, table.getTemp(1, 12));
        assertEquals(13, table.getTemp(1, 13));
        assertEquals(1, table.getTemp(1, 1));
        assertEquals(23, table.getTemp(1, 23));
        // Day index 7 is past the two days given, yet the table is expected to answer rather than
        // throw.
        assertEquals(23, table.getTemp(7, 23));
        // Min and max come from the day's mintempC and maxtempC, -9 and 9, not from the samples,
        // which range from 3 to 21.
        assertEquals(-9, table.getMinTemp(1));
        assertEquals(9, table.getMaxTemp(1));

        // A curve: the Lagrange polynomial through 0, 10, 0 at hours 0, 12, 24 meets them all.
        HourlyWeatherTable curve = repository(LINEAR, new int[][]{{0, 0, 0, 113}, {12, 10, 0, 113}, {22, 0, 0, 113}})
                .getInterpolatedData();
        // The parabola through (0, 0), (12, 10) and (22, 0) is -x(x - 22)/12. It gives 8 at hour 6
        // and about -1.92 at hour 23, so the expected -1 means the value is cut toward zero, not
        // rounded.
        assertEquals(10, curve.getTemp(1, 12));
        assertTrue(curve.getTemp(1, 6) > 5);
        assertEquals(-1, curve.getTemp(1, 23));

        // For day 0 the current hour is expected to show the current condition's -40 instead of
        // the interpolated figure.
        int now = DateUtils.hoursOfDay(System.currentTimeMillis(), 0);
        assertEquals(-40, table.getTemp(0, now));
    }

    @Test
    public void weatherCodesGiveLocalTextsAndIconsAndUnknownOnesTheFeedText() {
        HourlyWeatherTable table = repository(LINEAR, LINEAR).getInterpolatedData();
        // Code 113 at hour 3 gives the app's own w113 text, and codes 116 at hour 6 and 299 at
        // hour 18 give their drawables.
        assertEquals(WBook.getInstance().getString(R.string.w113), table.getDescription(1, 3));
        assertEquals(R.drawable.code_116, table.getIconResource(1, 6));
        assertEquals(R.drawable.code_299, table.getIconResource(1, 18));
        // Code 999 at hour 15 has neither a text nor an icon: its description is the feed's own
        // text and its icon is 0.
        assertEquals("Feed text 999", table.getDescription(1, 15));
        assertEquals(0, table.getIconResource(1, 15));
    }

    @Test
    public void forecastValuesAreInterpolatedAndKeptWithinTheirRanges() {
        ForecastTable table = repository(LINEAR, LINEAR).getForecastTable();
        // Hour 6 is a sample, 60. Hour 7 must lie strictly between 60 and 70, so cloud is
        // interpolated, not held at the last sample's value.
        assertEquals(60, table.getCloudCover(1, 6));
        assertTrue(table.getCloudCover(1, 7) > 60 && table.getCloudCover(1, 7) < 70);
        // Past the last sample (100 at hour 21) cloud stays at 100 rather than rising above it.
        assertEquals(100, table.getCloudCover(1, 23));
        // 26 matches the line through 40 at hour 3 and 60 at hour 6, which gives 26.7 at hour 1,
        // with the fraction dropped.
        assertEquals(26, table.getCloudCover(1, 1));
        // Rain at hour 21 is 100 / 10 = 10.0, from the builder.
        assertEquals(10.0, table.getPrecipMM(1, 21), 1e-6);
        assertEquals("07:58 AM", table.getSunrise(1));
        assertEquals("04:02 PM", table.getSunset(1));
        // Cloud 30, 0, 0 and rain 3.0, 0, 0 fall toward zero; at hour 9 both are expected to stop
        // at 0 instead of going negative.
        ForecastTable falling = repository(LINEAR, new int[][]{{0, 0, 30, 113}, {3, 0, 0, 113}, {6, 0, 0, 113}})
                .getForecastTable();
        assertEquals(0, falling.getCloudCover(1, 9));
        assertEquals(0.0, falling.getPrecipMM(1, 9), 0);
        // Day 0 at the current hour gives the current condition's cloud cover of 7.
        assertEquals(7, repository(LINEAR, LINEAR).getForecastTable()
                .getCloudCover(0, DateUtils.hoursOfDay(System.currentTimeMillis(), 0)));
    }

    @Test
    public void offsetsAndHoursOfTheDay() {
        // The digits after the point are minutes, not a fraction: 5.30 is 5 h 30 min = 19 800 000
        // ms, whereas 5.3 h would be 19 080 000.
        assertEquals(19800000, DateUtils.parseOffset("5.30"));
        // The sign covers the minutes too: -3.30 is -(3 h 30 min) = -12 600 000 ms.
        assertEquals(-12600000, DateUtils.parseOffset("-3.30"));
        assertEquals(-3600000, DateUtils.parseOffset("-1.0"));
        assertEquals(0, DateUtils.parseOffset("0"));
        // 90 000 000 ms is 25 h, hour 1 of the next day; adding +5:30 makes 30.5 h, hour 6.
        assertEquals(1, DateUtils.hoursOfDay(90000000L, 0));
        assertEquals(6, DateUtils.hoursOfDay(90000000L, DateUtils.parseOffset("5.30")));
        assertEquals(3600000L, DateUtils.msOfDay(90000000L, 0));
        // setTimeZone changes shared state that getLocalHour reads. At +5:30, epoch 0 is 05:30,
        // which is hour 5.
        DateUtils.setTimeZone("5.30");
        assertEquals(5, DateUtils.getLocalHour(0));
        // Days and hours add to the UTC form of the start: one day (86 400 000 ms) and two hours
        // (7 200 000 ms).
        assertEquals(DateUtils.toUtc(1000) + 86400000L + 7200000L, DateUtils.utcMillisAt(1000, 1, 2));
        // The zone is reset to 0 so it does not carry into other tests.
        DateUtils.setTimeZone("0");
        // 90 000 ms is 1.5 min, 30 000 ms short of the next minute; on an exact minute (120 000)
        // the answer is a full 60 000, not 0.
        assertEquals(30000, DateUtils.millisToNextMinute(90000));
        assertEquals(60000, DateUtils.millisToNextMinute(120000));
        assertEquals(172800000L, DateUtils.addDays(0, 2));
        // Daytime runs from hour 6 through hour 16 inclusive.
        assertTrue(!DateUtils.isDaytime(5) && DateUtils.isDaytime(6) && DateUtils.isDaytime(16) && !DateUtils.isDaytime(17));
        // Exactly ten minutes (600 000 ms) is not over; one millisecond more is.
        assertTrue(!DateUtils.isGapOverTenMinutes(0, 600000) && DateUtils.isGapOverTenMinutes(0, 600001));
    }

    @Test
    public void unitsConvertAndParseTimes() {
        // Positive temperatures carry a plus sign, zero carries none, and negatives carry a minus.
        assertEquals("+5°", Units.METRIC.convertTemperature(5));
        assertEquals("0°", Units.METRIC.convertTemperature(0));
        assertEquals("-5°", Units.METRIC.convertTemperature(-5));
        // 20 °C is 68 °F and -20 °C is -4 °F; -18 °C is -0.4 °F, which shows as 0° without a sign.
        assertEquals("+68°", Units.IMPERIAL.convertTemperature(20));
        assertEquals("-4°", Units.IMPERIAL.convertTemperature(-20));
        assertEquals("0°", Units.IMPERIAL.convertTemperature(-18));
        assertEquals(-10, LightConvertor.getTemperature(14, 1));
        // Whole units appear to drop the fraction: 10 km is 6.21 mi, 1013 hPa is 759.8 mmHg and 30
        // km/h is 18.6 mph, shown as 6, 759 and 18.
        assertEquals("6mi", Units.IMPERIAL.convertDistance(10).toString());
        assertEquals("10km", Units.METRIC.convertDistance(10).toString());
        // 5 mm is 0.197 in, 0.2 either way. 2.34 mm must read 2.4, so it is not rounded to the
        // nearest tenth, which would give 2.3.
        assertEquals("0.2in", Units.IMPERIAL.convertPrecipLevel(5).toString());
        assertEquals("2.4mm", Units.METRIC.convertPrecipLevel(2.34).toString());
        // 1013 hPa is 29.91 inHg to two places.
        assertEquals("29.91inHg", Units.IMPERIAL.convertPressure(1013).toString());
        assertEquals("759mmHg", Units.METRIC.convertPressure(1013).toString());
        assertEquals("18mph", Units.IMPERIAL.convertSpeed(30).toString());
        assertEquals("50%", Units.METRIC.convertPercent(50).toString());
        // Robolectric's clock shows 12-hour time.
        assertEquals("07:58AM", Units.METRIC.convertTime("07:58 AM").toString());
        // Lower-case pm is accepted and shown in upper case.
        assertEquals("04:02PM", Units.METRIC.convertTime("04:02 pm").toString());
        assertEquals("03:00PM", Units.convertHour(15).toString());
        // Hour 0 reads 12:00AM and hour 12 reads 12:00PM, since the 12-hour clock has no 0.
        assertEquals("12:00AM", Units.convertHour(0).toString());
        assertEquals("12:00PM", Units.convertHour(12).toString());
    }

    @Test
    public void backgroundColoursChangeLittleFromOneDegreeToTheNext() {
        // For both day and night, each pair of neighbouring degrees from -30/-29 up to 29/30 is
        // compared.
        for (boolean day : new boolean[]{true, false}) {
            for (int t = -30; t < 30; t++) {
                int[] colder = ColorsFromTemperature.getColorGradient(t, day, 0f).getColors();
                int[] warmer = ColorsFromTemperature.getColorGradient(t + 1, day, 0f).getColors();
                // Only the first three gradient colours are checked, and only their red, green and
                // blue bytes (shifts 16, 8 and 0), not alpha. Each byte may change by at most 12.
                for (int i = 0; i < 3; i++) {
                    for (int shift = 0; shift <= 16; shift += 8) {
                        assertTrue(day + " " + t, Math.abs((colder[i] >> shift & 255) - (warmer[i] >> shift & 255)) <= 12);
                    }
                }
            }
        }
    }
}
