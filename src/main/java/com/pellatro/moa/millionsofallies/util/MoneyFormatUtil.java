/*
 * Parses a numeric string as a double and formats it with Chinese-locale digit grouping, e.g.
 * "1234567.5" to "1,234,567.5".
 */
package com.pellatro.moa.millionsofallies.util;

import java.text.NumberFormat;
import java.util.Locale;

public class MoneyFormatUtil {

    public static String format(String number) {
        double num = Double.parseDouble(number);
        NumberFormat format = NumberFormat.getInstance(Locale.CHINA);
        return format.format(num);
    }
}
