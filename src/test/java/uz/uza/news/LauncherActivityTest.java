/*
 * Checks that a first start, made without the storeLanguage call the other tests use, shows a
 * language dialog that cannot be cancelled, lists the two languages the test server offers and
 * puts "O‘zbekcha" first.
 */
package uz.uza.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import uz.uza.news.activities.ChooseLanguageDialog;

public class LauncherActivityTest extends AppTestBase {

    @Test
    public void firstStartOffersTheServersLanguages() {
        LauncherActivity activity = launch().get();

        ChooseLanguageDialog dialog = (ChooseLanguageDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("app:dialog:choose_dialog");
        assertTrue(dialog.getDialog().isShowing());
        // The dialog cannot be dismissed by cancelling, so a language has to be picked.
        assertFalse(dialog.isCancelable());
        ListView list = (ListView) dialog.getDialog().findViewById(R.id.languages_list);
        assertEquals(2, list.getAdapter().getCount());
        // Passing null as convertView makes the adapter build a new view for row 0 to read its
        // text.
        TextView first = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("O‘zbekcha", first.getText().toString());
    }
}
