package com.by.mato.rolan;

import android.support.v4.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.CompanyServer;

/**
 * Base of the app's Robolectric tests: the host is up before each test, and after it the app's
 * process ends, as on a phone: Robolectric keeps classes loaded between tests, so the app's static
 * process state (its singletons) is cleared here.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public abstract class AppTest {

    private static final String[] PROCESS_STATE = {
            "dataObjects.UserSingleton", "dataObjects.ApplicationSingleton", "dataObjects.NetworkStatusSingleton",
            "dataObjects.SyncLockSingleton", "permission.UserPermissionSingleton",
            "permission.UserPermissionSingleton$AttendancePermissions", "permission.UserPermissionSingleton$MechanicalReportPermissions",
            "locationModule.FusedLocationProvider", "locationModule.dataObjects.LocationSingleton",
            "syncModule.AccountHelper", "syncModule.SyncService", "syncModule.restClient.VolleyRequestQueueSingleton",
            "startUp.presenter.MainActivityPresenter"};

    /** The server's store as the test found it; each test leaves it so. */
    private Map<String, Object> server;

    @Before
    public void host() {
        AppDriver.startServer();
        server = (Map<String, Object>) copy(CompanyServer.data());
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<String, Object>) value).forEach((k, v) -> map.put(k, copy(v)));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<Object>) value).forEach(v -> list.add(copy(v)));
            return list;
        }
        return value;
    }

    @After
    public void processEnds() throws Exception {
        // The app's background tasks end first, so none writes into the next test's process.
        AppDriver.backgroundDone();
        CompanyServer.data().clear();
        CompanyServer.data().putAll(server);
        // The file provider's paths, cached per process under the old data directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        for (String name : PROCESS_STATE) {
            Class<?> type;
            try {
                type = Class.forName("com.by.mato.rolan." + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    field.set(null, field.getType().isPrimitive() ? Array.get(Array.newInstance(field.getType(), 1), 0) : null);
                }
            }
        }
    }
}
