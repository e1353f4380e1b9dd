/*
 * Sends the chosen sections to the service as the subscription for the stored GCM identifier and
 * reports back to LauncherActivity. Both success and failure unblock the UI; only failure also
 * shows a toast.
 */
package uz.uza.news.network;

import android.text.TextUtils;
import android.widget.Toast;

import codetail.project.sallt.BackgroundTask;
import codetail.project.sallt.Presenter;

import retrofit.RetrofitError;

import uz.uza.news.LauncherActivity;
import uz.uza.news.NewsApplication;
import uz.uza.news.NewsConfiguration;
import uz.uza.news.R;
import uz.uza.news.api.UzaService;

public class SubscribeTask extends BackgroundTask<String> {

    public SubscribeTask() {
        super(LauncherActivity.COMPONENT);
    }

    @Override
    public Presenter doInBackground(String... params) {
        final NewsConfiguration config = NewsApplication.sConfigurations;
        // The section arguments are joined with commas, so ("a", "b") becomes "a,b".
        final String flattenSections = TextUtils.join(",", params);
        try {
            UzaService service = NewsApplication.sService;
            service.subscribe(config.getGCMIdentifier(), flattenSections);
        } catch (RetrofitError error) {
            error.printStackTrace();
            return new Presenter.Empty<LauncherActivity>() {
                @Override public void apply(LauncherActivity activity) {
                    activity.setUiBlocked(false);
                    Toast.makeText(activity, R.string.action_subscribe_failed, Toast.LENGTH_LONG).show();
                }
            };
        }

        // The new subscription is stored only after the request succeeds, so a failed request
        // leaves the previous setting in place.
        config.setSubscribed(flattenSections);

        return new Presenter.Empty<LauncherActivity>() {
            @Override public void apply(LauncherActivity launcherActivity) {
                launcherActivity.setUiBlocked(false);
            }
        };
    }
}
