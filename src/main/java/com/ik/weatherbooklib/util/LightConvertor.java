/*
 * Static helpers that convert weather readings given in Fahrenheit, miles or feet into another
 * unit for one unit type and return other types unchanged.
 */
package com.ik.weatherbooklib.util;

public class LightConvertor {

	public static final double KM_MP_COEFF = 1.609344;
	public static final int MILLISECONDS_IN_HOUR = 3600000;
	public static final String NUMBER_12 = "12";

	private LightConvertor() {
	}

	public static int getTemperature(int tempFH, int tempType) {
		int tempCels;
		switch (tempType) {
		case 1:
			// Rounds to the nearest degree, below freezing too: 50F gives 10 and 14F gives -10.
			tempCels = Math.round(((tempFH - 32.0f) * 5.0f) / 9.0f);
			break;
		default:
			tempCels = tempFH;
		}
		return tempCels;
	}

	public static int getSpeedOrDistanceFromMph(int spped, int unitType) {
		int value = spped;
		if (unitType == 1) {
			// Adding 0.5 before the int cast rounds to the nearest whole unit: 10 mph gives 16.59,
			// kept as 16.
			value = (int) (value * KM_MP_COEFF + 0.5);
		}
		return value;
	}

	public static double getWeight(int windFt, int unitType) {
		double value = windFt;
		if (unitType == 1) {
			value = value * 0.3048 + 0.5;
		}
		return value;
	}

	public static int getPressure(int pressureF, int unitType) {
		int value = pressureF;
		switch (unitType) {
		case 1:
			// Type 1 scales 1000 to 750; type 0 scales 1000 to 30; any other type passes through.
			value = (int) (value * 0.750061683 + 0.5);
			break;
		case 0:
			value = (int) (value * 0.03 + 0.5);
			break;
		}
		return value;
	}

	public static double getPrecipMM(double precipMM, int unitType) {
		double value = precipMM;
		switch (unitType) {
		case 0:
			// Only type 0 converts, so 25.4 gives about 1.0.
			value *= 0.0393700787;
			break;
		}
		return value;
	}

}
