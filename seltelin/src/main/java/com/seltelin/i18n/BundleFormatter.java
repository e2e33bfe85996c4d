/*
 * Fills MessageFormat patterns with arguments for a given locale, or for the current LocaleKeys
 * locale.
 */
package com.seltelin.i18n;

import java.text.MessageFormat;
import java.util.Locale;

public class BundleFormatter {
    public static String getString(String pattern, Object[] arguments) {
        return getString(pattern, arguments, LocaleKeys.getInstance().getCurrentLocale());
    }

    public static String getString(String pattern, Object[] arguments, Locale locale) {
        MessageFormat formatter = new MessageFormat("");

        // Set before applyPattern so subformats in the pattern, like {0,number}, are built for
        // this locale.
        formatter.setLocale(locale);
        formatter.applyPattern(pattern);

        String output = formatter.format(arguments);

        return output;
    }
}
