/*
 * Does the launch work off the main thread and returns a presenter for LauncherActivity. If no GCM
 * identifier is stored, it registers with GCM, subscribes the new id to all sections and saves
 * both the id and the subscription in the shared NewsConfiguration; a failure there is only
 * printed and the launch goes on. It then requests the first news page with no section, plus the
 * sections list. If both succeed, FirstTimePresenter fills the sections and news fragments and
 * unblocks the UI; if either fails, the presenter keeps the UI blocked.
 */
package uz.uza.news.network;

import android.os.Parcel;
import android.os.Parcelable;

import codetail.project.sallt.BackgroundTask;
import codetail.project.sallt.Presenter;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.List;

import retrofit.RetrofitError;

import uz.uza.news.Constants;
import uz.uza.news.LauncherActivity;
import uz.uza.news.NewsApplication;
import uz.uza.news.NewsConfiguration;
import uz.uza.news.activities.NewsFragment;
import uz.uza.news.activities.SectionsFragment;
import uz.uza.news.activities.SubscribeDialogController;
import uz.uza.news.api.UzaService;
import uz.uza.news.api.entity.Article;
import uz.uza.news.api.entity.Sections;
import uz.uza.news.utils.ParcelableUtils;

public class ApplicationLaunchedTask extends BackgroundTask<Void> {

    public ApplicationLaunchedTask() {
        // LauncherActivity is the component passed up, and it is the type that every presenter
        // built here is applied to.
        super(LauncherActivity.COMPONENT);
    }

    @Override
    public Presenter doInBackground(Void... params) {
        UzaService service = NewsApplication.sService;
        NewsConfiguration configs = NewsApplication.sConfigurations;

        //Check if device already registered in GCM services
        if (configs.getGCMIdentifier() == null) {
            //Lets register it
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(NewsApplication.sContext);
            // The configuration is written only after both register and subscribe succeed, so a
            // failure at either step leaves the identifier null and the next launch tries
            // registration again.
            try {
                String id = gcm.register(Constants.GCM_SENDER_ID);

                //Subscribe for all articles
                service.subscribe(id, SubscribeDialogController.ALL_SECTIONS);

                configs.setSubscribed(SubscribeDialogController.ALL_SECTIONS);
                configs.setGCMIdentifier(id);
            } catch (IOException | RetrofitError e) {
                e.printStackTrace();
            }
        }

        Presenter presenter;
        try {
            // Page 1 with a null section, null update flag and id 0 is requested, and a hot
            // article in it is moved to the top before the presenter gets the list.
            List<Article> articleList = service.getNewsList(null, 1, null, 0);
            Sections sections = service.getSections();

            presenter = new FirstTimePresenter(ArticlesHelper.putHotArticleOnTopOfTheList(1, articleList), sections);
        } catch (RetrofitError error) {
            error.printStackTrace();
            // With no articles or sections to show, the launcher stays blocked.
            presenter = new Presenter.Empty<LauncherActivity>() {
                @Override public void apply(LauncherActivity launcherActivity) {
                    launcherActivity.setUiBlocked(true);
                }
            };
        }

        return presenter;
    }

    /**
     * Hands the first page and the sections to the activity, and can be rebuilt from a Parcel
     * through CREATOR.
     */
    public static class FirstTimePresenter implements Presenter<LauncherActivity>, Parcelable {

        public final List<Article> articles;
        public final Sections sections;

        public FirstTimePresenter(List<Article> articles, Sections sections) {
            this.articles = articles;
            this.sections = sections;
        }

        @Override public void apply(LauncherActivity launcherActivity) {
            SectionsFragment sectionsFragment = launcherActivity.getSectionsFragment();
            sectionsFragment.setSections(sections);
            sectionsFragment.setSelectedItemPosition(0);
            launcherActivity.setUiBlocked(false);

            NewsFragment newsFragment = launcherActivity.getNewsFragment();
            // Setting the section loads its first page, so the list holds each article once.
            newsFragment.setCurrentSection(sections.getItemAt(0));
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the private Parcel constructor: articles first, then
            // sections.
            dest.writeTypedList(articles);
            dest.writeParcelable(sections, 0);
        }

        private FirstTimePresenter(Parcel in) {
            this.articles = ParcelableUtils.readList(in, Article.CREATOR);
            // writeParcelable stores the class name first, so read it back the same way
            this.sections = in.readParcelable(Sections.class.getClassLoader());
        }

        public static final Creator<FirstTimePresenter> CREATOR = new Creator<FirstTimePresenter>() {
            public FirstTimePresenter createFromParcel(Parcel source) {
                return new FirstTimePresenter(source);
            }

            public FirstTimePresenter[] newArray(int size) {
                return new FirstTimePresenter[size];
            }
        };
    }
}
