/*
 * Tests the subscribe dialog opened from the drawer. Its rows start ticked from the stored
 * subscription, and ticking changes which sections are sent. The UI stays blocked while the
 * request runs, and a failure shows a toast and keeps the stored value. openSubscribe clicks
 * drawer row 6 and returns the AlertDialog of the fragment tagged "subscribe_dialog". checkedRows
 * writes x or - for each row, and tick taps a row through the ListView.
 */
package uz.uza.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import uz.uza.news.activities.SubscribeDialogController;

public class SubscribeJobsTest extends AppTestBase {

    static AlertDialog openSubscribe(LauncherActivity activity) {
        RecyclerView sections = (RecyclerView) activity.getSectionsFragment().getView().findViewById(R.id.sectionsList);
        sections.findViewHolderForAdapterPosition(6).itemView.performClick();
        settle();
        SubscribeDialogController controller = (SubscribeDialogController) activity.getSupportFragmentManager()
                .findFragmentByTag("subscribe_dialog");
        return (AlertDialog) controller.getDialog();
    }

    static String checkedRows(AlertDialog dialog) {
        ListView list = dialog.getListView();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // For example, rows 0 and 2 ticked out of four gives "x-x-".
            rows.append(list.isItemChecked(i) ? 'x' : '-');
        }
        return rows.toString();
    }

    /** Ticks a row as a tap does: the list's check and the dialog's listener. */
    static void tick(AlertDialog dialog, int row) {
        ListView list = dialog.getListView();
        // The row index serves as both position and id, and getChildAt assumes the row is laid
        // out.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    @Test
    public void subscribingSendsTheTickedSectionsAndStoresThem() {
        storeLanguage("uz");
        LauncherActivity activity = launch().get();
        String gcmId = NewsApplication.sConfigurations.getGCMIdentifier();
        AlertDialog dialog = openSubscribe(activity);
        // Before any change in this test, all four rows are ticked.
        assertEquals("xxxx", checkedRows(dialog));
        assertEquals("Siyosat", dialog.getListView().getAdapter().getItem(0).toString());
        assertEquals("Ha", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Bekor qilish", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Unticking rows 0 and 2 leaves rows 1 and 3, which are sent as "2,photo".
        tick(dialog, 0);
        tick(dialog, 2);
        // Idling the main looper runs the tap handlers before the positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        synchronized (server) { // holds the subscribe reply back while the blocked rows are tapped
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Only one main-thread task runs here, so the request starts but its reply cannot come
            // back while the server is held.
            shadowOf(Looper.getMainLooper()).runOneTask();
            settleFrame();
            // Tapping an article opens nothing while the subscription is in progress.
            assertNull(ArticleJobsTest.tapArticle(activity, 1));
        }
        Toolbar toolbar = (Toolbar) activity.getNewsFragment().getView().findViewById(R.id.toolbar);
        // While it waits, the toolbar shows the progress text and the drawer is locked closed.
        assertEquals(activity.getString(R.string.action_subscribe_progress), toolbar.getTitle());
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.navigation_drawer);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));

        // Once the hold is released, settling lets the reply arrive. The server stores the
        // subscription under the GCM id, and the same string is saved locally.
        settle();
        assertEquals("2,photo", server.subscriptions().get(gcmId));
        assertEquals("2,photo", NewsApplication.sConfigurations.getSubscribed());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
        assertEquals("Bosh sahifa", toolbar.getTitle());
        // Reopening the dialog shows the stored "2,photo" as rows 1 and 3.
        assertEquals("-x-x", checkedRows(openSubscribe(activity)));
    }

    @Test
    public void aFailedSubscriptionSaysSoAndKeepsTheStoredOne() {
        storeLanguage("uz");
        LauncherActivity activity = launch().get();
        // The stored "3,,1," ticks rows 0 and 2; its empty entries tick nothing.
        NewsApplication.sConfigurations.setSubscribed("3,,1,");
        AlertDialog dialog = openSubscribe(activity);
        assertEquals("x-x-", checkedRows(dialog));

        server.setDown(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The failure shows the failed text as a toast, leaves the stored string unchanged,
        // unlocks the drawer and keeps the news list.
        assertEquals(activity.getString(R.string.action_subscribe_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("3,,1,", NewsApplication.sConfigurations.getSubscribed());
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.navigation_drawer);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
        assertTrue(activity.getNewsFragment().getAdapter().getItemCount() > 0);
    }
}
