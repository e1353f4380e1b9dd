/*
 * Shows a multi-choice dialog for picking news sections to subscribe to, and starts the
 * subscription from its positive button. onCreate reads the section list and localized labels from
 * the arguments, then seeds the checked ids from saved state or from the stored subscription
 * setting. onCreateDialog turns these into rows, the item listener keeps mSelectedSections in step
 * with the checkboxes, and the positive click blocks the launcher's UI and hands the ids to
 * SubscribeTask. Both EXTRA_ arguments must be set before the dialog is shown.
 */
package uz.uza.news.activities;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import icepick.Icepick;
import icepick.Icicle;

import java.util.ArrayList;
import java.util.List;

import uz.uza.news.LauncherActivity;
import uz.uza.news.NewsApplication;
import uz.uza.news.R;
import uz.uza.news.api.entity.Message;
import uz.uza.news.api.entity.Section;
import uz.uza.news.api.entity.Sections;
import uz.uza.news.network.SubscribeTask;

public class SubscribeDialogController extends DialogFragment implements
        DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnClickListener {
    public static final String ALL_SECTIONS = "all";
    private static final String STATE_SELECTED_ITEMS = "subscribe:selectedItems";
    public static final ComponentName COMPONENT = new ComponentName("uz.uza.news", SubscribeDialogController.class.getName());
    public static final String EXTRA_SECTIONS = "subscriber:availableSections";
    public static final String EXTRA_LOCALIZATION = "subscriber:localization";

    Sections mSections;
    Message.Subscribe mLocalization;
    @Icicle ArrayList<String> mSelectedSections;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        mSections = getArguments().getParcelable(EXTRA_SECTIONS);
        mLocalization = getArguments().getParcelable(EXTRA_LOCALIZATION);
        String sections = NewsApplication.sConfigurations.getSubscribed();

        // Seeds only when nothing was restored, so checks made before recreation survive. The
        // stored value is either ALL_SECTIONS, which checks every section, or a comma-separated id
        // list; for example, "3,,7" gives [3, 7] because empty pieces are skipped. An empty or
        // null value checks nothing.
        if (mSelectedSections == null) {
            mSelectedSections = new ArrayList<>();
            if (ALL_SECTIONS.equals(sections)) {
                for (Section section : mSections.getSections()) {
                    mSelectedSections.add(section.id);
                }
            } else if (!TextUtils.isEmpty(sections)) {
                TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
                splitter.setString(sections);
                for (String s : splitter) {
                    if (!TextUtils.isEmpty(s)) {
                        mSelectedSections.add(s);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<Section> sections = mSections.getSections();
        int size = sections.size();
        CharSequence[] items = new CharSequence[size];
        boolean[] checkedItems = new boolean[size];
        for (int index = 0; index < size; index++) {
            Section section = sections.get(index);
            items[index] = section.name;
            checkedItems[index] = mSelectedSections.contains(section.id);
        }

        // Cancel has no listener, so it only dismisses the dialog and no subscription task starts.
        return new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setMultiChoiceItems(items, checkedItems, this)
                .setPositiveButton(mLocalization.ok, this)
                .setNegativeButton(mLocalization.cancel, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // The rows come from getSections(), which holds no general section.
        Section section = mSections.getSections().get(which);
        if (isChecked) {
            mSelectedSections.add(section.id);
        } else {
            // Removes by value, because a String argument selects the remove(Object) overload
            // rather than remove(int).
            mSelectedSections.remove(section.id);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LauncherActivity activity = (LauncherActivity) getActivity();
        // Blocks the launcher and shows a progress title before the task starts; the ids go out as
        // a String array, which is empty if nothing is checked.
        activity.setUiBlocked(true, true);
        activity.setTemporaryTitle(getString(R.string.action_subscribe_progress));
        String[] sections = new String[mSelectedSections.size()];
        new SubscribeTask().execute(mSelectedSections.toArray(sections));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }
}
