package com.by.mato.rolan.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.AppTest;
import com.by.mato.rolan.R;
import com.by.mato.rolan.semafor.MessagesViewer;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.RuntimeEnvironment;

import stubserver.CompanyServer;

/** Jobs B2-B5 on the dashboard after a real login. */
public class DashboardTest extends AppTest {

    /** The texts of today's list, one row after another. */
    static String rows(FragmentActivity main) {
        ListView list = main.findViewById(R.id.list_view);
        shadowOf(list).populateItems();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(AppDriver.texts(list.getChildAt(i))).append("|\n");
        }
        return texts.toString();
    }

    /** A new activity for the user today, in the server's store, as the office would plan it. */
    @SuppressWarnings("unchecked")
    static void planActivity(int employee, String title) {
        String today = java.time.LocalDate.now().toString();
        java.util.Map<String, Object> activity = new java.util.HashMap<>(java.util.Map.of("id", 600 + title.length(), "task", 3,
                "employee", employee, "title", title, "from_date", today + " 12:00:00", "to_date", today + " 13:00:00",
                "order", 3, "planned_hours", "1", "status", 2));
        activity.put("update_at", java.time.LocalDateTime.now().plusMinutes(1).toString().replace('T', ' ').substring(0, 19));
        ((java.util.List<Object>) CompanyServer.data().get("activities")).add(activity);
    }

    @Test
    public void dashboardShowsTodaysWorkAndItsTiles() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        String rows = rows(main);
        assertTrue(rows, rows.contains("Pospravi delavnico") && rows.contains("Zamenjava olja") && rows.contains("Izkop jarka - 1. del"));
        assertFalse(rows, rows.contains("Izkop jarka - 2. del"));
        assertTrue(AppDriver.texts(main.findViewById(R.id.left_fragment)).contains(main.getString(R.string.employee_clock_out_all)));

        main.findViewById(R.id.left_fragment).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer slides in as frames are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        AppDriver.settle(() -> true, 0);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));

        main.findViewById(R.id.center_fragment).performClick();
        Intent messages = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessagesViewer.class.getName(), messages.getComponent().getClassName());

        // The sync tile fetches what the office planned since.
        planActivity(10, "Odvoz materiala");
        main.findViewById(R.id.right_fragment).performClick();
        assertTrue(AppDriver.settle(() -> rows(main).contains("Odvoz materiala"), 20000));
    }
}
