/*
 * Formats dates as day.month.year text and computes the date a given number of days from now in
 * that format; a null date yields an empty string.
 */
package de.valrotec.oneclick.commons.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final String DATE_FORMAT = "dd.MM.yyyy";

    public static String formatDate(Date date){
    	return formatDate(date, DATE_FORMAT);
    }
    
    public static String formatDate(Date date, String formatStr){
        String result = "";
        if(date != null){
            // A new formatter is built per call because SimpleDateFormat instances are not
            // thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.GERMANY);
            result = sdf.format(date);
        }
        return result;
    }
    
    /**
     * Calculates 'gueltig bis'
     *
     * @param gueltigkeitsDauer
     *            GueltigkeitsDauer
     */
    public static String getGueltigBisDatum(int gueltigkeitsDauer) {

            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
            Calendar calendar = Calendar.getInstance();
            // Calendar.add rolls month and year over as needed, so 30 days from late in a month
            // lands in the next month, and negative values go back in time.
            calendar.add(Calendar.DATE, gueltigkeitsDauer);
            return dateFormat.format(calendar.getTime());
    }
}
