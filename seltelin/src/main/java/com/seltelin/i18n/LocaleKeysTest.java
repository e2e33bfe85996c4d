/*
 * Checks that LocaleKeys turns locale strings of the form language or language_COUNTRY into the
 * matching Locale. Each step sets the current locale from a string on the instance from
 * getInstance and reads it back; the steps share that state, so the test ends with Russian as the
 * current locale.
 */
package com.seltelin.i18n;

import java.util.Locale;

import junit.framework.TestCase;

public class LocaleKeysTest extends TestCase {

    /*
     * Languages tested here:
     * 
     * English GB : en_GB
     * Chinese TW : zh_TW
     * Chinese CN : zh_CN
     * Portuguese BR : pt_BR
     * German : de
     * Spanish  AR : es_AR  
     * French : fr
     * Korean : ko
     * Russian : ru
     */
    public void testLocaleParse() {

        LocaleKeys localeKeys = LocaleKeys.getInstance();
        Locale tmpLocale = null;

        String testString = "en_GB";
        Locale expUK = Locale.UK;
        // Locale.UK equals a Locale built from en and GB, so the string must split at the
        // underscore into language and country.
        localeKeys.setCurrentLocale(testString);
        tmpLocale = localeKeys.getCurrentLocale();
        assertEquals(localeKeys.getCurrentLocale(), expUK);

        testString = "zh_TW";
        // TRADITIONAL_CHINESE is zh_TW and SIMPLIFIED_CHINESE below is zh_CN, so the country part
        // matters.
        Locale expZhTW = Locale.TRADITIONAL_CHINESE;
        localeKeys.setCurrentLocale(testString);
        tmpLocale = localeKeys.getCurrentLocale();
        assertEquals(tmpLocale, expZhTW);

        testString = "zh_CN";
        Locale expZhCN = Locale.SIMPLIFIED_CHINESE;
        localeKeys.setCurrentLocale(testString);
        tmpLocale = localeKeys.getCurrentLocale();
        assertEquals(tmpLocale, expZhCN);

        testString = "pt_BR";
        Locale expPtBR = new Locale("pt", "BR", "");
        localeKeys.setCurrentLocale(testString);
        assertEquals(localeKeys.getCurrentLocale(), expPtBR);

        testString = "de";
        Locale expDe = Locale.GERMAN;
        // A bare language code must give a Locale with an empty country, as Locale.GERMAN has.
        localeKeys.setCurrentLocale(testString);
        assertEquals(localeKeys.getCurrentLocale(), expDe);

        testString = "es_AR";
        Locale expEsAr = new Locale("es", "AR", "");
        localeKeys.setCurrentLocale(testString);
        assertEquals(localeKeys.getCurrentLocale(), expEsAr);

        testString = "fr";
        Locale expFr = Locale.FRENCH;
        localeKeys.setCurrentLocale(testString);
        assertEquals(localeKeys.getCurrentLocale(), expFr);

        testString = "ko";
        Locale expKo = Locale.KOREAN;
        localeKeys.setCurrentLocale(testString);
        assertEquals(localeKeys.getCurrentLocale(), expKo);

        testString = "ru";
        Locale expRu = new Locale("ru", "", "");
        localeKeys.setCurrentLocale(testString);
        assertEquals(localeKeys.getCurrentLocale(), expRu);

    }

}
