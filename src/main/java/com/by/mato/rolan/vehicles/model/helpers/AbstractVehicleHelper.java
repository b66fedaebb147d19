package com.by.mato.rolan.vehicles.model.helpers;

import android.content.ContentResolver;
import android.database.Cursor;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.model.helpers.AbstractSyncDataObjectHelper;
import com.by.mato.rolan.vehicles.model.dataObjects.AbstractVehicleDataObject;

public abstract class AbstractVehicleHelper extends AbstractSyncDataObjectHelper {

    private static final String TAG = "AbstractVehicleData";

    /**
     * Reads abstractVehicleDataOject's values from row.
     *
     * @param resolver           Content resolver.
     * @param data               AbstractVehicleDataOject.
     * @param columnName         column name.
     * @param c                  Cursor.
     *
     * @return The given column name.
     */
    protected static String getAbstractVehicleDataObjectValues(final ContentResolver resolver, final AbstractVehicleDataObject data, final String columnName, final Cursor c) {
        try {
            // Base columns are handled first. If the returned column name were null, the switch
            // would throw and be logged here.
            String column = getSyncDataObjectValues(resolver, data, columnName, c);
            switch (column) {
                case "name":
                    data.setName(c.getString(c.getColumnIndex("name")));
                    break;
                case "inventory_number":
                    data.setInventoryNumber(c.getString(c.getColumnIndex("inventory_number")));
                    break;
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getAbstractVehicleDataObjectValues", e);
        }
        // The incoming columnName is returned, not the base helper's result. Errors are logged
        // instead of rethrown, so the caller carries on with the next column.
        return columnName;
    }
}
