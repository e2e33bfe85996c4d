package com.seltelin.i18n;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import junit.framework.TestCase;

public class I18nDateTest extends TestCase {

    /*
     * Test for the I18nDate constructor
     * 
     * Both the constructor should provided the same toString value
     */
    public void testConstructors() {

        Date dObj = new Date();
        I18nDate d1 = new I18nDate(dObj);
        I18nDate d2 = new I18nDate(dObj.getTime());

        // Date equality compares only the millisecond time, so both constructors must keep it
        // unchanged.
        assertEquals(d1, d2);
        assertEquals(d1.toString(), d2.toString());

    }

    /*
     * Test for the I18nDate toString
     * 
     * With a hard coded time, verify the toString method.
     */
    public void testToString() {

        DateFormat df;
        String toEnString;
        Date dateObj;

        df = DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH);
        dateObj = new Date(1081950877562l);

        I18nDate i18nDate = new I18nDate(1081950877562l);
        toEnString = dateObj.toString();
        // Passes only while the current locale names days, months and zones the way Date.toString
        // does.
        assertEquals(toEnString, i18nDate.toString());
    }

    /*
     * Make sure different languages will return different strings
     */
    public void testIsNotEn() {
        String currLang = new I18nDate().toString();
        // This leaves the shared current locale set to Chinese for any code that runs afterwards.
        LocaleKeys.getInstance().setCurrentLocale(Locale.CHINESE);

        String zhLang = new I18nDate().toString();

        boolean bDiff = false;

        if (0 != currLang.compareTo(zhLang)) {
            bDiff = true;
        }

        assertTrue(bDiff);
    }

}
