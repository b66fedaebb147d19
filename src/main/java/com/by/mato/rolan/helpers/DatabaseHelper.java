/*
 * Opens the app's single SQLite database file and builds or migrates its schema by handing the
 * open database to each model class's static onCreate or onUpgrade method, one after another. The
 * framework calls onCreate only when the file does not exist yet, and onUpgrade only when the
 * version stored in the file is lower than VERSION. Each model owns the SQL for its own tables, so
 * this class fixes only the order the models run in. Any failure is wrapped in a RuntimeException,
 * which stops the open and aborts the schema change.
 */
package com.by.mato.rolan.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.by.mato.rolan.attendanceModule.model.Break;
import com.by.mato.rolan.attendanceModule.model.Interval;
import com.by.mato.rolan.attendanceModule.model.SubInterval;
import com.by.mato.rolan.clockInModule.model.Activity;
import com.by.mato.rolan.clockInModule.model.BreakInterval;
import com.by.mato.rolan.clockInModule.model.WorkInterval;
import com.by.mato.rolan.documentModule.document.model.Document;
import com.by.mato.rolan.documentModule.image.model.Image;
import com.by.mato.rolan.errorLog.model.ErrorLog;
import com.by.mato.rolan.firebaseCloudMessaging.model.Messages;
import com.by.mato.rolan.locationModule.model.ActivityState;
import com.by.mato.rolan.locationModule.model.AgregatKomponenta;
import com.by.mato.rolan.locationModule.model.AgregatKontakt;
import com.by.mato.rolan.locationModule.model.BusinessPartner;
import com.by.mato.rolan.locationModule.model.DelovnaEnotaDelovniNalog;
import com.by.mato.rolan.locationModule.model.DelovniNalogObracun;
import com.by.mato.rolan.locationModule.model.HelpDesk;
import com.by.mato.rolan.locationModule.model.KontaktnaOseba;
import com.by.mato.rolan.locationModule.model.Location;
import com.by.mato.rolan.locationModule.model.Machine;
import com.by.mato.rolan.locationModule.model.MaterialConsumed;
import com.by.mato.rolan.locationModule.model.PlanskaPozicija;
import com.by.mato.rolan.locationModule.model.Project;
import com.by.mato.rolan.locationModule.model.ServiceTask;
import com.by.mato.rolan.locationModule.model.Signature;
import com.by.mato.rolan.locationModule.model.StroskovnoMesto;
import com.by.mato.rolan.locationModule.model.Task;
import com.by.mato.rolan.locationModule.model.TaskTypeCode;
import com.by.mato.rolan.locationModule.model.TravelOrder;
import com.by.mato.rolan.locationModule.model.Warehouse;
import com.by.mato.rolan.partner.employee.model.Employee;
import com.by.mato.rolan.permission.model.UserPermission;
import com.by.mato.rolan.registrationModule.model.Application;
import com.by.mato.rolan.registrationModule.model.User;
import com.by.mato.rolan.reports.mechanicalReport.model.AttachmentWorkInterval;
import com.by.mato.rolan.reports.mechanicalReport.model.MechanicalReport;
import com.by.mato.rolan.reports.mechanicalReport.model.MechanicalReportBreakInterval;
import com.by.mato.rolan.reports.mechanicalReport.model.VehicleWorkInterval;
import com.by.mato.rolan.reports.model.MechanicalReportBreakCode;
import com.by.mato.rolan.standard.model.AppSettings;
import com.by.mato.rolan.standard.model.QuantityType;
import com.by.mato.rolan.standard.model.StandardPriority;
import com.by.mato.rolan.standard.model.TaskStatusCode;
import com.by.mato.rolan.standard.model.TimeIntervalSettings;
import com.by.mato.rolan.syncModule.model.SyncedError;
import com.by.mato.rolan.syncModule.model.SyncedTime;
import com.by.mato.rolan.vehicles.model.Attachment;
import com.by.mato.rolan.vehicles.model.Vehicle;
import com.by.mato.rolan.vehicles.model.VehicleAttachment;

/**
 * Both hooks run when the framework first opens the database through getReadableDatabase or
 * getWritableDatabase, not when this object is constructed.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public final static String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * File name under the app's database directory. Changing it makes the app open a new, empty
     * database that onCreate builds from scratch.
     */
    private static final String NAME = "database_epro.db";

    /**
     * Schema version written into the file. Raising it makes every existing install run onUpgrade
     * with the stored number as oldVersion and this one as newVersion. Lowering it below a stored
     * value makes the framework call onDowngrade instead, which by default throws.
     */
    private static final int VERSION = 120;

    /**
     * A null cursor factory means queries return the framework's default cursors.
     */
    public DatabaseHelper(final Context context) {
        super(context, NAME, null, VERSION);
    }

    /**
     * Builds every table on a fresh install. Any table added to a model must be created both here
     * and in that model's onUpgrade, because fresh installs run only this method and existing
     * installs run only onUpgrade.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        Log.i(TAG, "CREATING database");
        // The calls run in the order shown, so a model whose SQL depends on another model's table
        // has to come after that model in this list.
        try {
            // standard
            AppSettings.onCreate(db);
            Application.onCreate(db);
            User.onCreate(db);
            UserPermission.onCreate(db);
            SyncedTime.onCreate(db);
            SyncedError.onCreate(db);
            ErrorLog.onCreate(db);
            Location.onCreate(db);
            TimeIntervalSettings.onCreate(db);

            // partner module
            Employee.onCreate(db);

            // document module
            Document.onCreate(db);

            // image module
            Image.onCreate(db);

            // workOrder module
            ServiceTask.onCreate(db);
            Warehouse.onCreate(db);

            // travel order module
            TravelOrder.onCreate(db);

            // mechanical report module
            // vehicle
            Vehicle.onCreate(db);
            VehicleWorkInterval.onCreate(db);
            Attachment.onCreate(db);
            AttachmentWorkInterval.onCreate(db);
            VehicleAttachment.onCreate(db);

            // mechanical report
            MechanicalReport.onCreate(db);
            MechanicalReportBreakCode.onCreate(db);
            MechanicalReportBreakInterval.onCreate(db);

            BusinessPartner.onCreate(db);

            Messages.onCreate(db);

            Project.onCreate(db);
            // The name is written in full because the simple name Package would otherwise resolve
            // to java.lang.Package, which Java imports implicitly.
            com.by.mato.rolan.locationModule.model.Package.onCreate(db);
            Task.onCreate(db);

            // clocking module
            Activity.onCreate(db);
            BreakInterval.onCreate(db);
            WorkInterval.onCreate(db);

            // attendance module
            Interval.onCreate(db);
            SubInterval.onCreate(db);
            Break.onCreate(db);

            DelovnaEnotaDelovniNalog.onCreate(db);
            PlanskaPozicija.onCreate(db);
            StandardPriority.onCreate(db);
            StroskovnoMesto.onCreate(db);
            DelovniNalogObracun.onCreate(db);

            HelpDesk.onCreate(db);
            ActivityState.onCreate(db);
            TaskStatusCode.onCreate(db);
            KontaktnaOseba.onCreate(db);
            Machine.onCreate(db);
            AgregatKontakt.onCreate(db);
            AgregatKomponenta.onCreate(db);

            Signature.onCreate(db);

            MaterialConsumed.onCreate(db);
            QuantityType.onCreate(db);

            TaskTypeCode.onCreate(db);

        } catch (final Exception e) {
            Log.e(TAG, "CREATING database FAILED");
            throw new RuntimeException(e);
        } finally {
            Log.i(TAG, "CREATING database SUCCESS");
        }
    }

    /**
     * Gives every model the same oldVersion and newVersion pair, for example oldVersion 119 and
     * newVersion 120 after VERSION is raised by one. Each model decides from those numbers which
     * of its own changes still need to be applied. This method never checks the numbers itself.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Log.i(TAG, "UPGRADING database");
        try {
            // Models run in much the same order as in onCreate. A migration that relies on another
            // model's migration having run first must be placed after it here as well.
            AppSettings.onUpgrade(db, oldVersion, newVersion);
            Application.onUpgrade(db, oldVersion, newVersion);
            User.onUpgrade(db, oldVersion, newVersion);
            UserPermission.onUpgrade(db, oldVersion, newVersion);
            SyncedTime.onUpgrade(db, oldVersion, newVersion);
            SyncedError.onUpgrade(db, oldVersion, newVersion);
            ErrorLog.onUpgrade(db, oldVersion, newVersion);
            Location.onUpgrade(db, oldVersion, newVersion);
            TimeIntervalSettings.onUpgrade(db, oldVersion, newVersion);

            // partner module
            Employee.onUpgrade(db, oldVersion, newVersion);

            // document module
            Document.onUpgrade(db, oldVersion, newVersion);

            // image module
            Image.onUpgrade(db, oldVersion, newVersion);
            ServiceTask.onUpgrade(db, oldVersion, newVersion);
            Warehouse.onUpgrade(db, oldVersion, newVersion);

            // travel order module
            TravelOrder.onUpgrade(db, oldVersion, newVersion);

            // mechanical report module
            // vehicle
            Vehicle.onUpgrade(db, oldVersion, newVersion);
            VehicleWorkInterval.onUpgrade(db, oldVersion, newVersion);
            Attachment.onUpgrade(db, oldVersion, newVersion);
            AttachmentWorkInterval.onUpgrade(db, oldVersion, newVersion);
            VehicleAttachment.onUpgrade(db, oldVersion, newVersion);

            // mechanical report
            MechanicalReport.onUpgrade(db, oldVersion, newVersion);
            MechanicalReportBreakCode.onUpgrade(db, oldVersion, newVersion);
            MechanicalReportBreakInterval.onUpgrade(db, oldVersion, newVersion);
            BusinessPartner.onUpgrade(db, oldVersion, newVersion);

            Messages.onUpgrade(db, oldVersion, newVersion);

            Project.onUpgrade(db, oldVersion, newVersion);
            com.by.mato.rolan.locationModule.model.Package.onUpgrade(db, oldVersion, newVersion);
            Task.onUpgrade(db, oldVersion, newVersion);

            // clocking module
            Activity.onUpgrade(db, oldVersion, newVersion);
            BreakInterval.onUpgrade(db, oldVersion, newVersion);
            WorkInterval.onUpgrade(db, oldVersion, newVersion);

            // attendance module
            Interval.onUpgrade(db, oldVersion, newVersion);
            SubInterval.onUpgrade(db, oldVersion, newVersion);
            Break.onUpgrade(db, oldVersion, newVersion);

            DelovnaEnotaDelovniNalog.onUpgrade(db, oldVersion, newVersion);
            PlanskaPozicija.onUpgrade(db, oldVersion, newVersion);
            StandardPriority.onUpgrade(db, oldVersion, newVersion);
            StroskovnoMesto.onUpgrade(db, oldVersion, newVersion);
            DelovniNalogObracun.onUpgrade(db, oldVersion, newVersion);

            HelpDesk.onUpgrade(db, oldVersion, newVersion);
            ActivityState.onUpgrade(db, oldVersion, newVersion);
            TaskStatusCode.onUpgrade(db, oldVersion, newVersion);
            KontaktnaOseba.onUpgrade(db, oldVersion, newVersion);
            Machine.onUpgrade(db, oldVersion, newVersion);
            AgregatKontakt.onUpgrade(db, oldVersion, newVersion);
            AgregatKomponenta.onUpgrade(db, oldVersion, newVersion);

            Signature.onUpgrade(db, oldVersion, newVersion);

            MaterialConsumed.onUpgrade(db, oldVersion, newVersion);
            QuantityType.onUpgrade(db, oldVersion, newVersion);

            TaskTypeCode.onUpgrade(db, oldVersion, newVersion);

        } catch (final Exception e) {
            Log.e(TAG, "UPGRADING database FAILED");
            throw new RuntimeException(e);
        } finally {
            Log.i(TAG, "UPGRADING database SUCCESS");
        }
    }
}
