/*
 * Strips a string down to its letters.
 */
package com.valvador.app.helpers;

public class MyUtils {

    /**
     * Keeps only the letters, so "Belu´s" gives "Belus".
     */
    public static String getOnlyStrings(String text) {
        // \p{L} matches a letter in any script, so digits, spaces and punctuation are dropped too.
        // For example, "a b1" gives "ab".
        return text.replaceAll("[^\\p{L}]", "");
    }
}
