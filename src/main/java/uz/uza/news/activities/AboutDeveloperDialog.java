/*
 * A dialog with a title, a message and an OK button that tells who made the app.
 */
package uz.uza.news.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import uz.uza.news.R;

/**
 * Who made the app; a long press on the about row shows it.
 */
public class AboutDeveloperDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has a null listener, so pressing it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.about_developer_title)
                .setMessage(R.string.about_developer_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
