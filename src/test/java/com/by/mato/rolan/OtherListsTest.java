package com.by.mato.rolan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.by.mato.rolan.dataObjects.CheckBoxListData;
import com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.MechanicalReportListAdapterFragment;
import com.by.mato.rolan.syncModule.SyncAdapterTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The work-order, report and contact lists with their searches, and the error log, opened through their calls. */
public class OtherListsTest extends AppTest {

    private NavigationDrawerActivity main;

    private View open(Runnable call, String tag) {
        call.run();
        AppDriver.settle(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null, 3000);
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }

    @Test
    public void workOrdersAreListedAndSearched() {
        main = (NavigationDrawerActivity) AppDriver.login("ana.novak@example.com", "ana123");
        View orders = open(() -> main.openPackages(), "DelovniNalogFragement");
        ListView list = orders.findViewById(R.id.list_view);
        AppDriver.settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 5000);
        String texts = AppDriver.texts(orders);
        assertTrue(texts, texts.contains("VSI (4)") && texts.contains("DN-202\nIzkop temeljev"));

        ((EditText) orders.findViewById(R.id.inputSearch)).setText("Izkop");
        AppDriver.settle(() -> list.getAdapter().getCount() == 1, 3000);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aTapOnAScrolledFilterRowChecksTheRowItShows() {
        main = (NavigationDrawerActivity) AppDriver.login("ana.novak@example.com", "ana123");
        open(() -> main.openPackages(), "DelovniNalogFragement");
        shadowOf(main).clickMenuItem(R.id.menuSortNosilec);
        ListView people = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        ListAdapter adapter = people.getAdapter();
        // Scrolled: the row that showed the first person now shows the second.
        View row = adapter.getView(1, adapter.getView(0, null, people), people);
        CheckBox box = row.findViewById(R.id.checkBox);
        box.setPressed(true);
        box.performClick();
        assertTrue(((CheckBoxListData) adapter.getItem(1)).isChecked());
        assertFalse(((CheckBoxListData) adapter.getItem(0)).isChecked());
    }

    @Test
    public void reportSearchFollowsAChangedEarlierWord() {
        main = (NavigationDrawerActivity) AppDriver.login("ana.novak@example.com", "ana123");
        View reports = open(() -> main.openMechanicalReports(), MechanicalReportListAdapterFragment.TAG);
        ListView list = reports.findViewById(R.id.list_view);
        assertTrue(AppDriver.settle(() -> list.getAdapter().getCount() == 1, 15000));
        EditText search = reports.findViewById(R.id.search_filter).findViewById(R.id.input_text);
        // The listed report's vehicle is LJ 67-890.
        search.setText("12");
        assertTrue(AppDriver.settle(() -> list.getAdapter().getCount() == 0, 3000));
        search.setText("67 lj");
        assertTrue(AppDriver.settle(() -> list.getAdapter().getCount() == 1, 3000));
        search.setText("12 lj");
        AppDriver.settle(() -> list.getAdapter().getCount() == 0, 3000);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void contactsComeWithTheFullSyncAndAreSearched() throws Exception {
        main = (NavigationDrawerActivity) AppDriver.login("ana.novak@example.com", "ana123");
        // The sync framework runs the account's periodic sync, the full one.
        SyncAdapterTest.periodicSync();
        View contacts = open(() -> main.openContacts(), "KontaktiFragment");
        ListView list = contacts.findViewById(R.id.listView1);
        AppDriver.settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 5000);
        String texts = AppDriver.texts(contacts);
        assertTrue(texts, texts.contains("Kompresorji Zupan s.p.\n02 555 2000\n041 555 222\nservis@zupan.example\nSI87654321\n"));

        ((EditText) contacts.findViewById(R.id.inputSearch)).setText("zupan");
        AppDriver.settle(() -> list.getAdapter().getCount() == 1, 3000);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void errorLogShowsWhatTheAppLoggedUntilDeleted() {
        main = (NavigationDrawerActivity) AppDriver.login("ana.novak@example.com", "ana123");
        AppDriver.network(false);
        main.executeFullSync();
        AppDriver.settle(() -> false, 1000);
        View log = open(() -> main.openErrorLog(), "ErrorLogListAdapterFragment");
        ListView list = log.findViewById(R.id.list_view);
        AppDriver.settle(() -> list.getAdapter().getCount() > 0, 3000);
        String texts = AppDriver.texts(log);
        assertTrue(texts, texts.contains("Class: CheckConnectionAsyncTask\nMethod: checkConnection\nError: No active network found."));

        // The delete button empties the log and goes away.
        log.findViewById(R.id.btn_left).performClick();
        AppDriver.settle(() -> list.getAdapter().getCount() == 0, 3000);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(log.findViewById(R.id.btn_left).getVisibility() != View.VISIBLE);
    }
}
