/*
 * Draws the same chart with fractional Y labels. The base constructor first runs its whole integer
 * normalization. This constructor then redoes it in hundredths, overwriting valueY and
 * zeroPosition and filling a float chartYData that hides the inherited int array.
 * getPointsForChart, a float getOffsetForPoint overload and signChartYData are replaced so
 * conversion and labels read the float labels, while grid and legend drawing stay inherited.
 */
package com.ik.weatherbooklib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.ik.weatherbooklib.StatisticActivity;

import java.util.ArrayList;
import java.util.List;

public class LineChartFloatAxis extends LineChart {
	protected float[] chartYData;
	/**
	 * Label gap; a positive constructor argument replaces 0.5, and normalization may shrink it
	 * further.
	 */
	private float stepChartsY = 0.5f;

	public LineChartFloatAxis(Context context, List<StatisticActivity.ChartSeries> chartLineObj,
			float stepChartsY) {
		super(context, chartLineObj);
		float[][] chartYDataTemp = new float[chartLineObj.size()][];
		for (int i = 0; i < chartLineObj.size(); i++) {
			chartYDataTemp[i] = chartLineObj.get(i).values;
		}
		if (stepChartsY > 0)
			this.stepChartsY = stepChartsY;

		if (getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_HIGH) {
			setSizesForHDPI();
		}

		countDifferentCharts = chartLineObj.size();
		chartXDataLength = chartXData.length;
		this.chartLineObj = chartLineObj;
		chartYData = getNormalizeFloatChartYData(chartYDataTemp);
		chartBottomTitleOffset = chartLineObj.size() * yOffsetFirstBottomConst
				+ yOffsetFirstBottom;
	}

	/**
	 * Works in hundredths. Max and min are truncated to two decimals, scaled by 100 and widened
	 * outward to multiples of tempStepY; the labels are then divided back by 100. Example with
	 * step 0.5, max 2.25 and min 0.5: maxI goes 225 → 226 → 250, and minI goes 50 → 51 → 50.
	 * valueY = 250 / 50 + 1 = 6, the labels run from 2.5 down to 0.0, and zeroPosition is 5.
	 */
	private float[] getNormalizeFloatChartYData(float[][] chartData) {

		float[] plainChartData = new float[countDifferentCharts
				* chartXDataLength];
		int indexPlainData = 0;

		for (float[] data : chartData) {
			for (int i = 0; i < data.length; i++) {
				plainChartData[indexPlainData] = data[i];
				indexPlainData++;
			}
		}

		float max = getMaxValue(plainChartData);
		float min = getMinValue(plainChartData);

		// Casting before rounding truncates toward zero, e.g. 3.456 becomes 3.45.
		max = Math.round((int) (max * 100)) / 100f;
		min = Math.round((int) (min * 100)) / 100f;

		// A maximum below the step shrinks the step: to 0.01 when the maximum lies strictly
		// between -1 and 1, otherwise to a quarter of the maximum, e.g. step 5 and max 3 give
		// 0.75.
		if (max < stepChartsY) {
			if (max < 1 && max > -1) {
				stepChartsY = 0.01f;
			} else {
				stepChartsY = max / 4;
			}
		}

		max = max * 100;
		min = min * 100;
		int maxI = (int) max;
		// A maximum of 0 is pushed up as well, so the top label stays above the data.
		if ((maxI <= max) && (max >= 0)) {
			maxI++;
		} else {
			maxI--;
		}
		// A step below 0.01 truncates to 0 here, and the % below would then throw
		// ArithmeticException.
		int tempStepY = (int) (stepChartsY * 100);
		while (maxI % tempStepY != 0) {
			if (max > 0) {
				maxI++;
			} else {
				maxI--;
			}
		}

		int minI = (int) min;
		if ((minI <= min) && (min > 0)) {
			minI++;
		} else {
			minI--;
		}
		if (min == 0) {
			minI = 0;
		}

		if (minI != 0) {
			while (minI % tempStepY != 0) {
				minI--;
			}
		}

		tempStepY = (int) (stepChartsY * 100);
		if (maxI > 0 && minI > 0) {
			valueY = maxI / (tempStepY) + 1;
		} else {
			valueY = Math.abs(maxI) / tempStepY + Math.abs(minI) / tempStepY
					+ 1;
		}

		float startValue = maxI;

		float[] normalizeChartData = new float[valueY];
		int startIndex = 0;
		while (startIndex < valueY) {
			normalizeChartData[startIndex] = startValue / 100;
			if (startValue == 0) {
				zeroPosition = startIndex;
			}
			// The labels step by the same whole hundredths that counted the rows.
			startValue -= tempStepY;
			startIndex++;
		}

		return normalizeChartData;
	}

	/**
	 * Same bracket search as the int version, over float labels: pixels per unit equal stepPoints
	 * divided by the label gap, e.g. 80 / 0.5 = 160.
	 */
	protected float getOffsetForPoint(float[] chartYDatas, float pointData) {
		float[] offsets = new float[2];

		for (int i = 0; i < chartYDatas.length - 1; i++) {
			if (chartYDatas[i + 1] <= pointData
					&& pointData <= chartYDatas[i]) {
				offsets[0] = chartYDatas[i];
				offsets[1] = chartYDatas[i + 1];
			}
		}

		return stepPoints / (offsets[0] - offsets[1]);
	}

	@Override
	protected List<Point> getPointsForChart(float[] chartYDataCurrent) {
		List<Point> points = new ArrayList<>();

		int the_offsetX = 0;
		for (int i = 0; i < chartYDataCurrent.length; i++) {
			// chartYData is float[] here, so this call resolves to the float overload.
			float offset = getOffsetForPoint(chartYData, chartYDataCurrent[i]);
			float point = (float) startPoint.y - (chartYDataCurrent[i] * offset);
			points.add(new Point(startPoint.x + the_offsetX, (float) point));
			the_offsetX += stepPoints;
		}

		return points;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Does not call super.onMeasure. The height is (width / 12 - 2) × valueY plus the legend
		// offset, e.g. width 1080, valueY 6 and 2 series at default sizes give 88 × 6 + 140 = 668.
		setMeasuredDimension(
				View.MeasureSpec.getSize(widthMeasureSpec),
				Math.round((float) ((View.MeasureSpec.getSize(widthMeasureSpec)
						/ chartXDataLength - 2) * valueY)
						+ chartBottomTitleOffset));
	}

	@Override
	protected void setSizesForHDPI() {
		super.setSizesForHDPI();
		// Each call applies the base scaling and then adds 10, e.g. 60 → 40 → 50.
		this.yOffsetFirstBottom += 10;
	}

	@Override
	protected void signChartYData(Canvas canvas) {
		List<Line> lines = getHorizontalLines();

		int stepX = (getWidth() - offsetStartEnd) / chartXDataLength;

		Paint chartPaint = new Paint();
		chartPaint.setColor(Color.parseColor(chartXDataTextColor));
		chartPaint.setTextSize(textSize);

		for (int i = 0; i < lines.size(); i++) {
			Line line = lines.get(i);
			// Float labels print in Java float form, e.g. 2.5 or 0.0.
			String value = chartYData[i] + "";
			Rect bounds = new Rect();
			chartPaint.getTextBounds(value, 0, value.length() - 1, bounds);
			canvas.drawText(value, (int) line.startx - stepX
					+ chartYDataTextVerticalOffset,
					(int) line.starty + bounds.height() / 2, chartPaint);
		}
	}
}
