/*
 * Tests the work-order, mechanical-report, contact and error-log screens. Each is opened by
 * calling the logged-in navigation activity's open method and found by its fragment tag. Searches
 * are driven by setting text on a screen's field and waiting on the adapter's count. The radius
 * toggle gets its location fix and options menu by hand, and rows it needs are written straight
 * through the app's content provider. The work-order activity tab runs in a bare host activity, so
 * the test can recreate it.
 */
package com.by.mato.rolan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.by.mato.rolan.dataObjects.CheckBoxListData;
import com.by.mato.rolan.delovniNalog.AktivnostTabFragement;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.MechanicalReportListAdapterFragment;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.SyncAdapterTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The work-order, report and contact lists with their searches, and the error log, opened through their calls. */
public class OtherListsTest extends AppTest {

    /**
     * Set by each test at login and read by open and placeWorkOrder, so those helpers work only
     * after it is set.
     */
    private NavigationDrawerActivity main;

    private View open(Runnable call, String tag) {
        call.run();
        // settle's result is ignored. If the fragment never appears, the lookup below returns null
        // and getView throws, so the test fails there.
        AppDriver.settle(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null, 3000);
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }

    @Test
    public void workOrdersAreListedAndSearched() {
        main = (NavigationDrawerActivity) AppDriver.login("ana.novak@example.com", "ana123");
        View orders = open(() -> main.openPackages(), "DelovniNalogFragement");
        ListView list = orders.findViewById(R.id.list_view);
        // The stub server's data gives four work orders, and the wait ends as soon as all of them
        // are listed.
        AppDriver.settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 5000);
        String texts = AppDriver.texts(orders);
        // VSI (4) is the header with the order count. A row's number and name sit on adjacent
        // lines of the joined text.
        assertTrue(texts, texts.contains("VSI (4)") && texts.contains("DN-202\nIzkop temeljev"));

        ((EditText) orders.findViewById(R.id.inputSearch)).setText("Izkop");
        // Only one of the four orders holds the searched word, so the count settles at 1.
        AppDriver.settle(() -> list.getAdapter().getCount() == 1, 3000);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theRadiusToggleListsOnlyTheWorkOrdersNearby() {
        main = (NavigationDrawerActivity) AppDriver.login("ana.novak@example.com", "ana123");
        View orders = open(() -> main.openPackages(), "DelovniNalogFragement");
        ListView list = orders.findViewById(R.id.list_view);
        AppDriver.settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 5000);
        // DN-202 lies some 150 m from the phone, DN-201 some 2 km away; the others have no location.
        placeWorkOrder("DN-202", "46.0580", "14.5070");
        // Worked distance: DN-202 is 0.0011° of latitude (about 122 m) and 0.0012° of longitude
        // (about 93 m at 46°) from the fix, about 153 m in all. DN-201 differs only by 0.0181° of
        // latitude, about 2.0 km.
        placeWorkOrder("DN-201", "46.0750", "14.5058");
        Location fix = new Location("fused");
        fix.setLatitude(46.0569);
        fix.setLongitude(14.5058);
        // This test declares no LocationHost shadows, so the fix is handed straight to the
        // provider's success handler.
        FusedLocationProvider.getFusedLocationProvider().onSuccess(fix);
        // The screen's menu as Android hands it to the fragment.
        Menu menu = new PopupMenu(main, orders).getMenu();
        // PopupMenu only supplies an empty Menu. Each of the screen's item ids is added with a
        // blank title, so the fragment's onCreateOptionsMenu finds every item it may touch.
        for (int id : new int[]{R.id.action_compose, R.id.menuSortNosilec, R.id.menuSortPrioriteta, R.id.menuSortDe,
                R.id.menuSortStanje, R.id.menuSortSTRM, R.id.menuPonastaviFiltre, R.id.pokazi_v_radiusu}) {
            menu.add(0, id, 0, "");
        }
        main.getSupportFragmentManager().findFragmentByTag("DelovniNalogFragement").onCreateOptionsMenu(menu, main.getMenuInflater());

        // The click goes to the activity, which passes unhandled items on to its fragments, the
        // work-order list among them.
        shadowOf(main).clickMenuItem(R.id.pokazi_v_radiusu);
        AppDriver.settle(() -> list.getAdapter().getCount() == 1, 3000);
        String texts = AppDriver.texts(orders);
        // Only DN-202 is within the radius, so the header's count drops to 1.
        assertTrue(texts, texts.contains("VSI (1)") && texts.contains("DN-202\nIzkop temeljev"));
    }

    private void placeWorkOrder(String number, String latitude, String longitude) {
        ContentResolver resolver = main.getContentResolver();
        ContentValues location = new ContentValues();
        location.put("latitude", latitude);
        location.put("longitude", longitude);
        location.put("is_active", 1);
        location.put("is_deleted", 0);
        location.put("insert_time", "2024-01-01 08:00:00");
        location.put("is_synced", 1);
        location.put("sync_status", 1);
        Uri row = resolver.insert(StandardContentProvider.CONTENT_URI_LOCATION, location);
        ContentValues order = new ContentValues();
        // The new location's id is the last path segment of the uri that insert returns.
        order.put("location_id", Long.parseLong(row.getLastPathSegment()));
        // Exactly one order must be updated, so a wrong number fails here rather than later in the
        // radius check.
        assertEquals(1, resolver.update(StandardContentProvider.CONTENT_URI_PACKAGE, order, "package_number=?", new String[]{number}));
    }

    @Test
    public void workOrderActivityTabListsItsTasksAgainAfterRecreation() {
        main = (NavigationDrawerActivity) AppDriver.login("ana.novak@example.com", "ana123");
        // The cursor is moved to DN-202's row and handed to the tab's constructor. It is closed
        // only after the first check, while the tab may still read it.
        Cursor order = main.getContentResolver().query(StandardContentProvider.CONTENT_URI_PACKAGE, null, "package_number=?", new String[]{"DN-202"}, null);
        order.moveToFirst();
        // setup takes the host through create, start and resume. commitNow adds the tab at once,
        // so its view exists for listedTasks.
        ActivityController<TabHost> host = Robolectric.buildActivity(TabHost.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, new AktivnostTabFragement(order)).commitNow();
        String tasks = listedTasks(host.get());
        assertTrue(tasks, tasks.contains("Izkop jarka\nIzkop temeljev"));
        order.close();

        // recreate destroys and rebuilds the activity. The fragment manager restores the tab
        // without the constructor's cursor, so this second check shows the tab lists its tasks
        // without it.
        host.recreate();
        tasks = listedTasks(host.get());
        assertTrue(tasks, tasks.contains("Izkop jarka\nIzkop temeljev"));
    }

    private static String listedTasks(FragmentActivity activity) {
        ListView list = activity.findViewById(R.id.listView1);
        // Waits for the tab to set an adapter, then lays out its rows so that texts sees them as
        // child views.
        AppDriver.settle(() -> list.getAdapter() != null, 5000);
        shadowOf(list).populateItems();
        return AppDriver.texts(list);
    }

    /** A plain screen with one container, as a work order's tab host gives its tabs. */
    public static class TabHost extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The container takes the id that the transaction above adds the tab into.
            container.setId(R.id.frame_layout);
            setContentView(container);
        }
    }

    @Test
    public void aTapOnAScrolledFilterRowChecksTheRowItShows() {
        main = (NavigationDrawerActivity) AppDriver.login("ana.novak@example.com", "ana123");
        open(() -> main.openPackages(), "DelovniNalogFragement");
        // This menu item opens a dialog of check-box rows, whose list is read from the latest
        // dialog.
        shadowOf(main).clickMenuItem(R.id.menuSortNosilec);
        ListView people = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        ListAdapter adapter = people.getAdapter();
        // Scrolled: the row that showed the first person now shows the second.
        View row = adapter.getView(1, adapter.getView(0, null, people), people);
        // Passing row 0's view as convertView to getView(1) reuses it for position 1. A tap on its
        // box must check item 1, the person the row now shows, and leave item 0 unchecked.
        CheckBox box = row.findViewById(R.id.checkBox);
        // The box is pressed before the click, as under a finger.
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
        // The stub server's data gives one report, which may take up to 15000 to be listed.
        assertTrue(AppDriver.settle(() -> list.getAdapter().getCount() == 1, 15000));
        EditText search = reports.findViewById(R.id.search_filter).findViewById(R.id.input_text);
        // The listed report's vehicle is LJ 67-890.
        search.setText("12");
        // The vehicle has no 12, so nothing is listed.
        assertTrue(AppDriver.settle(() -> list.getAdapter().getCount() == 0, 3000));
        // Both words match in any order and case, so the report is listed again.
        search.setText("67 lj");
        assertTrue(AppDriver.settle(() -> list.getAdapter().getCount() == 1, 3000));
        // Only the first word changes. The list must empty again, so every word of the search is
        // applied anew, not only the last one typed.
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
        // The full sync brings three contacts.
        AppDriver.settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 5000);
        String texts = AppDriver.texts(contacts);
        // One contact's name, phone numbers, mail and tax number must appear in this order, one
        // per line.
        assertTrue(texts, texts.contains("Kompresorji Zupan s.p.\n02 555 2000\n041 555 222\nservis@zupan.example\nSI87654321\n"));

        ((EditText) contacts.findViewById(R.id.inputSearch)).setText("zupan");
        AppDriver.settle(() -> list.getAdapter().getCount() == 1, 3000);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void errorLogShowsWhatTheAppLoggedUntilDeleted() {
        main = (NavigationDrawerActivity) AppDriver.login("ana.novak@example.com", "ana123");
        // With the network off, the full sync logs a connection error.
        AppDriver.network(false);
        main.executeFullSync();
        // The condition is never true, so settle runs to its full 1000 and the entry is written
        // before the log screen opens.
        AppDriver.settle(() -> false, 1000);
        View log = open(() -> main.openErrorLog(), "ErrorLogListAdapterFragment");
        ListView list = log.findViewById(R.id.list_view);
        AppDriver.settle(() -> list.getAdapter().getCount() > 0, 3000);
        String texts = AppDriver.texts(log);
        // An entry lists its class, method and error message on separate lines.
        assertTrue(texts, texts.contains("Class: CheckConnectionAsyncTask\nMethod: checkConnection\nError: No active network found."));

        // The delete button empties the log and goes away.
        log.findViewById(R.id.btn_left).performClick();
        // The delete button must empty the list; the wait's result is ignored because the assert
        // below checks the count.
        AppDriver.settle(() -> list.getAdapter().getCount() == 0, 3000);
        assertEquals(0, list.getAdapter().getCount());
        // The button must no longer be visible afterwards, whether it is hidden or gone.
        assertTrue(log.findViewById(R.id.btn_left).getVisibility() != View.VISIBLE);
    }
}
