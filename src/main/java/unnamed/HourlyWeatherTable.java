/*
 * Keeps, for each forecast day, a 24-slot array of hourly entries that is filled from forecast
 * samples at a few hours, and fills the gaps on demand. load must run first. It records each day's
 * max and min temperature, puts each sampled hour at the index given by that day's LagrangeBasis,
 * and then overwrites day 0's current hour with the current condition. getTemp, getDescription and
 * getIconResource all go through getEntry. For a missing hour, getEntry uses Lagrange
 * interpolation between the first and last sample and straight-line extrapolation outside them,
 * then caches the result in the array. Weather codes are mapped to localized strings and icon ids
 * through ResourceIds.
 */
package unnamed;

import com.ik.weatherbooklib.WBook;
import com.ik.weatherbooklib.dto.weather.CurrentConditionDto;
import com.ik.weatherbooklib.dto.weather.WeatherDayDto;
import com.ik.weatherbooklib.dto.weather.WeatherHourDto;

import java.util.ArrayList;
import java.util.List;

public class HourlyWeatherTable {
    /**
     * One LagrangeBasis per day, in the same order as the days list passed to load. Its getHours
     * gives the array indexes that hold samples.
     */
    private final List<LagrangeBasis> interpolators;
    /**
     * Each element is indexed by hour 0 to 23. Null slots are computed and stored by getEntry.
     */
    private final List<HourEntry[]> dayEntries;
    private final LinearInterpolator interpolator;
    /**
     * Row 0 holds each day's max temperature and row 1 its min, both set by load; the field is
     * null before load.
     */
    private int[][] temperatures;

    HourlyWeatherTable(List<LagrangeBasis> interpolators, LinearInterpolator interpolator) {
        this.interpolators = interpolators;
        this.dayEntries = new ArrayList<HourEntry[]>();
        this.interpolator = interpolator;
    }

    /**
     * A day past the last one is clamped to the last day: with 3 days loaded, day 5 reads day 2.
     * The hour must be 0 to 23.
     */
    private HourEntry getEntry(int day, int hour) {
        day = day >= dayEntries.size() ? dayEntries.size() - 1 : day;
        HourEntry[] entries = dayEntries.get(day);
        HourEntry entry = entries[hour];
        // Non-null for sampled hours, for the current hour of day 0, and for hours already
        // computed by an earlier call.
        if (entry == null) {
            double temperature = 0.0;
            int[] timePoints = interpolators.get(day).getHours();
            int numPoints = timePoints.length;
            // linear extrapolation outside the sampled hours, Lagrange interpolation inside
            if (hour < timePoints[0]) {
                // Extrapolates from the first two samples, so a day needs at least two. Example:
                // samples 10 at hour 3 and 16 at hour 6 have slope 2, so hour 0 gives 10 + 2 × (0
                // − 3) = 4.
                temperature = interpolator.interpolate(entries[timePoints[0]].temperature, timePoints[0], entries[timePoints[1]].temperature, timePoints[1], hour);
            } else if (hour <= timePoints[numPoints - 1]) {
                // Weights each sampled temperature by the coefficient for its position. The
                // coefficients sum to 1, so equal samples give back that same value.
                double[] coeffs = interpolators.get(day).getBasis(hour);
                for (int i = 0; i < numPoints; i++) {
                    temperature += entries[timePoints[i]].temperature * coeffs[i];
                }
            } else {
                // Past the last sample, the line runs through the last two samples.
                temperature = interpolator.interpolate(entries[timePoints[numPoints - 1]].temperature, timePoints[numPoints - 1], entries[timePoints[numPoints - 2]].temperature, timePoints[numPoints - 2], hour);
            }

            entry = new HourEntry();
            // The cast truncates toward zero: 12.8 becomes 12 and −3.7 becomes −3.
            entry.temperature = (int) temperature;

            // weather code and description come from the nearest sampled point
            float interval = (numPoints / 2f + 24) / numPoints;
            int point = (int) (hour / interval);

            entry.weatherCode = entries[timePoints[point]].weatherCode;
            entry.description = entries[timePoints[point]].description;

            // Cached in the day's array, so later calls for the same day and hour return this
            // entry; nothing clears it.
            entries[hour] = entry;
        }
        return entry;
    }

    public int getDayCount() {
        return dayEntries.size();
    }

    /**
     * Unlike getEntry, it does not clamp the day, and it needs load to have run.
     */
    public int getMinTemp(int day) {
        return temperatures[1][day];
    }

    public int getTemp(int day, int hour) {
        return getEntry(day, hour).temperature;
    }

    /**
     * days must be non-empty and match the interpolators in count and order. The j-th hour DTO
     * goes to index hours[j], which LagrangeBasis took from that same DTO's time divided by 100.
     * currentHour must be 0 to 23.
     */
    void load(List<WeatherDayDto> days, CurrentConditionDto currentCondition, int currentHour) {
        int size = days.size();
        temperatures = new int[2][size];
        for (int i = 0; i < size; i++) {
            int[] hours = interpolators.get(i).getHours();
            HourEntry[] dayEntry = new HourEntry[24];

            WeatherDayDto weatherDay = days.get(i);

            temperatures[0][i] = weatherDay.getMaxtempC();
            temperatures[1][i] = weatherDay.getMintempC();

            List<WeatherHourDto> hoursDto = weatherDay.getWeatherHours();
            for (int j = 0; j < hours.length; j++) {
                HourEntry entry = new HourEntry(hoursDto.get(j));
                dayEntry[hours[j]] = entry;
            }

            dayEntries.add(dayEntry);
        }
        // If currentHour is a sampled hour, interpolation for day 0 uses the current temperature
        // in place of the forecast one. Otherwise the current condition fills a slot that getEntry
        // would have computed.
        dayEntries.get(0)[currentHour] = new HourEntry(currentCondition);
    }

    public int getMaxTemp(int day) {
        return temperatures[0][day];
    }

    /**
     * Listed codes map to localized strings. Any other code falls back to the entry's stored
     * description, which comes from the DTO's first weatherDesc value or, for computed hours, from
     * the sample chosen in getEntry.
     */
    public String getDescription(int day, int hour) {
        switch (getEntry(day, hour).weatherCode) {
            case 113:
                return WBook.getInstance().getString(ResourceIds.Strings.w113);
            case 116:
                return WBook.getInstance().getString(ResourceIds.Strings.w116);
            case 119:
                return WBook.getInstance().getString(ResourceIds.Strings.w119);
            case 122:
                return WBook.getInstance().getString(ResourceIds.Strings.w122);
            case 143:
                return WBook.getInstance().getString(ResourceIds.Strings.w143);
            case 176:
                return WBook.getInstance().getString(ResourceIds.Strings.w176);
            case 179:
                return WBook.getInstance().getString(ResourceIds.Strings.w179);
            case 182:
                return WBook.getInstance().getString(ResourceIds.Strings.w182);
            case 185:
                return WBook.getInstance().getString(ResourceIds.Strings.w185);
            case 200:
                return WBook.getInstance().getString(ResourceIds.Strings.w200);
            case 227:
                return WBook.getInstance().getString(ResourceIds.Strings.w227);
            case 230:
                return WBook.getInstance().getString(ResourceIds.Strings.w230);
            case 248:
                return WBook.getInstance().getString(ResourceIds.Strings.w248);
            case 260:
                return WBook.getInstance().getString(ResourceIds.Strings.w260);
            case 263:
                return WBook.getInstance().getString(ResourceIds.Strings.w263);
            case 266:
                return WBook.getInstance().getString(ResourceIds.Strings.w266);
            case 281:
                return WBook.getInstance().getString(ResourceIds.Strings.w281);
            case 293:
                return WBook.getInstance().getString(ResourceIds.Strings.w293);
            case 296:
                return WBook.getInstance().getString(ResourceIds.Strings.w296);
            case 299:
                return WBook.getInstance().getString(ResourceIds.Strings.w299);
            case 302:
                return WBook.getInstance().getString(ResourceIds.Strings.w302);
            case 305:
                return WBook.getInstance().getString(ResourceIds.Strings.w305);
            case 308:
                return WBook.getInstance().getString(ResourceIds.Strings.w308);
            case 311:
                return WBook.getInstance().getString(ResourceIds.Strings.w311);
            case 314:
                return WBook.getInstance().getString(ResourceIds.Strings.w314);
            case 317:
                return WBook.getInstance().getString(ResourceIds.Strings.w317);
            case 320:
                return WBook.getInstance().getString(ResourceIds.Strings.w320);
            case 323:
                return WBook.getInstance().getString(ResourceIds.Strings.w323);
            case 326:
                return WBook.getInstance().getString(ResourceIds.Strings.w326);
            case 329:
                return WBook.getInstance().getString(ResourceIds.Strings.w329);
            case 332:
                return WBook.getInstance().getString(ResourceIds.Strings.w332);
            case 335:
                return WBook.getInstance().getString(ResourceIds.Strings.w335);
            case 338:
                return WBook.getInstance().getString(ResourceIds.Strings.w338);
            case 350:
                return WBook.getInstance().getString(ResourceIds.Strings.w350);
            case 353:
                return WBook.getInstance().getString(ResourceIds.Strings.w353);
            case 356:
                return WBook.getInstance().getString(ResourceIds.Strings.w356);
            case 359:
                return WBook.getInstance().getString(ResourceIds.Strings.w359);
            case 362:
                return WBook.getInstance().getString(ResourceIds.Strings.w362);
            case 365:
                return WBook.getInstance().getString(ResourceIds.Strings.w365);
            case 368:
                return WBook.getInstance().getString(ResourceIds.Strings.w368);
            case 371:
                return WBook.getInstance().getString(ResourceIds.Strings.w371);
            case 374:
                return WBook.getInstance().getString(ResourceIds.Strings.w374);
            case 377:
                return WBook.getInstance().getString(ResourceIds.Strings.w377);
            case 386:
                return WBook.getInstance().getString(ResourceIds.Strings.w386);
            case 389:
                return WBook.getInstance().getString(ResourceIds.Strings.w389);
            case 392:
                return WBook.getInstance().getString(ResourceIds.Strings.w392);
            case 395:
                return WBook.getInstance().getString(ResourceIds.Strings.w395);
            default:
                return getEntry(day, hour).description;
        }
    }

    /**
     * Any code without a case yields 0, which WeatherPagerAdapter passes straight to
     * setImageResource.
     */
    public int getIconResource(int day, int hour) {
        switch (getEntry(day, hour).weatherCode) {
            case 113:
                return ResourceIds.Codes.code_113;
            case 116:
                return ResourceIds.Codes.code_116;
            case 119:
                return ResourceIds.Codes.code_119;
            case 122:
                return ResourceIds.Codes.code_122;
            case 143:
                return ResourceIds.Codes.code_143;
            case 176:
                return ResourceIds.Codes.code_176;
            case 179:
                return ResourceIds.Codes.code_179;
            case 182:
                return ResourceIds.Codes.code_182;
            case 185:
                return ResourceIds.Codes.code_185;
            case 200:
                return ResourceIds.Codes.code_200;
            case 227:
                return ResourceIds.Codes.code_227;
            case 230:
                return ResourceIds.Codes.code_230;
            case 248:
                return ResourceIds.Codes.code_248;
            case 260:
                return ResourceIds.Codes.code_260;
            case 263:
                return ResourceIds.Codes.code_263;
            case 266:
                return ResourceIds.Codes.code_266;
            case 281:
                return ResourceIds.Codes.code_281;
            case 293:
                return ResourceIds.Codes.code_293;
            case 296:
                return ResourceIds.Codes.code_296;
            case 299:
                return ResourceIds.Codes.code_299;
            case 302:
                return ResourceIds.Codes.code_302;
            case 305:
                return ResourceIds.Codes.code_305;
            case 308:
                return ResourceIds.Codes.code_308;
            case 311:
                return ResourceIds.Codes.code_311;
            case 314:
                return ResourceIds.Codes.code_314;
            case 317:
                return ResourceIds.Codes.code_317;
            case 320:
                return ResourceIds.Codes.code_320;
            case 323:
                return ResourceIds.Codes.code_323;
            case 326:
                return ResourceIds.Codes.code_326;
            case 329:
                return ResourceIds.Codes.code_329;
            case 332:
                return ResourceIds.Codes.code_332;
            case 335:
                return ResourceIds.Codes.code_335;
            case 338:
                return ResourceIds.Codes.code_338;
            case 350:
                return ResourceIds.Codes.code_350;
            case 353:
                return ResourceIds.Codes.code_353;
            case 356:
                return ResourceIds.Codes.code_356;
            case 359:
                return ResourceIds.Codes.code_359;
            case 362:
                return ResourceIds.Codes.code_362;
            case 365:
                return ResourceIds.Codes.code_365;
            case 368:
                return ResourceIds.Codes.code_368;
            case 371:
                return ResourceIds.Codes.code_371;
            case 374:
                return ResourceIds.Codes.code_374;
            case 377:
                return ResourceIds.Codes.code_377;
            case 384:
                return ResourceIds.Codes.code_384;
            case 386:
                return ResourceIds.Codes.code_386;
            case 389:
                return ResourceIds.Codes.code_389;
            case 392:
                return ResourceIds.Codes.code_392;
            case 395:
                return ResourceIds.Codes.code_395;
            default:
                return 0;
        }
    }

    /**
     * Inner class whose private fields the outer class reads and writes directly. The no-argument
     * constructor serves computed hours, whose fields getEntry sets.
     */
    class HourEntry {
        private int temperature;
        private int weatherCode;
        private String description;

        HourEntry() {

        }

        /**
         * Only the first weatherDesc element is kept, so that list must be non-empty.
         */
        HourEntry(CurrentConditionDto current) {
            this.temperature = current.getTempC();
            this.weatherCode = current.getWeatherCode();
            this.description = current.getWeatherDesc().get(0).getValue();
        }

        HourEntry(WeatherHourDto weatherHour) {
            this.temperature = weatherHour.getTempC();
            this.weatherCode = weatherHour.getWeatherCode();
            this.description = weatherHour.getWeatherDesc().get(0).getValue();
        }
    }
}
