package com.norrarel.cusomobile;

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
}
