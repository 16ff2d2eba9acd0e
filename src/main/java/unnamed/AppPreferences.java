/*
 * Stores app settings as strings in one private SharedPreferences file and reads them back with a
 * typed conversion. The two generic helpers, putString and getString, do all storage access. Each
 * typed pair turns its value into text on write and parses it on read. Each pair repeats its own
 * key literal in both methods, so the setter and getter must keep the same text to reach the same
 * entry. A null context, or any exception during access, turns a write into a no-op and makes a
 * read return the getter's default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    public static final String TAG = AppPreferences.class.getSimpleName();

    /**
     * Writes one string entry. Nothing happens when the context is null, and no result is reported
     * to the caller.
     */
    public static void putString(Context context, String key, String value) {
        if (context != null) {
            try {
                // This file name must match the one in getString, or values written here will not
                // be found on read.
                String prefName = "app_prefs";
                SharedPreferences sharedPref = context.getSharedPreferences(
                        prefName, Context.MODE_PRIVATE);
                if (sharedPref != null) {
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString(key, value);
                    // commit writes synchronously before returning, so a getString that follows
                    // sees the new value; its boolean result is ignored.
                    editor.commit();
                }
            } catch (Exception e) {
                // Failures are printed and dropped, so a write that fails goes unnoticed by the
                // caller.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the stored text for the key, or defaultValue when the key is absent.
     */
    public static String getString(Context context, String key, String defaultValue) {

        if (context != null) {
            try {
                String prefName = "app_prefs";
                SharedPreferences sharedPref = context.getSharedPreferences(
                        prefName, Context.MODE_PRIVATE);
                if (sharedPref != null) {
                    return sharedPref.getString(key, defaultValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached on a null context, a null preferences object or a caught exception; each gives
        // the caller's default.
        return defaultValue;
    }

    /**
     * Booleans are stored as the text "true" or "false" and read back with Boolean.parseBoolean.
     */
    public static void setRateApp(Context context, boolean isRateApp) {
        final String KEY = "rate_app";
        String value = String.valueOf(isRateApp);
        putString(context, KEY, value);
    }

    public static boolean isRateApp(Context context) {
        final String KEY = "rate_app";
        // An unset flag reads as false, because the default "false" parses to false.
        String value = getString(context, KEY, "false");
        return Boolean.parseBoolean(value);
    }

    public static void setDontShowAgain(Context context, boolean isDontShowAgain) {
        final String KEY = "dont_show_again";
        String value = String.valueOf(isDontShowAgain);
        putString(context, KEY, value);
    }

    public static boolean isDontShowAgain(Context context) {
        final String KEY = "dont_show_again";
        String value = getString(context, KEY, "false");
        return Boolean.parseBoolean(value);
    }

    /**
     * Longs are stored as decimal text; for example, 12345 is stored as "12345" and parsed back to
     * 12345.
     */
    public static void setPivotTime(Context context, long pivotTime) {
        final String KEY = "pivot_time";
        String value = String.valueOf(pivotTime);
        putString(context, KEY, value);
    }

    public static long getPivotTime(Context context) {
        final String KEY = "pivot_time";
        String value = getString(context, KEY, "0");
        // Parsing happens outside getString's try block, so a stored value that is not a valid
        // long makes this throw NumberFormatException.
        return Long.parseLong(value);
    }

    public static void setFilter(Context context, String filter) {
        final String KEY = "filter";
        // String.valueOf turns a null filter into the text "null", so null is stored as a value
        // rather than removing the entry.
        String value = String.valueOf(filter);
        putString(context, KEY, value);
    }

    public static String getFilter(Context context) {
        final String KEY = "filter";
        // Returns "most_popular" until a filter has been saved.
        return getString(context, KEY, "most_popular");
    }

    public static void setGenreFilter(Context context, String genreFilter) {
        final String KEY = "genre_filter";
        String value = String.valueOf(genreFilter);
        putString(context, KEY, value);
    }

    public static String getGenreFilter(Context context) {
        final String KEY = "genre_filter";
        // Uses the same "most_popular" default as getFilter, but reads a separate key.
        return getString(context, KEY, "most_popular");
    }

    public static void setCountOpenApp(Context context, int countOpenApp) {
        final String KEY = "count_open_app";
        String value = String.valueOf(countOpenApp);
        putString(context, KEY, value);
    }

    public static int getCountOpenApp(Context context) {
        final String KEY = "count_open_app";
        String value = getString(context, KEY, "0");
        // Only setCountOpenApp writes this key, and it writes an int, so its text parses back
        // within int range.
        return Integer.parseInt(value);
    }

    public static void setRepeatCount(Context context, int repeat) {
        // The key text "repeat1" must stay identical in setRepeatCount and getRepeatCount.
        final String KEY = "repeat1";
        String value = String.valueOf(repeat);
        putString(context, KEY, value);
    }

    public static int getRepeatCount(Context context) {
        final String KEY = "repeat1";
        String value = getString(context, KEY, "0");
        return Integer.parseInt(value);
    }

    public static void setFilterHelps(Context context, boolean isFilterHelps) {
        final String KEY = "filter_helps";
        String value = String.valueOf(isFilterHelps);
        putString(context, KEY, value);
    }

    public static boolean isFilterHelps(Context context) {
        final String KEY = "filter_helps";
        String value = getString(context, KEY, "false");
        return Boolean.parseBoolean(value);
    }

    public static void setAgreeTerm(Context context, boolean isAgreeTerm) {
        final String KEY = "agree_term";
        String value = String.valueOf(isAgreeTerm);
        putString(context, KEY, value);
    }

    public static boolean isAgreeTerm(Context context) {
        final String KEY = "agree_term";
        String value = getString(context, KEY, "false");
        return Boolean.parseBoolean(value);
    }

    public static void setArrange(Context context, int arrange) {
        final String KEY = "arrange";
        String value = String.valueOf(arrange);
        putString(context, KEY, value);
    }

    public static int getArrange(Context context) {
        final String KEY = "arrange";
        String value = getString(context, KEY, "0");
        return Integer.parseInt(value);
    }

    public static void setIntro(Context context, boolean showIntro) {
        final String KEY = "intro";
        String value = String.valueOf(showIntro);
        putString(context, KEY, value);
    }

    public static boolean isIntro(Context context) {
        final String KEY = "intro";
        // Unlike the other boolean getters, an unset value here reads as true.
        String value = getString(context, KEY, "true");
        return Boolean.parseBoolean(value);
    }

    public static void setPivotTimeAds(Context context, long pivotTimeAds) {
        final String KEY = "pivot_time_ads";
        String value = String.valueOf(pivotTimeAds);
        putString(context, KEY, value);
    }

    public static long getPivotTimeAds(Context context) {
        final String KEY = "pivot_time_ads";
        String value = getString(context, KEY, "0");
        return Long.parseLong(value);
    }

    public static void setDialogRemoveAds(Context context, long dialogRemoveAds) {
        // The key "dialog_remove_ads1" is written and read only by this pair.
        final String KEY = "dialog_remove_ads1";
        String value = String.valueOf(dialogRemoveAds);
        putString(context, KEY, value);
    }

    public static long getDialogRemoveAds(Context context) {
        final String KEY = "dialog_remove_ads1";
        String value = getString(context, KEY, "0");
        return Long.parseLong(value);
    }

    /**
     * The three click counters use separate keys and follow the same long text round trip.
     */
    public static void setCountClickCatOpenAds(Context context, long countClickCatOpenAds) {
        final String KEY = "count_click_cat_open_ads";
        String value = String.valueOf(countClickCatOpenAds);
        putString(context, KEY, value);
    }

    public static long getCountClickCatOpenAds(Context context) {
        final String KEY = "count_click_cat_open_ads";
        String value = getString(context, KEY, "0");
        return Long.parseLong(value);
    }

    public static void setCountClickRingOpenAds(Context context, long countClickRingOpenAds) {
        final String KEY = "count_click_ring_open_ads";
        String value = String.valueOf(countClickRingOpenAds);
        putString(context, KEY, value);
    }

    public static long getCountClickRingOpenAds(Context context) {
        final String KEY = "count_click_ring_open_ads";
        String value = getString(context, KEY, "0");
        return Long.parseLong(value);
    }

    public static void setCountClickCollectOpenAds(Context context, long countClickCollectOpenAds) {
        final String KEY = "count_click_collect_open_ads";
        String value = String.valueOf(countClickCollectOpenAds);
        putString(context, KEY, value);
    }

    public static long getCountClickCollectOpenAds(Context context) {
        final String KEY = "count_click_collect_open_ads";
        String value = getString(context, KEY, "0");
        return Long.parseLong(value);
    }

    public static void setCountOtherAds(Context context, long countOtherAds) {
        final String KEY = "count_other_ads";
        String value = String.valueOf(countOtherAds);
        putString(context, KEY, value);
    }

    public static long getCountOtherAds(Context context) {
        final String KEY = "count_other_ads";
        String value = getString(context, KEY, "0");
        return Long.parseLong(value);
    }

    public static void setPivotRewardAds(Context context, long pivotRewardAds) {
        // The key text "pivot_reward_ads1" must match the one in getPivotRewardAds.
        final String KEY = "pivot_reward_ads1";
        String value = String.valueOf(pivotRewardAds);
        putString(context, KEY, value);
    }

    public static long getPivotRewardAds(Context context) {
        final String KEY = "pivot_reward_ads1";
        String value = getString(context, KEY, "0");
        return Long.parseLong(value);
    }
}
