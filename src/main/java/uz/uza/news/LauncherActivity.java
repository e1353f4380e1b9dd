/*
 * Hosts the news list and the sections drawer, and drives app startup: with no saved language it
 * forces a language choice, otherwise it blocks the UI and starts the launch task when online. It
 * rewrites outgoing intents so reader actions reach ArticleActivity with the current section name.
 * Back presses first close the drawer, leave the photo view, or return to section 0 before
 * finishing.
 */
package uz.uza.news;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import butterknife.ButterKnife;
import butterknife.InjectView;

import codetail.project.sallt.Salt;

import icepick.Icepick;

import uz.uza.news.activities.ChooseLanguageDialog;
import uz.uza.news.activities.NewsFragment;
import uz.uza.news.activities.PhotoNewsFragment;
import uz.uza.news.activities.SectionsFragment;
import uz.uza.news.activities.base.LanguageDependedActivity;
import uz.uza.news.api.entity.Language;
import uz.uza.news.api.entity.Sections;
import uz.uza.news.network.ApplicationLaunchedTask;

/**
 * Main activity hosting the news list and the sections navigation drawer.
 */
public class LauncherActivity extends LanguageDependedActivity {

    public static final ComponentName COMPONENT = new ComponentName("uz.uza.news",
            LauncherActivity.class.getName());

    @InjectView(R.id.navigation_drawer)
    DrawerLayout mDrawerLayout;

    private FragmentManager mFragmentManager;

    private NewsFragment mNewsFragment;

    private SectionsFragment mSectionsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Icepick.restoreInstanceState(this, savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.inject(this);

        mFragmentManager = getSupportFragmentManager();
        // Both fragments come from the inflated layout, so this needs setContentView and must
        // precede every use of mNewsFragment below.
        mNewsFragment = (NewsFragment) mFragmentManager.findFragmentById(R.id.news_fragment);
        mSectionsFragment = (SectionsFragment) mFragmentManager.findFragmentById(R.id.sections_fragment);

        mDrawerLayout.setStatusBarBackgroundColor(Color.parseColor("#19475F"));
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        boolean isOnline = mNewsFragment.checkNetworkConnection();
        Language language = NewsApplication.getSelectedLanguage();
        // Three cases: no language yet shows a chooser that cannot be cancelled; an online fresh
        // start blocks the UI and runs the launch task; an online recreation unblocks at once.
        // Offline starts and offline recreations leave the UI as it is here.
        if (language == null) {
            ChooseLanguageDialog.show(this).setCancelable(false);
        } else if (savedInstanceState == null) {
            if (isOnline) {
                setUiBlocked(true);
                new ApplicationLaunchedTask().execute();
            }
        } else if (isOnline) {
            setUiBlocked(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the registration holds only between start and stop.
        Salt.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Salt.getInstance().unregister(this);
    }

    @Override
    public void startActivity(Intent intent) {
        // Reader actions get an explicit target, and any intent carrying an article also gets the
        // current section name, which ArticleActivity shows as its toolbar title.
        if (Constants.ACTION_OPEN_READER.equals(intent.getAction())) {
            intent.setComponent(ArticleActivity.COMPONENT);
        }
        if (intent.hasExtra(Constants.EXTRA_ARTICLE)) {
            intent.putExtra(Constants.EXTRA_SECTION_NAME, mNewsFragment.getCurrentSection().name);
        }
        super.startActivity(intent);
    }

    public NewsFragment getNewsFragment() {
        return mNewsFragment;
    }

    public SectionsFragment getSectionsFragment() {
        return mSectionsFragment;
    }

    public void closeNavigationDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Does nothing while the drawer is locked closed, which setUiBlocked(true) sets during
     * initialization; otherwise it toggles the drawer.
     */
    public void triggerMenu() {
        if (mDrawerLayout.getDrawerLockMode(Gravity.START) ==
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED) return;

        if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    public void setTemporaryTitle(CharSequence title) {
        mNewsFragment.setTemporaryTitle(title, true);
    }

    public void setUiBlocked(boolean blocked) {
        // Unblocking shows content and blocking hides it, so setUiBlocked(true) becomes
        // setUiBlocked(true, false).
        setUiBlocked(blocked, !blocked);
    }

    public void setUiBlocked(boolean blocked, boolean showContent) {
        // Make navigation drawer inaccessible while application
        // initializing.
        mDrawerLayout.setDrawerLockMode(
                blocked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);

        // Besides locking the drawer, this switches the list's loading state and turns item clicks
        // off while blocked, so list items ignore taps until unblocked.
        mNewsFragment.setFragmentDataLoading(blocked, showContent);
        // While initializing we must block interaction with items.
        mNewsFragment.getAdapter().setItemClicksEnabled(!blocked);
    }

    @Deprecated
    public void hideMainUi() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mNewsFragment.setFragmentDataLoading(true);
        mFragmentManager.beginTransaction().hide(mSectionsFragment).commit();
    }

    @Deprecated
    public void showMainUi() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mNewsFragment.setFragmentDataLoading(false);
        mFragmentManager.beginTransaction().show(mSectionsFragment).commit();
    }

    @Override
    public void onLanguageChanged(boolean fromUser, Language language) {
        // A language change reruns the same blocked launch task as a fresh start, without the
        // online check.
        setUiBlocked(true);
        new ApplicationLaunchedTask().execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Back order: an open drawer closes; otherwise an open photo fragment is removed, the news
        // list reshown and the drawer selection set to the current section; otherwise a section
        // other than 0 is reset to 0; only at section 0 does the activity finish normally.
        if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            Fragment fragment = fm.findFragmentByTag(PhotoNewsFragment.TAG);
            if (fragment != null) {
                Sections sections = mSectionsFragment.getSections();
                // indexOf gives -1 when the current section is not in the list, and that value is
                // passed on as the selected position.
                mSectionsFragment.setSelectedItemPosition(sections.indexOf(mNewsFragment
                        .getCurrentSection()));
                fm.beginTransaction().remove(fragment).show(mNewsFragment).commit();

                return;
            } else if (mSectionsFragment.getSelected() != 0) {
                mSectionsFragment.setSelected(0);
                return;
            }

            super.onBackPressed();
        }
    }
}
