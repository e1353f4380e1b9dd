/*
 * Hosts SearchFragment, which it finds by id in activity_search, and listens for editor actions on
 * the search field. Each action trims the field's text and hands any query that isn't empty to the
 * fragment.
 */
package uz.uza.news;

import android.content.ComponentName;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import uz.uza.news.activities.SearchFragment;
import uz.uza.news.activities.base.LanguageDependedActivity;

/**
 * Hosts SearchFragment under a toolbar with a search field. A submitted query that isn't empty
 * goes to the fragment.
 */
public class SearchActivity extends LanguageDependedActivity implements TextView.OnEditorActionListener {

    public static final ComponentName COMPONENT = new ComponentName("uz.uza.news",
            SearchActivity.class.getName());

    private SearchFragment mSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The fragment comes from the inflated layout, so activity_search must declare it with
        // this id.
        mSearchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        ((TextView) findViewById(R.id.search_field)).setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Trimming turns input such as "  " into an empty string, which is then skipped, and it
        // turns " cats " into "cats".
        String query = v.getText().toString().trim();
        if (!TextUtils.isEmpty(query)) {
            mSearchFragment.setSearchQuery(query);
        }
        // The action counts as handled for every actionId, even when the query was empty, so the
        // field's default handling never runs.
        return true;
    }
}
