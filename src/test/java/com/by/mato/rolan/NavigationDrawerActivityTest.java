package com.by.mato.rolan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.by.mato.rolan.standard.ui.alertDialogs.ExitAppDialogFragment;

import org.junit.Test;

/** Jobs B1, B10, B11 and the menu's B5 and B7 on the main screen after a real login. */
public class NavigationDrawerActivityTest extends MainScreenTest {

    private static String menuTexts(FragmentActivity main) {
        ListView list = main.findViewById(R.id.left_drawer_list_view);
        shadowOf(list).populateItems();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(AppDriver.texts(list.getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void leftMenuShowsTheUserAndOpensItsScreens() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("ana.novak@example.com", "ana123");
        String texts = menuTexts(main);
        assertTrue(texts, texts.contains("Ana Novak"));
        assertTrue(texts, texts.contains(BuildConfig.COMPANY_NAME));
        assertTrue(texts, texts.contains(main.getString(R.string.left_menu_time_and_attendance_registration)));

        menu(main, R.string.menu_fragment_about_app);
        assertEquals(main.getString(R.string.menu_fragment_about_app), main.getActionBar().getTitle());
        menu(main, R.string.menu_fragment_calendar);
        assertEquals(main.getString(R.string.menu_fragment_calendar), main.getActionBar().getTitle());

        // Back pops the screens to the dashboard; Back there and Exit ask before closing the app.
        for (int i = 0; i < 3; i++) {
            main.onBackPressed();
            AppDriver.settle(() -> true, 0);
        }
        assertNotNull(AppDriver.dialog(main, ExitAppDialogFragment.TAG));
        AppDriver.click(AppDriver.dialog(main, ExitAppDialogFragment.TAG), R.id.negative_btn);
        assertFalse(main.isFinishing());
        menu(main, R.string.menu_fragment_exit);
        AppDriver.click(AppDriver.dialog(main, ExitAppDialogFragment.TAG), R.id.positive_btn);
        assertTrue(main.isFinishing());
    }

    @Test
    public void workerWithoutEmployeesHasNoAttendanceRow() {
        FragmentActivity main = (FragmentActivity) AppDriver.login("marko.kranjc@example.com", "marko123");
        String texts = menuTexts(main);
        assertTrue(texts, texts.contains("Marko Kranjc"));
        assertFalse(texts, texts.contains(main.getString(R.string.left_menu_time_and_attendance_registration)));
    }
}
