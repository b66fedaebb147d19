/*
 * Fills the provider tables with packages and their cost rows, then shows the yearly or monthly
 * summary tab in a bare host activity and compares its whole text, cells included, with an
 * expected string. loggedIn must run first: it gives the server's work orders an old issue date,
 * logs in, and creates the host that issued and shown use. The expected strings give the invoiced
 * total, the cost total and their signed difference in euros, then one line per status with its
 * count.
 */
package com.by.mato.rolan.semafor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.AppTest;
import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.CompanyServer;

/** The summary tabs: costs of the packages issued in the period, and packages per status. */
public class SemaforTest extends AppTest {

    /**
     * Set by loggedIn; calling issued or shown before then would use null.
     */
    private FragmentActivity host;

    /** A package issued at this date, with this status code, and its cost row (null: no value). */
    private void issued(Date date, String status, Double costs, Double invoiced) {
        ContentValues row = new ContentValues();
        row.put("name", "Nalog " + status);
        row.put("datum_izstavitve", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date));
        try (Cursor cursor = host.getContentResolver().query(StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE,
                new String[]{"id"}, "value_code=?", new String[]{status}, null)) {
            assertTrue(cursor.moveToFirst());
            row.put("status_id", cursor.getLong(0));
        }
        row.put("is_active", 1);
        row.put("is_deleted", 0);
        row.put("is_synced", 1);
        row.put("sync_status", 1);
        // The inserted package's id is the last segment of the returned URI and links the cost row
        // to it through id_dn.
        long id = ContentUris.parseId(host.getContentResolver().insert(StandardContentProvider.CONTENT_URI_PACKAGE, row));
        ContentValues cost = new ContentValues();
        cost.put("id_dn", id);
        cost.put("stroski_skupaj", costs);
        cost.put("stroski_izstavljeni_racuni", invoiced);
        cost.put("is_active", 1);
        cost.put("is_deleted", 0);
        host.getContentResolver().insert(StandardContentProvider.CONTENT_URI_DELOVNI_NALOG_OBRACUN, cost);
    }

    /** The tab shown in a screen of its own, once its load has ended: its texts, then one line per grid cell. */
    private String shown(Fragment tab) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        GridView grid = tab.getView().findViewById(R.id.gridView1);
        assertTrue("the tab shows no statuses: " + AppDriver.texts(tab.getView()),
                AppDriver.settle(() -> grid.getAdapter() != null, 10000));
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell's texts become one line, with inner line breaks turned into spaces, so a
            // code and its count read as "V 2".
            cells.append(AppDriver.texts(grid.getAdapter().getView(i, null, grid)).replace('\n', ' ').trim()).append('\n');
        }
        grid.setVisibility(View.GONE);
        return AppDriver.texts(tab.getView()) + cells;
    }

    /** Logged in on a phone whose work orders from the server were all issued years ago. */
    @SuppressWarnings("unchecked")
    private void loggedIn() {
        // With every server work order issued in 2001, only the packages added by issued fall in
        // the current year or month.
        for (Object workOrder : (List<Object>) CompanyServer.data().get("work_orders")) {
            ((Map<String, Object>) workOrder).put("create_at", "2001-06-01 08:00:00");
        }
        AppDriver.login("ana.novak@example.com", "ana123");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void yearTabCountsThisYearsPackagesPerStatus() {
        loggedIn();
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        issued(new Date(), "V", 100.0, 150.0);
        issued(new Date(), "V", 20.5, 0.0);
        issued(new Date(), "Z", 300.0, 400.0);
        issued(lastYear.getTime(), "Z", 1000.0, 1000.0);

        // Only this year's three packages count: invoiced 150 + 0 + 400 = 550.00, costs 100 + 20.5
        // + 300 = 420.50, difference +129.50; last year's 1000.00 package is left out, and V
        // counts 2, Z counts 1.
        assertEquals("TO LETO\n550.00 \u20AC\n420.50 \u20AC\n+129.50 \u20AC\nO 0\nV 2\nC 0\nZ 1\n",
                shown(new SemaforLetniTab()));
    }

    @Test
    public void monthTabAddsAllCostsPastOneWithoutValue() {
        loggedIn();
        issued(new Date(), "O", null, 50.0);
        issued(new Date(), "V", 100.0, 200.0);

        // The cost left null adds nothing: costs 100.00, invoiced 50 + 200 = 250.00, difference
        // +150.00, with one package each for O and V.
        assertEquals("TA MESEC\n250.00 \u20AC\n100.00 \u20AC\n+150.00 \u20AC\nO 1\nV 1\nC 0\nZ 0\n",
                shown(new SemaforMesecniTab()));
    }
}
