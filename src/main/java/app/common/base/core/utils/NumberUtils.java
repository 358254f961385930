/*
 * Decimal helpers: format2 prints at most two fraction digits, and the subtract methods take an
 * exact decimal difference rounded half-up to a chosen scale.
 */
package app.common.base.core.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {

    /**
     * 保留2位小数
     */
    public static String format2(double value) {
        // The optional digits drop trailing zeros, so 2.0 gives "2" and 3.456 gives "3.46". The
        // separator follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(value);
    }

    /**
     * 两数相减
     */
    public static double subtractToDouble(double value1, double value2, int scale) {
        // Building from Double.toString keeps the short decimal form, so 0.3 minus 0.1 gives
        // exactly 0.2, not 0.19999999999999998.
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(value1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(value2));
        BigDecimal subtractValue = bigDecimal1.subtract(bigDecimal2);
        return subtractValue.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 两数相减
     */
    public static String subtractToString(double value1, double value2, int scale) {
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(value1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(value2));
        BigDecimal subtractValue = bigDecimal1.subtract(bigDecimal2);
        // toPlainString keeps the scale's trailing zeros and never uses exponent form: 5.0 minus
        // 1.0 at scale 2 gives "4.00".
        return subtractValue.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

}
