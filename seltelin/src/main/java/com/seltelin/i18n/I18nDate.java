package com.seltelin.i18n;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
 * I18Date class will handle the i18n issues: its string form is localized to the current locale.
 */

public class I18nDate extends Date {

    /**
     * A null date throws NullPointerException here.
     */
    public I18nDate(Date date) {
        super(date.getTime());
    }

    public I18nDate(long time) {
        super(time);
    }

    public I18nDate() {
        super();
    }

    /*
     * Returns the date in localized string
     */
    public static String localize(Date date) {
        SimpleDateFormat formatter;

        Locale currentLocale = LocaleKeys.getInstance().getCurrentLocale();
        // Same layout as Date.toString, but day, month and zone names follow the current locale.
        formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", currentLocale);

        String dateString = formatter.format(date);
        return dateString;
    }

    /*
     * Returns the date formatted with the given DateFormat style in the current locale.
     */
    public String format(int formatStyle) {
        DateFormat formatter;

        // formatStyle takes a DateFormat constant such as SHORT or LONG; other values throw
        // IllegalArgumentException.
        formatter = DateFormat.getDateInstance(formatStyle, LocaleKeys.getInstance().getCurrentLocale());
        return formatter.format(this);
    }

    public String toString() {
        return localize(this);
    }

}
