/*
 * Records the sampled hours of each forecast day and computes the Lagrange basis coefficients for
 * any hour from 0 to 23 from them, storing each hour's row. fromDays builds one instance per day
 * and turns each sample time into an hour by integer division by 100, so 900 becomes 9 and 1500
 * becomes 15. HourlyWeatherTable multiplies a day's sampled temperatures by getBasis(hour) to
 * interpolate.
 */
package unnamed;

import com.ik.weatherbooklib.dto.weather.WeatherDayDto;
import com.ik.weatherbooklib.dto.weather.WeatherHourDto;

import java.util.ArrayList;
import java.util.List;

public class LagrangeBasis {
    private final int[] hours;
    private final double[][] basis;

    private LagrangeBasis(int[] hours, int size) {
        this.hours = new int[size];
        System.arraycopy(hours, 0, this.hours, 0, size);
        // One row of coefficients per hour of the day, with one column per sample.
        this.basis = new double[24][size];
    }

    public static List<LagrangeBasis> fromDays(List<WeatherDayDto> days) {
        List<LagrangeBasis> result = new ArrayList<LagrangeBasis>(10);
        for (int i = 0, size = days.size(); i < size; i++) {
            result.add(fromHours(days.get(i).getWeatherHours()));
        }
        return result;
    }

    private static LagrangeBasis fromHours(List<WeatherHourDto> hours) {
        int size = hours.size();
        int[] integers = new int[size];
        for (int i = 0; i < size; i++) {
            integers[i] = hours.get(i).getTime() / 100;
        }
        return new LagrangeBasis(integers, integers.length);
    }

    // Lagrange basis coefficients for the given hour, computed once and cached
    public double[] getBasis(int hour) {
        double[] b = basis[hour];
        if (b[0] == 0) {
            for (int i = 0; i < hours.length; i++) {
                b[i] = 1;
                for (int j = 0; j < hours.length; j++) {
                    if (i != j) {
                        // Sample hours must be distinct, or this divides by zero. Example: for
                        // hours {0, 3, 6} at hour 1 the coefficients are 5/9, 5/9 and −1/9, which
                        // sum to 1.
                        b[i] *= (double) (hour - hours[j]) / (hours[i] - hours[j]);
                    }
                }
            }
            basis[hour] = b;
        }
        return b;
    }

    public int[] getHours() {
        return hours;
    }
}
