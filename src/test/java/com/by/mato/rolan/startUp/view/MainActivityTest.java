package com.by.mato.rolan.startUp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.by.mato.rolan.AppDriver;
import com.by.mato.rolan.AppTest;
import com.by.mato.rolan.R;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.partner.employee.view.listAdapters.EmployeeListAdapterFragment;

import org.junit.Test;

/** D6: the new-model main screen (startUp.view.MainActivity) with its menu, employee directory and week calendar. */
public class MainActivityTest extends AppTest {

    private MainActivity menu() {
        AppDriver.login("ana.novak@example.com", "ana123");
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        main.openMenuFragment();
        AppDriver.settle(() -> main.findViewById(R.id.btn_contacts) != null, 3000);
        return main;
    }

    @Test
    public void employeeDirectoryIsSyncedThroughTheJsonApiAndSearched() {
        MainActivity main = menu();
        main.findViewById(R.id.btn_contacts).performClick();
        AppDriver.settle(() -> main.getSupportFragmentManager().findFragmentByTag(EmployeeListAdapterFragment.TAG) != null, 3000);
        View directory = main.getSupportFragmentManager().findFragmentByTag(EmployeeListAdapterFragment.TAG).getView();
        ListView list = directory.findViewById(R.id.list_view);
        // The first request has no token yet: the server refuses it, the app logs in (auth/login)
        // and sends it again with the bearer token.
        AppDriver.settle(() -> list.getAdapter().getCount() == 6, 10000);
        assertTrue(AppDriver.texts(directory).contains(main.getString(R.string.title_seznam_zaposlenih) + " [6]"));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((EmployeeData) list.getAdapter().getItem(i)).getFirstName()).append(' ');
        }
        assertTrue(names.toString(), names.toString().contains("Luka ") && names.toString().contains("Nina "));
        assertNotNull(AccountManager.get(main).peekAuthToken(new Account("ePRO", "com.by.rolan.epro"), "bearer"));

        ((EditText) directory.findViewById(R.id.search_filter).findViewById(R.id.input_text)).setText("Nina");
        AppDriver.settle(() -> list.getAdapter().getCount() == 1, 3000);
        assertEquals(1, list.getAdapter().getCount());
    }
}
