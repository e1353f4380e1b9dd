/*
 * Holds the action names and extra keys that pass article data between activities; ArticleActivity
 * reads the three extras on each new intent, and LauncherActivity routes ACTION_OPEN_READER to it.
 */
package uz.uza.news;

public final class Constants {
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String ACTION_OPEN_READER = "uz.uza.news.action.READ_ARTICLE";
    public static final String ACTION_SEARCH = "uz.uza.news.action.SEARCH_ARTICLE";

    public static final String EXTRA_ARTICLE = "uz.uza.news.extra.ARTICLE";
    public static final String EXTRA_SECTION_NAME = "uz.uza.news.extra.SECTION_NAME";
    public static final String EXTRA_ABOUT_SECTION = "uz.uza.news.extra.ABOUT_SECTION";

    public static final int REQUEST_NOTIFICATION_ARTICLE = 1;
}
