/*
 * Shows the photos list: the toolbar title comes from the EXTRA_TITLE argument, and each page is
 * loaded by a PhotosPageTask for the pending page instead of a section task. On view creation it
 * marks the photos section as selected in the host activity's sections list, so it needs title
 * arguments and a LauncherActivity host.
 */
package uz.uza.news.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import uz.uza.news.LauncherActivity;
import uz.uza.news.network.PageTask;
import uz.uza.news.network.PhotosPageTask;

@SuppressWarnings("ConstantConditions")
public class PhotoNewsFragment extends NewsFragment {

    public static final String TAG = "fragment:PhotoNews";
    public static final String EXTRA_TITLE = "PhotoNews:toolbarTitle";

    public static final ComponentName COMPONENT = new ComponentName("uz.uza.news", PhotoNewsFragment.class.getName());

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super, which puts in the section or app name, so this title wins.
        mToolbar.setTitle(getArguments().getString(EXTRA_TITLE));

        LauncherActivity activity = (LauncherActivity) getActivity();
        // The position comes from the sections list and is then selected there.
        final int position = activity.getSectionsFragment().getSections().findPhotosSection();
        activity.getSectionsFragment().setSelectedItemPosition(position);
    }

    @Override
    public PageTask getBackgroundTask() {
        return new PhotosPageTask(getPendingPage());
    }
}
