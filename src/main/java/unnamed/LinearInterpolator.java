/*
 * Evaluates at x the straight line through (x0, y0) and (x1, y1); x0 must differ from x1.
 */
package unnamed;

public class LinearInterpolator {
    public double interpolate(double y0, int x0, double y1, int x1, int x) {
        return y0 + ((y0 - y1) / (x0 - x1)) * (x - x0);
    }
}
