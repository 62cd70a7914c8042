/*
 * Formats a Double with digit grouping and two fixed decimals using default-locale separators;
 * null gives an empty string.
 */
package de.valrotec.oneclick.commons.util;

import java.text.DecimalFormat;

public class NumberFormatUtil {

    public static String asCurrency(Double value){
        String result = "";
        if(value != null) {
            DecimalFormat df = new DecimalFormat(",##0.00");
            result = df.format(value);
        }
        return result;
    }
}
