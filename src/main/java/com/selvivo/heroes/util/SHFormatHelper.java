package com.selvivo.heroes.util;

import java.util.Locale;

public class SHFormatHelper
{
    /**
     * Groups thousands with commas, e.g. 1234567 gives "1,234,567".
     */
    public static String formatNumber(int number)
    {
        // Locale.ROOT keeps the comma separator whatever the user's locale; negative numbers keep
        // their sign.
        return String.format(Locale.ROOT, "%,d", number);
    }
}
