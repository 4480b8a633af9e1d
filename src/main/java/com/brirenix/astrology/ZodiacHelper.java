/*
 * Translates between a sign number and its data. Seven parallel tables give each sign's English
 * key and its string and image resource ids. getZodiacIndex turns a month and day into a sign
 * number, and getIndexByName turns a display name back into one. The tables share one order, so
 * moving or inserting an entry in one table but not the others mismatches names, dates and icons
 * for the later signs. The getters do no range check, while both reverse lookups fall back to 1.
 */
package com.brirenix.astrology;

import android.content.Context;

import com.brirenix.astrology.app.MyApplication;

/**
 * Sign lookups. Signs are numbered 1 to 12 starting at aquarius, as in SelectSignFragment; every
 * array is indexed by sign - 1.
 */
public class ZodiacHelper {

    /**
     * Plain-text keys rather than resources, so they do not change with the device language.
     */
    private static final String[] KEYS = {"aquarius", "pisces", "aries", "taurus", "gemini",
            "cancer", "leo", "virgo", "libra", "scorpio", "sagittarius", "capricorn"};

    /**
     * getIndexByName reads these too; if two names resolved to the same text, the earlier sign
     * would win.
     */
    private static final int[] NAMES = {R.string.sign_name_aquarius, R.string.sign_name_pisces,
            R.string.sign_name_aries, R.string.sign_name_taurus, R.string.sign_name_gemini,
            R.string.sign_name_cancer, R.string.sign_name_leo, R.string.sign_name_virgo,
            R.string.sign_name_libra, R.string.sign_name_scorpio, R.string.sign_name_sagittarius,
            R.string.sign_name_capricorn};

    /**
     * Resource ids are stored as given; each getter returns the id and leaves resolving it to the
     * caller.
     */
    private static final int[] ENGLISH_NAMES = {R.string.sign_english_aquarius,
            R.string.sign_english_pisces, R.string.sign_english_aries, R.string.sign_english_taurus,
            R.string.sign_english_gemini, R.string.sign_english_cancer, R.string.sign_english_leo,
            R.string.sign_english_virgo, R.string.sign_english_libra, R.string.sign_english_scorpio,
            R.string.sign_english_sagittarius, R.string.sign_english_capricorn};

    private static final int[] DATES = {R.string.sign_date_aquarius, R.string.sign_date_pisces,
            R.string.sign_date_aries, R.string.sign_date_taurus, R.string.sign_date_gemini,
            R.string.sign_date_cancer, R.string.sign_date_leo, R.string.sign_date_virgo,
            R.string.sign_date_libra, R.string.sign_date_scorpio, R.string.sign_date_sagittarius,
            R.string.sign_date_capricorn};

    /**
     * The white and purple variants follow the order of the other tables, so one sign number
     * selects both.
     */
    private static final int[] WHITE_ICONS = {R.mipmap.sign_white_aquarius,
            R.mipmap.sign_white_pisces, R.mipmap.sign_white_aries, R.mipmap.sign_white_taurus,
            R.mipmap.sign_white_gemini, R.mipmap.sign_white_cancer, R.mipmap.sign_white_leo,
            R.mipmap.sign_white_virgo, R.mipmap.sign_white_libra, R.mipmap.sign_white_scorpio,
            R.mipmap.sign_white_sagittarius, R.mipmap.sign_white_capricorn};

    private static final int[] PURPLE_ICONS = {R.mipmap.sign_purple_aquarius,
            R.mipmap.sign_purple_pisces, R.mipmap.sign_purple_aries, R.mipmap.sign_purple_taurus,
            R.mipmap.sign_purple_gemini, R.mipmap.sign_purple_cancer, R.mipmap.sign_purple_leo,
            R.mipmap.sign_purple_virgo, R.mipmap.sign_purple_libra, R.mipmap.sign_purple_scorpio,
            R.mipmap.sign_purple_sagittarius, R.mipmap.sign_purple_capricorn};

    private static final int[] TITLE_IMAGES = {R.mipmap.sign_title_aquarius,
            R.mipmap.sign_title_pisces, R.mipmap.sign_title_aries, R.mipmap.sign_title_taurus,
            R.mipmap.sign_title_gemini, R.mipmap.sign_title_cancer, R.mipmap.sign_title_leo,
            R.mipmap.sign_title_virgo, R.mipmap.sign_title_libra, R.mipmap.sign_title_scorpio,
            R.mipmap.sign_title_sagittarius, R.mipmap.sign_title_capricorn};

    /**
     * Sign n begins in month n on this day (aquarius on 1.20 ... capricorn on 12.22), matching
     * the date range strings.
     */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    public static String getEnglishKey(int sign) {
        // Sign 0 gives index -1 and sign 13 gives index 12, and both throw
        // ArrayIndexOutOfBoundsException.
        return KEYS[sign - 1];
    }

    public static int getNameRes(int sign) {
        return NAMES[sign - 1];
    }

    public static int getEnglishNameRes(int sign) {
        return ENGLISH_NAMES[sign - 1];
    }

    public static int getDateRes(int sign) {
        return DATES[sign - 1];
    }

    public static int getWhiteIconRes(int sign) {
        return WHITE_ICONS[sign - 1];
    }

    public static int getPurpleIconRes(int sign) {
        return PURPLE_ICONS[sign - 1];
    }

    public static int getTitleImageRes(int sign) {
        return TITLE_IMAGES[sign - 1];
    }

    /**
     * month is 1 to 12. Before the start day the date still belongs to the previous sign, so
     * 1.19 gives 12 (capricorn). An invalid month gives 1.
     */
    public static int getZodiacIndex(int month, int day) {
        // Only the month is checked; the day is used as given.
        if (month < 1 || month > 12) {
            return 1;
        }
        // Example: 3.21 meets START_DAYS[2] = 21 and gives 3 (aries), while 3.20 falls short and
        // gives 2 (pisces).
        int sign = day >= START_DAYS[month - 1] ? month : month - 1;
        // Only a January date before its start day yields 0 here, which wraps round to 12.
        return sign == 0 ? 12 : sign;
    }

    /**
     * The sign whose name string (e.g. "白羊座") equals name; 1 when none does.
     */
    public static int getIndexByName(String name) {
        // This is null before MyApplication.onCreate, so calling this method earlier throws
        // NullPointerException.
        Context context = MyApplication.getContext();
        for (int i = 0; i < NAMES.length; i++) {
            // Compared with equals against strings for the current locale, so a name in another
            // language or with extra spaces matches nothing.
            if (context.getString(NAMES[i]).equals(name)) {
                return i + 1;
            }
        }
        // A caller cannot tell this fallback from a real match on sign 1.
        return 1;
    }
}
