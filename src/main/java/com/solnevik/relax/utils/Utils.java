/*
 * Formats today's date in the default time zone with US digits, and shuffles with Fisher–Yates
 * into a copy, leaving the input untouched.
 */
package com.solnevik.relax.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Utils {

    private static final Random random = new Random();

    /**
     * Today's date in the given pattern, e.g. "yyyyMMdd".
     */
    public static String formatDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /**
     * A random permutation of the given values, as a new array.
     */
    public static int[] shuffle(int[] values) {
        int[] result = values.clone();
        // Each step swaps slot i with a random slot from 0 to i: for length 3, i=2 picks j in
        // 0..2, then i=1 picks j in 0..1. Empty or one-element arrays skip the loop.
        for (int i = result.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = result[i];
            result[i] = result[j];
            result[j] = t;
        }
        return result;
    }
}
