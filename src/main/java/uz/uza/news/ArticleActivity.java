/*
 * Shows one article page in a web view, or an offline error view with a retry action when the
 * network is down. onCreate restores saved fields, binds views, then reads the launching intent,
 * so the URL, section name, article and about-page flag are set before the toolbar and the first
 * load use them. The toolbar's title and share menu depend on those fields, and tryLoadWebPage
 * runs both at start and on each retry.
 */
package uz.uza.news;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import icepick.Icepick;
import icepick.Icicle;

import uz.uza.news.activities.NewsFragment;
import uz.uza.news.activities.base.LanguageDependedActivity;
import uz.uza.news.api.entity.Article;
import uz.uza.news.utils.NetworkUtils;
import uz.uza.news.widget.ErrorView;
import uz.uza.news.widget.RetryListener;

/**
 * An activity showing a single article page in a web view.
 */
public class ArticleActivity extends LanguageDependedActivity {

    /**
     * Explicit target that LauncherActivity sets on reader intents so they open this activity.
     */
    public static final ComponentName COMPONENT = new ComponentName("uz.uza.news",
            ArticleActivity.class.getName());

    @InjectView(R.id.webView)
    WebView mWebView;

    @InjectView(R.id.error_view)
    ErrorView mErrorView;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @Icicle
    String mSectionName;

    @Icicle
    Article mArticle;

    @Icicle
    boolean mAboutPage;

    @Icicle
    String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_article_detail);

        // Restore must come before the intent is read below, because onNewIntent overwrites all
        // four saved fields whenever an intent is present.
        Icepick.restoreInstanceState(this, savedInstanceState);
        ButterKnife.inject(this);

        mErrorView.setOnRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                tryLoadWebPage();
            }
        });

        // Read the article data from the launching intent
        if (getIntent() != null) {
            onNewIntent(getIntent());
        }

        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(false);
        // Prefers a cached copy of a page over fetching it again.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setUseWideViewPort(false);

        setupToolbarInternal();

        tryLoadWebPage();
    }

    /**
     * Loads mUrl only when online; in both cases it switches between the web view and the error
     * view, so a retry that finds the network back hides the error.
     */
    protected void tryLoadWebPage() {
        boolean isOnline = NetworkUtils.isOnline(this);
        if (isOnline) {
            mWebView.loadUrl(mUrl);
        }
        setErrorView(!isOnline);
    }

    protected void setupToolbarInternal() {
        // Falls back to the activity title when no section name came with the intent.
        mToolbar.setTitle(mSectionName == null ? getTitle() : mSectionName);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The about page gets no menu; article pages get a share action built from mArticle.
        if (!mAboutPage) {
            mToolbar.inflateMenu(R.menu.articles_detail_menu);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_share:
                            share(ArticleActivity.this,
                                    getShareText(ArticleActivity.this, mArticle));
                            break;
                    }
                    // Returning false reports the click as not consumed.
                    return false;
                }
            });
        } else {
            mToolbar.getMenu().clear();
        }
    }

    public static void share(Context context, CharSequence text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        context.startActivity(Intent
                .createChooser(intent, context.getString(R.string.abc_shareactionprovider_share_with)));
    }

    protected static CharSequence getShareText(Context context, Article article) {
        return article.title + "\nhttp://news.example" + article.shareUrl;
    }

    public void setErrorView(boolean show) {
        mWebView.setVisibility(show ? View.GONE : View.VISIBLE);
        mErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
        // Every call also resets the error content, with offline texts in the currently selected
        // language.
        mErrorView.setErrorSubtitle(null);
        mErrorView.setErrorImageResource(R.drawable.connection_error);
        mErrorView.setErrorTitle(NewsFragment.getOfflineTitle(getNewsConfigurations().getSelectedLanguage(),
                getResources()));
        mErrorView.setRetryButtonText(NewsFragment.getOfflineRetryTitle(getNewsConfigurations()
                .getSelectedLanguage(), getResources()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mArticle = intent.getParcelableExtra(Constants.EXTRA_ARTICLE);
        mSectionName = intent.getStringExtra(Constants.EXTRA_SECTION_NAME);
        mAboutPage = intent.getBooleanExtra(Constants.EXTRA_ABOUT_SECTION, false);
        // The page URL comes from the intent's data URI rather than an extra, and is null when the
        // intent has none.
        mUrl = intent.getDataString();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }
}
