/*
 * Shows a fixed-size dialog that fetches the available languages from the service and lets the
 * user pick one, which is stored in the application configuration before the dialog closes.
 * onViewCreated binds the views, shows the progress bar, sets up the error view and then calls the
 * retry listener directly, which either shows the offline error or starts the request. The request
 * callback switches to the list or to the error view. The three show methods each leave exactly
 * one of progress, list and error visible. The adapter puts a check icon on the language that is
 * currently selected and gives that row its own view type.
 */
package uz.uza.news.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uz.uza.news.NewsApplication;
import uz.uza.news.NewsConfiguration;
import uz.uza.news.R;
import uz.uza.news.api.entity.Language;
import uz.uza.news.utils.NetworkUtils;
import uz.uza.news.utils.ViewUtils;
import uz.uza.news.widget.ErrorView;
import uz.uza.news.widget.RetryListener;

public class ChooseLanguageDialog extends DialogFragment {
    /**
     * Tag under which show adds the fragment and later looks it up, so a second call finds the
     * existing instance instead of adding another.
     */
    private static final String ID = "app:dialog:choose_dialog";
    /**
     * View type values returned by LanguagesAdapter.getItemViewType; they must stay within 0 to
     * getViewTypeCount() - 1.
     */
    private static final int NORMAL = 0;
    private static final int SELECTED = 1;

    @InjectView(R.id.languages_list)
    ListView mLanguagesListView;
    @InjectView(R.id.progress_circular)
    ProgressBar mProgressCircular;
    @InjectView(R.id.error_view)
    ErrorView mErrorView;

    LanguagesAdapter mLanguagesAdapter;
    /**
     * Every success builds a new adapter, so a successful retry replaces the earlier list
     * entirely.
     */
    Callback<List<Language>> mOnLanguagesLoaded = new Callback<List<Language>>() {
        @Override
        public void success(List<Language> languages, Response response) {
            if (getActivity() == null) {
                return; // the dialog was closed before the list arrived
            }
            showContent();
            mLanguagesAdapter = new LanguagesAdapter(LayoutInflater.from(getActivity()));
            mLanguagesAdapter.setLanguages(languages);
            mLanguagesListView.setAdapter(mLanguagesAdapter);
        }

        @Override
        public void failure(RetrofitError error) {
            // The subtitle is not reset here, so after an offline attempt the no-network text
            // remains on later failures.
            showError();
        }
    };

    AdapterView.OnItemClickListener mOnLanguageSelected = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks can only arrive after success has set the adapter, so mLanguagesAdapter is
            // populated here; the chosen language is saved before the dialog closes.
            NewsApplication.sConfigurations.putLanguage(mLanguagesAdapter.getItem(position));
            dismiss();
        }
    };

    RetryListener mTryAgain = new RetryListener() {
        @Override
        public void onRetry() {
            // Connectivity is checked first so that no request is sent while offline; the subtitle
            // is set after showError, which only changes visibility.
            if (!NetworkUtils.isOnline(getActivity())) {
                showError();
                mErrorView.setErrorSubtitle(R.string.error_no_network_connection);
                return;
            }
            // The result comes back through mOnLanguagesLoaded, which decides between the list and
            // the error view.
            NewsApplication.sService.getAvailableLanguages(mOnLanguagesLoaded);
        }
    };

    /**
     * Reuses an instance already registered under ID and shows its dialog again only if that
     * dialog exists and is hidden; otherwise a new fragment is added, and the instance is returned
     * in both cases.
     */
    public static ChooseLanguageDialog show(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        ChooseLanguageDialog fragment = (ChooseLanguageDialog) fm.findFragmentByTag(ID);
        if (fragment == null) {
            fragment = new ChooseLanguageDialog();
            fragment.show(fm, ID);
        } else {
            Dialog dialog = fragment.getDialog();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than in onViewCreated.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_ChooseLanguageDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.choose_language_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come first, because every following line reads one of the injected view
        // fields.
        ButterKnife.inject(this, view);
        showLoading();

        mLanguagesListView.setOnItemClickListener(mOnLanguageSelected);

        NewsConfiguration configuration = NewsApplication.sConfigurations;
        mErrorView.setErrorImageResource(R.drawable.connection_error);
        mErrorView.setErrorSubtitle(null);
        // The title and retry label come from NewsFragment helpers keyed by the currently selected
        // language.
        mErrorView.setErrorTitle(NewsFragment.getOfflineTitle(configuration.getSelectedLanguage(),
                getResources()));
        mErrorView.setRetryButtonText(NewsFragment.
                getOfflineRetryTitle(configuration.getSelectedLanguage(), getResources()));
        mErrorView.setOnRetryListener(mTryAgain);
        // Starts the first load by the same path the retry button uses, including the offline
        // check.
        mTryAgain.onRetry();

        // 320 by 360 dp converted to pixels; the window size is set here because the dialog and
        // its window exist once the view is created.
        int width = ViewUtils.dp2pxInteger(320f);
        int height = ViewUtils.dp2pxInteger(360f);
        getDialog().getWindow().setLayout(width, height);
    }


    void showLoading() {
        mErrorView.setVisibility(View.GONE);
        mLanguagesListView.setVisibility(View.GONE);
        mProgressCircular.setVisibility(View.VISIBLE);
    }

    void showContent() {
        mErrorView.setVisibility(View.GONE);
        mProgressCircular.setVisibility(View.GONE);
        mLanguagesListView.setVisibility(View.VISIBLE);
    }

    void showError() {
        mErrorView.setVisibility(View.VISIBLE);
        mProgressCircular.setVisibility(View.GONE);
        mLanguagesListView.setVisibility(View.GONE);
    }

    static class LanguagesAdapter extends BaseAdapter {
        List<Language> mLanguages;
        LayoutInflater mInflater;
        Language mSelected;

        LanguagesAdapter(LayoutInflater inflater) {
            mInflater = inflater;
            // The selection is read once, when the adapter is built after each successful load.
            mSelected = NewsApplication.getSelectedLanguage();
        }

        public void setLanguages(List<Language> languages) {
            mLanguages = languages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A missing list counts as zero rows instead of failing.
            return mLanguages == null ? 0 : mLanguages.size();
        }

        @Override
        public Language getItem(int position) {
            return mLanguages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // The selected row gets its own type so a check-marked view is never recycled into a
            // plain row; getView only adds the icon and never clears it, so it relies on this
            // split.
            return isEquals(mSelected, getItem(position)) ? SELECTED : NORMAL;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns, NORMAL and
            // SELECTED.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.language_item_layout, parent, false);
            }

            Language language = getItem(position);
            // The row's root view is cast straight to TextView, so language_item_layout must
            // consist of a single TextView.
            TextView name = (TextView) convertView;
            name.setText(language.name);
            if (isEquals(mSelected, language)) {
                name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_done_black_24dp, 0, 0, 0);
            }
            return convertView;
        }

        /**
         * Compares the language codes, since the stored language is read back from JSON and the
         * list comes from the server.
         */
        static boolean isEquals(Language lhs, Language rhs) {
            // False whenever either side is null, so when no language has been selected yet no row
            // is marked.
            return lhs != null && rhs != null && TextUtils.equals(lhs.code, rhs.code);
        }
    }
}
