/*
 * Keeps per-day, per-hour temperature and condition data for the forecast and turns condition
 * codes into display strings and drawable ids. initialize fills a 24-slot array for each day at
 * the hours where forecast entries exist, records each day's max and min, and puts the current
 * condition into day 0's slot for the current hour. Every hourly getter goes through getData,
 * which fills an empty slot on first request and stores the result back so later requests reuse
 * it. Outside the known hours the temperature is extrapolated along a straight line; inside them
 * it is Lagrange-interpolated, and the condition is copied from a known hour. initialize must run
 * before any getter.
 */
package com.ik.weatherbooklib.data;

import com.ik.weatherbooklib.R;
import com.ik.weatherbooklib.WBook;
import com.ik.weatherbooklib.dto.weather.CurrentConditionDto;
import com.ik.weatherbooklib.dto.weather.WeatherDayDto;
import com.ik.weatherbooklib.dto.weather.WeatherHourDto;

import java.util.ArrayList;
import java.util.List;

public class MainWeatherData {
    /**
     * Condition codes matched by the switches in getWeatherDescription and getWeatherIcon.
     */
    private static final int WEATHER_CODE_113 = 113;
    private static final int WEATHER_CODE_116 = 116;
    private static final int WEATHER_CODE_119 = 119;
    private static final int WEATHER_CODE_122 = 122;
    private static final int WEATHER_CODE_143 = 143;
    private static final int WEATHER_CODE_176 = 176;
    private static final int WEATHER_CODE_179 = 179;
    private static final int WEATHER_CODE_182 = 182;
    private static final int WEATHER_CODE_185 = 185;
    private static final int WEATHER_CODE_200 = 200;
    private static final int WEATHER_CODE_227 = 227;
    private static final int WEATHER_CODE_230 = 230;
    private static final int WEATHER_CODE_248 = 248;
    private static final int WEATHER_CODE_260 = 260;
    private static final int WEATHER_CODE_263 = 263;
    private static final int WEATHER_CODE_266 = 266;
    private static final int WEATHER_CODE_281 = 281;
    private static final int WEATHER_CODE_293 = 293;
    private static final int WEATHER_CODE_296 = 296;
    private static final int WEATHER_CODE_299 = 299;
    private static final int WEATHER_CODE_302 = 302;
    private static final int WEATHER_CODE_305 = 305;
    private static final int WEATHER_CODE_308 = 308;
    private static final int WEATHER_CODE_311 = 311;
    private static final int WEATHER_CODE_314 = 314;
    private static final int WEATHER_CODE_317 = 317;
    private static final int WEATHER_CODE_320 = 320;
    private static final int WEATHER_CODE_323 = 323;
    private static final int WEATHER_CODE_326 = 326;
    private static final int WEATHER_CODE_329 = 329;
    private static final int WEATHER_CODE_332 = 332;
    private static final int WEATHER_CODE_335 = 335;
    private static final int WEATHER_CODE_338 = 338;
    private static final int WEATHER_CODE_350 = 350;
    private static final int WEATHER_CODE_353 = 353;
    private static final int WEATHER_CODE_356 = 356;
    private static final int WEATHER_CODE_359 = 359;
    private static final int WEATHER_CODE_362 = 362;
    private static final int WEATHER_CODE_365 = 365;
    private static final int WEATHER_CODE_368 = 368;
    private static final int WEATHER_CODE_371 = 371;
    private static final int WEATHER_CODE_374 = 374;
    private static final int WEATHER_CODE_377 = 377;
    private static final int WEATHER_CODE_384 = 384;
    private static final int WEATHER_CODE_386 = 386;
    private static final int WEATHER_CODE_389 = 389;
    private static final int WEATHER_CODE_392 = 392;
    private static final int WEATHER_CODE_395 = 395;

    /**
     * Row 0 holds each day's max and row 1 its min, indexed by day; allocated in initialize.
     */
    private int[][] maxAndMinTemp;
    /**
     * One array of WeatherInterpolator.HOURS slots per day; slots at known hours are filled by
     * initialize, the others stay null until getData computes them.
     */
    private final List<MainData[]> mainDataList;
    private final WeatherExtrapolator extrapolator;
    /**
     * One per day, indexed by the same day number as mainDataList; supplies the known hours and
     * the Lagrange factors.
     */
    private final List<WeatherInterpolator> interpolators;

    /**
     * The interpolators list must hold one entry per day, in the same order as the days later
     * passed to initialize, because both are looked up by the same day index.
     */
    MainWeatherData(List<WeatherInterpolator> interpolators, WeatherExtrapolator extrapolator) {
        this.interpolators = interpolators;
        this.mainDataList = new ArrayList<>();
        this.extrapolator = extrapolator;
    }

    /**
     * Requires a non-empty days list, currentHour in 0..23, and each day's hourly list in the
     * order used to build its interpolator, since the j-th hourly entry is stored at the j-th
     * known hour. With entries at times 0, 300, ..., 2100, slots 0, 3, ..., 21 are filled and the
     * rest stay null. An empty days list makes the get(0) call at the end throw.
     */
    void initialize(List<WeatherDayDto> days, CurrentConditionDto current, int currentHour) {
        maxAndMinTemp = new int[2][days.size()];
        for (int i = 0; i < days.size(); i++) {
            int[] knownIndexes = interpolators.get(i).getIndexes();
            MainData[] dayData = new MainData[WeatherInterpolator.HOURS];
            WeatherDayDto theDayDto = days.get(i);
            maxAndMinTemp[0][i] = theDayDto.getMaxtempC();
            maxAndMinTemp[1][i] = theDayDto.getMintempC();
            List<WeatherHourDto> hours = theDayDto.getWeatherHours();
            for (int j = 0; j < knownIndexes.length; j++) {
                dayData[knownIndexes[j]] = new MainData(hours.get(j));
            }
            mainDataList.add(dayData);
        }
        // The current condition replaces whatever day 0 holds at currentHour, so getters at that
        // hour return it. Interpolation for other hours reads only the known-hour slots, so it
        // uses this entry only when currentHour is itself a known hour.
        mainDataList.get(0)[currentHour] = new MainData(current);
    }

    public int days() {
        return mainDataList.size();
    }

    /**
     * A value for an hour with no forecast entry is computed and cached on the first call. day
     * must be below days() and hour in 0..23.
     */
    public int getTemperature(int day, int hour) {
        return getData(day, hour).temperature;
    }

    /**
     * Taken from the day's own min field as given in initialize, not computed from the hourly
     * values; getMaxTemperature reads the max the same way.
     */
    public int getMinTemperature(int day) {
        return maxAndMinTemp[1][day];
    }

    public int getMaxTemperature(int day) {
        return maxAndMinTemp[0][day];
    }

    /**
     * A matched code maps to a string resource fetched through WBook.getInstance(). Any other code
     * returns the description text stored with the hour. For a computed hour, both the code and
     * the text come from the known hour chosen in getData.
     */
    public String getWeatherDescription(int day, int hour) {
        String description;
        int weatherCode = getData(day, hour).weatherCode;
        switch (weatherCode) {
            case WEATHER_CODE_113:
                description = WBook.getInstance().getString(R.string.w113);
                break;
            case WEATHER_CODE_116:
                description = WBook.getInstance().getString(R.string.w116);
                break;
            case WEATHER_CODE_119:
                description = WBook.getInstance().getString(R.string.w119);
                break;
            case WEATHER_CODE_122:
                description = WBook.getInstance().getString(R.string.w122);
                break;
            case WEATHER_CODE_143:
                description = WBook.getInstance().getString(R.string.w143);
                break;
            case WEATHER_CODE_176:
                description = WBook.getInstance().getString(R.string.w176);
                break;
            case WEATHER_CODE_179:
                description = WBook.getInstance().getString(R.string.w179);
                break;
            case WEATHER_CODE_182:
                description = WBook.getInstance().getString(R.string.w182);
                break;
            case WEATHER_CODE_185:
                description = WBook.getInstance().getString(R.string.w185);
                break;
            case WEATHER_CODE_200:
                description = WBook.getInstance().getString(R.string.w200);
                break;
            case WEATHER_CODE_227:
                description = WBook.getInstance().getString(R.string.w227);
                break;
            case WEATHER_CODE_230:
                description = WBook.getInstance().getString(R.string.w230);
                break;
            case WEATHER_CODE_248:
                description = WBook.getInstance().getString(R.string.w248);
                break;
            case WEATHER_CODE_260:
                description = WBook.getInstance().getString(R.string.w260);
                break;
            case WEATHER_CODE_263:
                description = WBook.getInstance().getString(R.string.w263);
                break;
            case WEATHER_CODE_266:
                description = WBook.getInstance().getString(R.string.w266);
                break;
            case WEATHER_CODE_281:
                description = WBook.getInstance().getString(R.string.w281);
                break;
            case WEATHER_CODE_293:
                description = WBook.getInstance().getString(R.string.w293);
                break;
            case WEATHER_CODE_296:
                description = WBook.getInstance().getString(R.string.w296);
                break;
            case WEATHER_CODE_299:
                description = WBook.getInstance().getString(R.string.w299);
                break;
            case WEATHER_CODE_302:
                description = WBook.getInstance().getString(R.string.w302);
                break;
            case WEATHER_CODE_305:
                description = WBook.getInstance().getString(R.string.w305);
                break;
            case WEATHER_CODE_308:
                description = WBook.getInstance().getString(R.string.w308);
                break;
            case WEATHER_CODE_311:
                description = WBook.getInstance().getString(R.string.w311);
                break;
            case WEATHER_CODE_314:
                description = WBook.getInstance().getString(R.string.w314);
                break;
            case WEATHER_CODE_317:
                description = WBook.getInstance().getString(R.string.w317);
                break;
            case WEATHER_CODE_320:
                description = WBook.getInstance().getString(R.string.w320);
                break;
            case WEATHER_CODE_323:
                description = WBook.getInstance().getString(R.string.w323);
                break;
            case WEATHER_CODE_326:
                description = WBook.getInstance().getString(R.string.w326);
                break;
            case WEATHER_CODE_329:
                description = WBook.getInstance().getString(R.string.w329);
                break;
            case WEATHER_CODE_332:
                description = WBook.getInstance().getString(R.string.w332);
                break;
            case WEATHER_CODE_335:
                description = WBook.getInstance().getString(R.string.w335);
                break;
            case WEATHER_CODE_338:
                description = WBook.getInstance().getString(R.string.w338);
                break;
            case WEATHER_CODE_350:
                description = WBook.getInstance().getString(R.string.w350);
                break;
            case WEATHER_CODE_353:
                description = WBook.getInstance().getString(R.string.w353);
                break;
            case WEATHER_CODE_356:
                description = WBook.getInstance().getString(R.string.w356);
                break;
            case WEATHER_CODE_359:
                description = WBook.getInstance().getString(R.string.w359);
                break;
            case WEATHER_CODE_362:
                description = WBook.getInstance().getString(R.string.w362);
                break;
            case WEATHER_CODE_365:
                description = WBook.getInstance().getString(R.string.w365);
                break;
            case WEATHER_CODE_368:
                description = WBook.getInstance().getString(R.string.w368);
                break;
            case WEATHER_CODE_371:
                description = WBook.getInstance().getString(R.string.w371);
                break;
            case WEATHER_CODE_374:
                description = WBook.getInstance().getString(R.string.w374);
                break;
            case WEATHER_CODE_377:
                description = WBook.getInstance().getString(R.string.w377);
                break;
            case WEATHER_CODE_386:
                description = WBook.getInstance().getString(R.string.w386);
                break;
            case WEATHER_CODE_389:
                description = WBook.getInstance().getString(R.string.w389);
                break;
            case WEATHER_CODE_392:
                description = WBook.getInstance().getString(R.string.w392);
                break;
            case WEATHER_CODE_395:
                description = WBook.getInstance().getString(R.string.w395);
                break;
            default:
                // The first getData call has already cached this slot, so this call returns the
                // same entry without recomputing.
                description = getData(day, hour).weatherDescription;
        }
        return description;
    }

    /**
     * Each matched code maps to the drawable with the same number. An unmatched code yields 0,
     * which Android never uses as a resource id, so callers should treat it as no icon.
     */
    public int getWeatherIcon(int day, int hour) {
        int icon;
        int weatherCode = getData(day, hour).weatherCode;
        switch (weatherCode) {
            case WEATHER_CODE_113:
                icon = R.drawable.code_113;
                break;
            case WEATHER_CODE_116:
                icon = R.drawable.code_116;
                break;
            case WEATHER_CODE_119:
                icon = R.drawable.code_119;
                break;
            case WEATHER_CODE_122:
                icon = R.drawable.code_122;
                break;
            case WEATHER_CODE_143:
                icon = R.drawable.code_143;
                break;
            case WEATHER_CODE_176:
                icon = R.drawable.code_176;
                break;
            case WEATHER_CODE_179:
                icon = R.drawable.code_179;
                break;
            case WEATHER_CODE_182:
                icon = R.drawable.code_182;
                break;
            case WEATHER_CODE_185:
                icon = R.drawable.code_185;
                break;
            case WEATHER_CODE_200:
                icon = R.drawable.code_200;
                break;
            case WEATHER_CODE_227:
                icon = R.drawable.code_227;
                break;
            case WEATHER_CODE_230:
                icon = R.drawable.code_230;
                break;
            case WEATHER_CODE_248:
                icon = R.drawable.code_248;
                break;
            case WEATHER_CODE_260:
                icon = R.drawable.code_260;
                break;
            case WEATHER_CODE_263:
                icon = R.drawable.code_263;
                break;
            case WEATHER_CODE_266:
                icon = R.drawable.code_266;
                break;
            case WEATHER_CODE_281:
                icon = R.drawable.code_281;
                break;
            case WEATHER_CODE_293:
                icon = R.drawable.code_293;
                break;
            case WEATHER_CODE_296:
                icon = R.drawable.code_296;
                break;
            case WEATHER_CODE_299:
                icon = R.drawable.code_299;
                break;
            case WEATHER_CODE_302:
                icon = R.drawable.code_302;
                break;
            case WEATHER_CODE_305:
                icon = R.drawable.code_305;
                break;
            case WEATHER_CODE_308:
                icon = R.drawable.code_308;
                break;
            case WEATHER_CODE_311:
                icon = R.drawable.code_311;
                break;
            case WEATHER_CODE_314:
                icon = R.drawable.code_314;
                break;
            case WEATHER_CODE_317:
                icon = R.drawable.code_317;
                break;
            case WEATHER_CODE_320:
                icon = R.drawable.code_320;
                break;
            case WEATHER_CODE_323:
                icon = R.drawable.code_323;
                break;
            case WEATHER_CODE_326:
                icon = R.drawable.code_326;
                break;
            case WEATHER_CODE_329:
                icon = R.drawable.code_329;
                break;
            case WEATHER_CODE_332:
                icon = R.drawable.code_332;
                break;
            case WEATHER_CODE_335:
                icon = R.drawable.code_335;
                break;
            case WEATHER_CODE_338:
                icon = R.drawable.code_338;
                break;
            case WEATHER_CODE_350:
                icon = R.drawable.code_350;
                break;
            case WEATHER_CODE_353:
                icon = R.drawable.code_353;
                break;
            case WEATHER_CODE_356:
                icon = R.drawable.code_356;
                break;
            case WEATHER_CODE_359:
                icon = R.drawable.code_359;
                break;
            case WEATHER_CODE_362:
                icon = R.drawable.code_362;
                break;
            case WEATHER_CODE_365:
                icon = R.drawable.code_365;
                break;
            case WEATHER_CODE_368:
                icon = R.drawable.code_368;
                break;
            case WEATHER_CODE_371:
                icon = R.drawable.code_371;
                break;
            case WEATHER_CODE_374:
                icon = R.drawable.code_374;
                break;
            case WEATHER_CODE_377:
                icon = R.drawable.code_377;
                break;
            case WEATHER_CODE_384:
                icon = R.drawable.code_384;
                break;
            case WEATHER_CODE_386:
                icon = R.drawable.code_386;
                break;
            case WEATHER_CODE_389:
                icon = R.drawable.code_389;
                break;
            case WEATHER_CODE_392:
                icon = R.drawable.code_392;
                break;
            case WEATHER_CODE_395:
                icon = R.drawable.code_395;
                break;
            default:
                icon = 0;
        }
        return icon;
    }

    /**
     * Returns the stored entry, or computes one from the day's known hours, stores it in the slot
     * and returns it. Extrapolation needs at least two known hours, and every read assumes the
     * known-hour slots are non-null, which initialize ensures.
     */
    private MainData getData(int day, int hour) {
        MainData[] dataArray = mainDataList.get(day);
        MainData data = dataArray[hour];
        // if null - interpolate
        if (data == null) {
            // Accumulator for the weighted sum in the interpolation branch; the extrapolation
            // branches overwrite it.
            double temperature = 0;
            int[] indexes = interpolators.get(day).getIndexes();
            int size = indexes.length;
            // Before the first known hour, the line through the first two known hours is extended
            // backwards. For example, 12 at hour 3 and 15 at hour 6 give a step of 1, so hour 1
            // gets 12 + 1*(1-3) = 10.
            if (hour < indexes[0]) {
                temperature = extrapolator.extrapolate(dataArray[indexes[0]].temperature, indexes[0],
                        dataArray[indexes[1]].temperature, indexes[1], hour);
            } else if (hour > indexes[size - 1]) {
                // After the last known hour, the line through the last two is extended forwards.
                // For example, 13 at hour 18 and 10 at hour 21 give a step of -1, so hour 22 gets
                // 9.
                temperature = extrapolator.extrapolate(dataArray[indexes[size - 1]].temperature, indexes[size - 1],
                        dataArray[indexes[size - 2]].temperature, indexes[size - 2], hour);
            } else {
                // Between known hours, the estimate is the sum of all of the day's known
                // temperatures, each weighted by its factor for this hour. This is a polynomial
                // through every known point, not a line between the two neighbours.
                double[] factors = interpolators.get(day).computeLagrangeFactors(hour);
                for (int i = 0; i < size; i++) {
                    temperature += dataArray[indexes[i]].temperature * factors[i];
                }
            }
            data = new MainData();
            // The cast truncates toward zero: 9.7 becomes 9 and -2.6 becomes -2.
            data.temperature = (int) temperature;
            // Chooses which known hour's condition to copy by dividing the hour by (24 + size/2) /
            // size. With 8 known hours the divisor is 3.5, so hour 5 gives position 1 (hour 3 when
            // the slots are 0, 3, ..., 21) and hour 23 gives position 6 (hour 18).
            int position = (int)(hour / (((float)24 + (size / 2f)) / size));
            data.weatherCode = dataArray[indexes[position]].weatherCode;
            data.weatherDescription = dataArray[indexes[position]].weatherDescription;
            // Because the computed entry is cached, later calls for this slot return the same
            // values, including calls from the other getters.
            dataArray[hour] = data;
        }
        return data;
    }

    /**
     * Holds one hour's values. The no-argument constructor is for entries computed in getData.
     * Both other constructors read the first entry of the weather description list, so an empty
     * list throws.
     */
    private class MainData {
        private int temperature;
        private int weatherCode;
        private String weatherDescription;
        MainData() {};
        MainData(WeatherHourDto hourData) {
            temperature = hourData.getTempC();
            weatherCode = hourData.getWeatherCode();
            weatherDescription = hourData.getWeatherDesc().get(0).getValue();
        }
        MainData(CurrentConditionDto currentData) {
            temperature = currentData.getTempC();
            weatherCode = currentData.getWeatherCode();
            weatherDescription = currentData.getWeatherDesc().get(0).getValue();
        }

    }
}
