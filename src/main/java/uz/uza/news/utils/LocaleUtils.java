package uz.uza.news.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * This class is responsible for locale switch
 */
public final class LocaleUtils {

    public static Configuration updateContextLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        return updateResourceLocale(resources, locale, resources.getConfiguration());
    }

    /**
     * Called when application resources has to be updated.
     *
     * @param resources current resources
     * @param locale    new locale
     */
    public static Configuration updateResourceLocale(Resources resources, Locale locale) {
        return updateResourceLocale(resources, locale, resources.getConfiguration());
    }

    /**
     * Called when application resources has to be updated.
     *
     * @param resources current resources
     * @param locale    new locale
     */
    @SuppressWarnings("deprecation")
    public static Configuration updateResourceLocale(Resources resources, Locale locale, Configuration configuration) {
        // A null locale is rejected before any global state is touched.
        if (locale == null) {
            throw new IllegalArgumentException("Application language cannot be null");
        }
        // Also changes the process-wide default, so Locale-dependent formatting follows the new
        // language.
        Locale.setDefault(locale);
        // Works on a copy so the passed configuration is left unchanged.
        Configuration newConfig = new Configuration(configuration);
        newConfig.locale = locale;
        // setLayoutDirection exists only from API 17; older devices keep their current direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            newConfig.setLayoutDirection(newConfig.locale);
        }
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        return newConfig;
    }
}
