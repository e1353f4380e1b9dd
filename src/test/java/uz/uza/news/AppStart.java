package uz.uza.news;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import uz.uza.news.api.entity.Sections;

/**
 * The start, not a test: the README's start command runs it. It starts LauncherActivity from the
 * launcher intent against the stand-in server, lets it settle and prints what the screen shows.
 * With -Dstart.language=CODE it starts as after an earlier run that chose that language.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        if (System.getProperty("start.language") != null) {
            storeLanguage(System.getProperty("start.language"));
        }
        LauncherActivity activity = launch().get();
        StringBuilder screen = new StringBuilder();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                screen.append("Dialog ").append(fragment.getClass().getSimpleName()).append(":\n");
                rows(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), screen);
            }
        }
        if (screen.length() == 0) {
            Toolbar toolbar = (Toolbar) activity.getNewsFragment().getView().findViewById(R.id.toolbar);
            screen.append("Toolbar: ").append(toolbar.getTitle()).append("\nNews:\n");
            RecyclerView list = (RecyclerView) activity.getNewsFragment().getView().findViewById(R.id.news_list);
            for (int i = 0; i < list.getChildCount(); i++) {
                rows(list.getChildAt(i), screen);
            }
            screen.append("Drawer:\n");
            Sections sections = activity.getSectionsFragment().getSections();
            for (int i = 0; sections != null && i < sections.getCount(); i++) {
                screen.append("  ").append(sections.getItemAt(i).name).append('\n');
            }
        }
        System.out.println("\n" + screen);
    }

    /** One line for each row of shown text: a list's rows, or a leaf text. */
    private static void rows(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                rows(group.getChildAt(i), out);
            }
        }
    }
}
