/*
 * Draws several data series as a line chart on a 12-column grid. The constructor flattens all
 * series into one array and derives three things from it: a list of round Y labels (chartYData),
 * the number of rows (valueY) and the row whose label is 0. onDraw then lays out the grid, whose
 * spacing sets stepPoints, and fixes startPoint on the zero row. It maps each value to pixels
 * through getPointsForChart and getOffsetForPoint. Line segments for every series are drawn before
 * any markers, and a two-column legend goes under the grid. onMeasure sizes the height from
 * valueY, so normalization has to finish in the constructor.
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

/**
 * custom class for drawing linechart. Class extends from View.
 *
 */

public class LineChart extends View {
	/**
	 * Value gap between neighbouring Y labels; the default 5 stays unless the constructor receives
	 * a positive step.
	 */
	protected int stepChartsY = 5;
	/**
	 * Y labels from the top row to the bottom, each stepChartsY below the previous one; index i
	 * matches horizontal line i.
	 */
	protected int[] chartYData;
	/**
	 * Number of horizontal rows and Y labels, set by getNormalizeChartYData.
	 */
	protected int valueY;
	/**
	 * Index of the label equal to 0; onDraw anchors every series on this row. It keeps its prior
	 * value when no label is 0.
	 */
	protected int zeroPosition;
	/**
	 * Pixel width of one column, written as a side effect of getHorizontalLines and read when
	 * values are converted to points.
	 */
	protected int stepPoints;
	/**
	 * Pixels taken out of the view width before the rest is divided among the columns.
	 */
	protected int offsetStartEnd = 45;
	/**
	 * First column on the zero row, set in onDraw before any series is converted to points.
	 */
	protected Point startPoint;
	/**
	 * X labels, one per vertical line; their count fixes the number of columns and how many values
	 * each series may hold.
	 */
	protected String[] chartXData = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };
	protected int chartXDataLength;
	protected List<StatisticActivity.ChartSeries> chartLineObj;
	protected float textSize = 25;
	protected float textSizeTitle = 25;
	protected int chartXDataTextVerticalOffset = 25;
	protected int chartYDataTextVerticalOffset = 10;
	protected String chartXDataTextColor = "#A4A4A4";
	protected int countDifferentCharts = 4;
	protected int chartBottomTitleOffset = 0;
	protected int yOffsetFirstBottom = 60;
	protected int yOffsetFirstBottomConst = 40;
	/**
	 * Multiplied by 50 to place the second legend column, e.g. 6 puts the text at x 330 and the
	 * marker at x 310.
	 */
	protected int scaleFactorChartDataLabels = 6;

	public LineChart(Context context, List<StatisticActivity.ChartSeries> chartLineObj) {
		// Passing 0 keeps the default stepChartsY of 5.
		this(context, chartLineObj, 0);
	}

	public LineChart(Context context, List<StatisticActivity.ChartSeries> chartLineObj,
			int stepChartsYA) {
		super(context);
		float[][] chartYDataTemp = new float[chartLineObj.size()][];
		for (int i = 0; i < chartLineObj.size(); i++) {
			chartYDataTemp[i] = chartLineObj.get(i).values;
		}
		
		if (stepChartsYA > 0)
			stepChartsY = stepChartsYA;

		// Screens at or below high density get smaller text and offsets; this runs before
		// chartBottomTitleOffset is derived from those offsets.
		if (getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_HIGH) {
			setSizesForHDPI();
		}

		// Set before normalization because it sizes the flat array holding all series, so each
		// series may hold at most chartXDataLength values.
		countDifferentCharts = chartLineObj.size();
		chartXDataLength = chartXData.length;
		this.chartLineObj = chartLineObj;
		chartYData = getNormalizeChartYData(chartYDataTemp);
		// Legend height is one row per series plus the first offset, e.g. 3 series at default
		// sizes give 3 × 40 + 60 = 180.
		chartBottomTitleOffset = chartLineObj.size() * yOffsetFirstBottomConst
				+ yOffsetFirstBottom;
	}

	/**
	 * Debug method. Not using in real work
	 * 
	 * @param values
	 *            - chart data values for converting to String representation
	 * @return - result of conversion chart float data
	 */
	@SuppressWarnings("unused")
	protected String debugArrayValues(float[] values) {
		StringBuilder sb = new StringBuilder();

		for (float value : values) {
			sb.append(value).append(", ");
		}

		return sb.toString();
	}

	/**
	 * Main drawing method for independent draw chart!
	 * 
	 * @param canvas
	 *            - default canvas object for drawing!
	 * @param chartData
	 *            - chart data for drawing
	 * @param chartColor
	 *            - chart color
	 */
	protected void drawChart(Canvas canvas, float[] chartData, String chartColor) {
		List<Point> points = getPointsForChart(chartData);

		Paint chartPaint = new Paint();
		chartPaint.setColor(Color.parseColor(chartColor));
		chartPaint.setStrokeWidth(2);

		// Joins consecutive points with straight segments, so n values give n - 1 segments.
		for (int i = 0; i < points.size() - 1; i++) {
			Point f = points.get(i);
			Point s = points.get(i + 1);
			canvas.drawLine(f.x, f.y, s.x, s.y, chartPaint);
		}
	}

	/**
	 * Draws the legend under the grid, starting from the bottom end of the first vertical line.
	 * Series alternate between two columns. Odd positions go left, with text at x 80 and the
	 * marker at x 60. Even positions go right, with text at scaleFactorChartDataLabels × 50 + 30.
	 * Each column moves down by yOffsetFirstBottomConst per entry, so with 3 series the left
	 * column holds entries 1 and 3.
	 */
	protected void drawChartDataLabels(Canvas c) {
		Paint chartPaint = new Paint();
		chartPaint.setStrokeWidth(2);

		List<Line> lines = getVerticalLines();
		Line base = lines.get(0);

		Paint blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);

		Paint chartPaint2 = new Paint();
		chartPaint2.setColor(Color.parseColor(chartXDataTextColor));
		chartPaint2.setTextSize(textSizeTitle);

		Rect bounds = new Rect();
		int tempTopY = yOffsetFirstBottom;
		int tempBottomY = yOffsetFirstBottom;
		int j = 1;
		for (StatisticActivity.ChartSeries chart : chartLineObj) {
			chartPaint.setColor(Color.parseColor(chart.color));
			int outerOffC = 80;
			int outerCircleX = 60;

			if (j % 2 == 0) {
				// even labels go into the second column
				c.drawText(chart.title, scaleFactorChartDataLabels * 50 + 30,
						base.endy + tempBottomY, chartPaint2);

				chartPaint2.getTextBounds(chart.title, 0,
						chart.title.length() - 1, bounds);

				// The marker is a colored disc of radius 12 under a black disc of radius 8, which
				// leaves a ring. Its centre is lifted by half the measured text height to line up
				// with the title.
				c.drawCircle(scaleFactorChartDataLabels * 50 + 10, base.endy
						+ tempBottomY - bounds.height() / 2f, 12, chartPaint);
				c.drawCircle(scaleFactorChartDataLabels * 50 + 10, base.endy
						+ tempBottomY - bounds.height() / 2f, 8, blackPaint);
				tempBottomY += yOffsetFirstBottomConst;
			} else {
				c.drawText(chart.title, outerOffC, base.endy
						+ tempTopY, chartPaint2);
				chartPaint2.getTextBounds(chart.title, 0,
						chart.title.length() - 1, bounds);
				c.drawCircle(outerCircleX, base.endy + tempTopY
						- bounds.height() / 2f, 12, chartPaint);
				c.drawCircle(outerCircleX, base.endy + tempTopY
						- bounds.height() / 2f, 8, blackPaint);
				tempTopY += yOffsetFirstBottomConst;
			}

			j++;
		}
	}

	/**
	 * Draw additional circles for chart point
	 * 
	 * @param canvas
	 *            - default canvas for drawing chart
	 * @param chartData
	 *            - chart data for draw
	 * @param chartColor
	 *            - chart color for draw
	 */
	protected void drawCircle(Canvas canvas, float[] chartData, String chartColor) {
		List<Point> points = getPointsForChart(chartData);

		Paint chartPaint2 = new Paint();
		chartPaint2.setAlpha(0xFF);
		chartPaint2.setColor(Color.BLACK);
		chartPaint2.setStrokeWidth(2);

		Paint chartPaint3 = new Paint();
		chartPaint3.setAlpha(0xFF);
		chartPaint3.setColor(Color.parseColor(chartColor));
		chartPaint3.setStrokeWidth(2);

		// Starts from the second point, so the first value of each series gets no marker; each
		// marker is a radius 8 disc in the series color under a black radius 5 disc.
		for (int i = 0; i < points.size() - 1; i++) {
			Point xy = points.get(i + 1);
			canvas.drawCircle(xy.x, xy.y, 8, chartPaint3);
			canvas.drawCircle(xy.x, xy.y, 5, chartPaint2);
		}
	}

	/**
	 * Builds one horizontal grid line per Y label, stepX apart from y = stepX, each running from x
	 * = stepX to 12.3 × stepX. Example: width 1005 with offsetStartEnd 45 gives stepX 960 / 12 =
	 * 80, lines at y 80, 160, ... ending at x 984. Also stores stepX in stepPoints, which point
	 * conversion depends on.
	 */
	protected List<Line> getHorizontalLines() {
		List<Line> lines = new ArrayList<>();

		int stepX = (getWidth() - offsetStartEnd) / chartXDataLength;
		stepPoints = stepX;

		int startY = stepX;
		int tempY = 0;
		for (int i = 0; i < valueY; i++) {
			Line line = new Line(startY, startY + tempY, startY * 12.3f,
					startY + tempY);
			lines.add(line);
			tempY += stepX;
		}

		return lines;
	}

	/**
	 * Find max value in chart data
	 * 
	 * @param array
	 *            - chart data
	 * @return - max value
	 */
	public float getMaxValue(float[] array) {
		float max = Float.MIN_VALUE;

		for (int i = 0; i < array.length; i++) {
			if (array[i] > max) {
				max = array[i];
			}
		}
		return max;
	}

	/**
	 * Return min value in chart data
	 * 
	 * @param array
	 *            - chart data
	 * @return - min value
	 */
	protected float getMinValue(float[] array) {
		float max = Float.MAX_VALUE;

		for (int i = 0; i < array.length; i++) {
			if (array[i] < max) {
				max = array[i];
			}
		}
		return max;
	}

	/**
	 * Return normalized chart Y axis data
	 * 
	 * @param chartData
	 *            - chart data for all lines on the chart.
	 * @return - normalized data for this chart
	 */
	protected int[] getNormalizeChartYData(float[][] chartData) {
		// Flattens every series into one array to find the global maximum and minimum. It widens
		// them outward to multiples of stepChartsY and lists the labels from the top down. Example
		// with step 5, max 23.4 and min 3.2: maxI goes 23 → 24 → 25, and minI goes 3 → 4 and is
		// then decremented to 0. valueY = 25 / 5 + 0 / 5 + 1 = 6, the labels are 25, 20, 15, 10,
		// 5, 0, and zeroPosition is 5.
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

		int maxI = (int) max;
		if ((maxI <= max) && (max > 0)) {
			maxI++;
		} else {
			maxI--;
		}

		while (maxI % stepChartsY != 0) {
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

		// A minimum of exactly 0 fails the positive test above and becomes -1, so it is reset
		// here.
		if (min == 0) {
			minI = 0;
		}

		if (minI != 0) {
			while (minI % stepChartsY != 0) {
				minI--;
			}
		}

		// When both bounds are positive, the rows run from maxI down to 0 rather than to minI, so
		// the last label is 0.
		if (maxI > 0 && minI > 0) {
			valueY = maxI / (stepChartsY) + 1;
		} else {
			valueY = Math.abs(maxI) / (stepChartsY) + Math.abs(minI)
					/ (stepChartsY) + 1;
		}

		int startValue = maxI;

		int[] normalizeChartData = new int[valueY];
		int startIndex = 0;
		while (startIndex < valueY) {
			normalizeChartData[startIndex] = startValue;
			if (startValue == 0) {
				zeroPosition = startIndex;
			}
			startValue = startValue - stepChartsY;
			startIndex++;
		}

		return normalizeChartData;
	}

	/**
	 * Find offset for chart data value
	 * 
	 * @param chartYDatas
	 *            - Y data for chart
	 * @param pointData
	 *            - chart data value
	 * @return - offset for value in chart data
	 */
	protected float getOffsetForPoint(int[] chartYDatas, float pointData) {
		// Finds the pair of adjacent labels that brackets the value and returns pixels per value
		// unit: stepPoints divided by their gap. With equal gaps this is stepPoints / stepChartsY,
		// e.g. 80 / 5 = 16. When several pairs match, the last and lowest one wins. When none
		// matches, both bounds stay 0 and the float division gives infinity.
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

	/**
	 * Return points for chart from chart data
	 * 
	 * @param chartYDataCurrent
	 *            - chart data
	 * @return - points for chart
	 */
	protected List<Point> getPointsForChart(float[] chartYDataCurrent) {
		// Places value i at x = startPoint.x + i × stepPoints and y = startPoint.y minus value ×
		// pixels per unit, so positive values rise above the zero row and negative ones fall below
		// it. Needs startPoint and stepPoints from onDraw. Example: 16 px per unit and value 12.5
		// put the point 200 px above the zero row.
		List<Point> points = new ArrayList<>();

		int the_offsetX = 0;
		for (int i = 0; i < chartYDataCurrent.length; i++) {
			float offset = getOffsetForPoint(chartYData, chartYDataCurrent[i]);
			float point = (float) startPoint.y - (chartYDataCurrent[i] * offset);
			points.add(new Point(startPoint.x + the_offsetX, point));
			the_offsetX += stepPoints;
		}

		return points;
	}

	/**
	 * One vertical line per X label, at x = stepX, 2 × stepX, ... The compound assignment in the
	 * first argument runs before the third argument reads startX, so both ends share the new x.
	 * The lines span y from 0.7 × stepX to (valueY + 0.2) × stepX. With stepX 80 and valueY 6 that
	 * is 56 to 496, a little beyond the horizontal lines at 80 and 480.
	 */
	protected List<Line> getVerticalLines() {
		List<Line> lines = new ArrayList<>();

		int startX = 0;
		int stepX = (getWidth() - offsetStartEnd) / chartXDataLength;

		for (int i = 0; i < chartXDataLength; i++) {
			Line line = new Line((startX += stepX), stepX * 0.7F, startX,
					stepX * (valueY + 0.2f));
			lines.add(line);
		}

		return lines;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint chartPaint = new Paint();
		chartPaint.setColor(Color.parseColor("#848484"));
		chartPaint.setStrokeWidth(1);

		List<Line> lines = getVerticalLines();
		for (Line line : lines) {
			canvas.drawLine(line.startx, line.starty, line.endx, line.endy,
					chartPaint);
		}

		List<Line> linesY = getHorizontalLines();
		for (Line line : linesY) {
			canvas.drawLine(line.startx, line.starty, line.endx, line.endy,
					chartPaint);
		}

		signChartYData(canvas);
		signChartXData(canvas);
		// Uses zeroPosition to pick a horizontal line; this has to happen before any series is
		// turned into points.
		startPoint = new Point(lines.get(0).startx,
				linesY.get(zeroPosition).endy);

		// All series lines are drawn first and all markers after, so no line covers another
		// series' marker.
		for (StatisticActivity.ChartSeries chartLine : chartLineObj) {
			drawChart(canvas, chartLine.values, chartLine.color);
		}

		for (StatisticActivity.ChartSeries chartLine : chartLineObj) {
			drawCircle(canvas, chartLine.values, chartLine.color);
		}

		drawChartDataLabels(canvas);

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Keeps the measured width and sets the height to (width / 12 - 2) × (valueY + 1) + 100 in
		// integer math, e.g. width 1080 and valueY 6 give 88 × 7 + 100 = 716.
		setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
				(View.MeasureSpec.getSize(widthMeasureSpec) / chartXDataLength - 2)
						* (valueY + 1) + 100);
	}

	/**
	 * Set sizes for HDPI screens
	 */
	protected void setSizesForHDPI() {
		textSize = 15;
		textSizeTitle = 17;
		offsetStartEnd = 30;
		// The compound division narrows back to int, so 60 becomes 40 and 40 becomes 26.
		this.yOffsetFirstBottom /= 1.5f;
		this.yOffsetFirstBottomConst /= 1.5f;
		this.chartXDataTextVerticalOffset = 20;
		this.chartYDataTextVerticalOffset = 5;
		scaleFactorChartDataLabels = 5;
	}

	/**
	 * Signs the X axis. Needs instead custom charts
	 * 
	 * @param canvas
	 *            - default canvas for draw chart
	 */
	protected void signChartXData(Canvas canvas) {
		List<Line> lines = getVerticalLines();

		Paint chartPaint = new Paint();
		chartPaint.setColor(Color.parseColor(chartXDataTextColor));
		chartPaint.setTextSize(textSize);

		for (int i = 0; i < lines.size(); i++) {
			Line line = lines.get(i);
			String value = chartXData[i];
			Rect bounds = new Rect();
			chartPaint.getTextBounds(value, 0, value.length() - 1, bounds);
			// Labels sit 10 px above the top of each vertical line, shifted left by half the
			// measured text height.
			canvas.drawText(value, (int) line.endx - bounds.height() / 2,
					(int) line.starty - 10, chartPaint);
		}
	}

	/**
	 * Signs the chart data on Y axis.
	 * 
	 * @param canvas
	 *            - default canvas for drawing chart
	 */
	protected void signChartYData(Canvas canvas) {
		List<Line> lines = getHorizontalLines();

		int stepX = (getWidth() - offsetStartEnd) / chartXDataLength;

		Paint chartPaint = new Paint();
		chartPaint.setColor(Color.parseColor(chartXDataTextColor));
		chartPaint.setTextSize(textSize);

		for (int i = 0; i < lines.size(); i++) {
			Line line = lines.get(i);
			String value = chartYData[i] + "";
			Rect bounds = new Rect();
			chartPaint.getTextBounds(value, 0, value.length() - 1, bounds);
			// line.startx equals stepX, so the x position reduces to chartYDataTextVerticalOffset,
			// a fixed left margin; the text is shifted down by half its measured height.
			canvas.drawText(value, (int) line.startx - stepX
					+ chartYDataTextVerticalOffset,
					(int) line.starty + bounds.height() / 2, chartPaint);
		}
	}

	/**
	 * Class Point. Used for delineate point: horizontal offset and vertical
	 * (is made from chart data)
	 * 
	 */
	public class Point {
		protected Point(float x, float y) {
			this.x = x;
			this.y = y;
		}

		/**
		 * Canvas pixel coordinates.
		 */
		float x, y;
	}

	/**
	 * Class Line. Used for delineate lines: vertical and horizontal
	 * 
	 */
	public class Line {
		protected Line(float startx, float starty, float endx, float endy) {
			this.startx = startx;
			this.endx = endx;
			this.starty = starty;
			this.endy = endy;
		}

		float startx, endx;
		float starty, endy;
	}

}
