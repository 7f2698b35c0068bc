/*
 * Converts an integer greedily: for each value from 1000 down, its numeral is appended while the
 * number still covers it. So 1994 gives M, CM, XC and IV, that is MCMXCIV. Zero or negative input
 * gives an empty string.
 */
package me.elnelix.pickaxelevels.util;

public final class RomanNumeral {

    private static final int[] VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
    private static final String[] NUMERALS = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };

    private RomanNumeral() {}

    public static String toRoman(int number) {
        StringBuilder roman = new StringBuilder();

        for (int i = 0; i < VALUES.length; i++) {
            for (; number >= VALUES[i]; number -= VALUES[i]) {
                roman.append(NUMERALS[i]);
            }
        }

        return roman.toString();
    }
}
