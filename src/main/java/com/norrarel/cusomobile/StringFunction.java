package com.norrarel.cusomobile;

import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small text helpers.
 */
public class StringFunction {

    /** Reads value with fromPattern and writes it again with toPattern. */
    public static String formatDate(String value, String fromPattern, String toPattern) throws ParseException {
        SimpleDateFormat from = new SimpleDateFormat(fromPattern);
        SimpleDateFormat to = new SimpleDateFormat(toPattern);
        Date date = from.parse(value);
        return to.format(date);
    }

    /**
     * Turns an amount shown with the default locale's separators into the plain form that
     * Double.parseDouble reads: grouping removed, decimal separator written as a point. Under
     * German symbols "1.234,5" becomes "1234.5".
     */
    public static String plainNumber(String text) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        return text.replace(String.valueOf(symbols.getGroupingSeparator()), "").replace(symbols.getDecimalSeparator(), '.');
    }
}
