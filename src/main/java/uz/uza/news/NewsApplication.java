/*
 * Sets up process-wide statics at startup (the context, configuration and API service), then
 * applies the saved language's locale. It reapplies that locale on configuration changes so the
 * chosen language outlasts them.
 */
package uz.uza.news;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import codetail.project.sallt.Salt;

import com.bumptech.glide.Glide;

import icepick.Icepick;

import java.util.Locale;

import uz.uza.news.api.ApiHelper;
import uz.uza.news.api.UzaService;
import uz.uza.news.api.entity.Language;
import uz.uza.news.utils.LocaleUtils;
import uz.uza.news.utils.ViewUtils;

/**
 * This class used to store common simple and global objects.
 */
public class NewsApplication extends Application {

    public static NewsApplication sContext;

    public static NewsConfiguration sConfigurations;

    public static UzaService sService;

    @Override
    public void onCreate() {
        super.onCreate();

        // sContext must be set before NewsConfiguration is built, since its field initializers
        // read it to open preferences.
        sContext = this;
        ViewUtils.init(this);
        sConfigurations = new NewsConfiguration();
        sService = ApiHelper.createUzaService();

        Salt.setDebugging(false);
        Icepick.setDebug(false);

        changeApplicationLanguage(getSelectedLanguage());
    }

    /**
     * The base context takes the given language, while system resources take the stored selected
     * one; the two differ only if a caller passes another language.
     */
    void changeApplicationLanguage(Language language) {
        LocaleUtils.updateContextLocale(getBaseContext(), getLocale(language));
        LocaleUtils.updateResourceLocale(Resources.getSystem(), getLocale(getSelectedLanguage()));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.with(this).onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        LocaleUtils.updateResourceLocale(getResources(), getLocale(getSelectedLanguage()), configuration);
        LocaleUtils.updateResourceLocale(Resources.getSystem(), getLocale(getSelectedLanguage()), configuration);
    }

    public static Locale getLocale(Language language) {
        // With no language chosen, the device default locale is used.
        return language == null ? Locale.getDefault() : new Locale(language.code);
    }

    public static Language getSelectedLanguage() {
        return sConfigurations.getSelectedLanguage();
    }
}
