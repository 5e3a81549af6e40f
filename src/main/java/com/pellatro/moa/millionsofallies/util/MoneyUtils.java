/*
 * Strips trailing zeros from the fractional part of a BigDecimal by rebuilding its string form.
 */
package com.pellatro.moa.millionsofallies.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MoneyUtils {

    public static BigDecimal removeAmtLastZero(BigDecimal amt) {
        String amtStr = amt.toString();
        if (amtStr.indexOf(".") != -1) {
            String[] splitStr = amtStr.split("\\.");
            String decimalStr = splitStr[1];
            List<String> decimalList = new ArrayList<>();
            boolean hasNotZero = false;
            // Scanning from the last digit, zeros are skipped until the first non-zero digit, and
            // after that every digit, zeros included, is kept in reverse order; e.g. "3400" keeps
            // 4 then 3, and "1020" keeps 2, 0, 1.
            for (int i = decimalStr.length() - 1; i > -1; i--) {
                String splitCache = String.valueOf(decimalStr.charAt(i));
                if (!splitCache.equals("0")) {
                    hasNotZero = true;
                }
                if (splitCache.equals("0") && !hasNotZero) {
                } else {
                    decimalList.add(splitCache);
                }
            }
            StringBuffer trimmedDecimal = new StringBuffer();
            for (int j = decimalList.size() - 1; j > -1; j--) {
                trimmedDecimal.append(decimalList.get(j));
            }
            // Reversing the kept digits restores "34", so 12.3400 becomes 12.34; an all-zero
            // fraction gives "12.", which BigDecimal reads as 12.
            amtStr = String.format("%s.%s",splitStr[0], trimmedDecimal.toString());
        }
        return new BigDecimal(amtStr);
    }
}
