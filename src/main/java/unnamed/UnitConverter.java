/*
 * Flag 0 multiplies the value by a fixed factor; any other flag returns it unchanged.
 */
package unnamed;

public class UnitConverter {
    public static double convert(double value, int flag) {
        switch (flag) {
            case 0:
                return 0.0393700787 * value;
            default:
                return value;
        }
    }
}
