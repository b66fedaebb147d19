/*
 * Activity screen that builds one new row for the help-desk provider from a form and inserts it,
 * together with a row for each photo taken on the screen. setViewLayout fills the status and
 * priority spinners from provider tables and makes the nosilec field open a searchable employee
 * dialog. The dodaj_sliko menu item launches the camera with a file chosen up front;
 * onActivityResult records that file's name and path. potrdi_hp runs shraniDogodek, which reads
 * the form, the current time, the device location and the user's employee id, inserts the event,
 * links the recorded photos to it and finishes with RESULT_OK.
 */
package com.by.mato.rolan.helpdesk;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.interfaces.IItemListListener;
import com.by.mato.rolan.listadapters.EmployeeListAdapter;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.listadapters.SpinnerList;
import com.by.mato.rolan.listadapters.SpinnerListAdapter;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.standard.contracts.IStandardEmptyContract;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.standard.ui.views.AbstractFragmentActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The ActionBar.TabListener callbacks are all empty, and setPresenter returns null.
 */
public class DodajHelpDesk extends AbstractFragmentActivity<StandardPresenter<IStandardEmptyContract.View>> implements ActionBar.TabListener
{

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final String TAG = "DodajHelpDesk";
    private ArrayAdapter<SpinnerList> adapterStanje;
    private ArrayAdapter<SpinnerList> adapterPrioriteta;

    private static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Set by createImageFile just before the camera starts and read in onActivityResult. Only the
     * most recent capture's name is held between launch and result.
     */
    private String filenamePicture;
    /**
     * filenames and paths are parallel lists: entry i of one belongs with entry i of the other.
     * Both are appended together in onActivityResult and read by the same index in shraniDogodek.
     */
    private List<String> filenames;
    private List<String> paths;

    private Context context;
    private EmployeeListAdapter adapter;
    private EditText nosilecEditText;
    private String mCurrentPhotoPath;
    /**
     * Holds the id of the employee picked in the dialog, as text. It stays "0" until a pick is
     * made and is saved as za_oseba_id.
     */
    private String izbranNosilec = "0";
    /**
     * Kept in a field so the list's item-click listener, created before the dialog exists, can
     * dismiss it.
     */
    private AlertDialog alertDialog;

    @Override
    protected String getActivityTitle()
    {
        return "Dogodki";
    }

    @Override
    protected int getViewLayout()
    {
        return R.layout.help_desk_add;
    }

    @Override
    protected void setViewLayout()
    {
        // This application context is used for every provider query and toast on the screen.
        context = getApplicationContext();

        nosilecEditText = (EditText) findViewById(R.id.za_koga_spinner);

        filenames = new ArrayList<String>();
        paths = new ArrayList<String>();

        // These calls set adapterStanje and adapterPrioriteta, which shraniDogodek later reads.
        // When a source table has no rows, the matching adapter stays unset and the saved id falls
        // back to 0.
        odpriStanja();
        odpriPrioritete();

        // With TYPE_NULL no soft keyboard opens, so the field is filled through the employee
        // dialog opened by the click listener below.
        nosilecEditText.setInputType(InputType.TYPE_NULL);

        nosilecEditText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                prikaziZaposlene();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.help_desk_add_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Going back returns the same result as a save, but inserts nothing.
                Intent data = new Intent();
                data.putExtra("ITEM_ID", "jajaja");
                setResult(RESULT_OK, data);

                finish();
                return true;
            case R.id.potrdi_hp:
                shraniDogodek();
                return true;
            case R.id.dodaj_sliko:
                dispatchTakePictureIntent();
                return true;
        }

        // Unmatched items are also reported as handled, so they never reach the superclass.
        return true;
    }

    /**
     * Builds a new dialog and a new EmployeeListAdapter on every tap. It stores both in fields,
     * which the search and click listeners read.
     */
    private void prikaziZaposlene()
    {
        LayoutInflater inflater = LayoutInflater.from(DodajHelpDesk.this);
        View content = inflater.inflate(R.layout.delovni_nalog_iskanje, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(
                this);

        alertDialogBuilderUserInput.setView(content);

        final ListView lv = (ListView) content.findViewById(R.id.list_view);
        EditText searchEditText = (EditText) content.findViewById(R.id.search_text_edit_text);

        adapter = new EmployeeListAdapter(content.getContext(), vsiZaposleniList(), new IItemListListener()
        {

            @Override
            public void onItemListChanged(int position)
            {
            }
        });
        lv.setAdapter(adapter);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Each text change re-filters the employee list through the adapter's Filter.
                adapter.getFilter().filter(s);
            }
            @Override
            public void afterTextChanged(Editable editable)
            {}
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The click reads the field adapter's item at the clicked position. It writes the
                // full name into the field and the item's getId() into izbranNosilec, then closes
                // the dialog.
                nosilecEditText.setText(adapter.getItem(position).getFirstName() + " " + adapter.getItem(position).getLastName());
                izbranNosilec = String.valueOf(adapter.getItem(position).getId());
                alertDialog.dismiss();
            }
        });

        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("Zapri",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.dismiss();
                            }
                        });

        // The dialog is assigned before show(), so alertDialog is set by the time any list item
        // can be clicked.
        alertDialog = alertDialogBuilderUserInput.create();
        // show it
        alertDialog.show();
    }

    /**
     * Reads each id/text row from the task status code table, in the provider's order, into
     * spinner44. When the cursor is null or empty, no adapter is set.
     */
    private void odpriStanja()
    {
        String projection[] = {"id", "text"};
        Cursor cursorHelpDeskStates = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE, projection, null, null, null);
        boolean prvi;

        ArrayList<SpinnerList> objects = new ArrayList<SpinnerList>();

        if (cursorHelpDeskStates != null && cursorHelpDeskStates.getCount() > 0)
        {
            if (cursorHelpDeskStates.moveToFirst())
            {
                do
                {
                    // The third SpinnerList argument is false for every status row here.
                    prvi = false;

                    objects.add(new SpinnerList(cursorHelpDeskStates.getString(cursorHelpDeskStates.getColumnIndex("text")), cursorHelpDeskStates.getInt(cursorHelpDeskStates.getColumnIndex("id")), prvi));
                }

                while (cursorHelpDeskStates.moveToNext());
            }
        }

        // The cursor is closed once its rows have been copied into objects. The adapter is then
        // built from the list, not from the cursor.
        if (cursorHelpDeskStates != null)
            cursorHelpDeskStates.close();

        if (objects.size() > 0)
        {
            Spinner spinner = (Spinner) findViewById(R.id.spinner44);
            adapterStanje = new SpinnerListAdapter(spinner.getContext(), objects);
            spinner.setAdapter(adapterStanje);
        }
    }

    /**
     * Same pattern as odpriStanja, but for the standard priority table into spinner5 and
     * adapterPrioriteta.
     */
    private void odpriPrioritete()
    {
        String projection[] = {"id", "text"};
        Cursor cursorHelpDeskPreiority = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_STANDARD_PRIORITY, projection, null, null, null);
        boolean prvi;

        ArrayList<SpinnerList> objects = new ArrayList<SpinnerList>();

        if (cursorHelpDeskPreiority != null && cursorHelpDeskPreiority.getCount() > 0)
        {
            if (cursorHelpDeskPreiority.moveToFirst())
            {
                do
                {
                    prvi = false;

                    objects.add(new SpinnerList(cursorHelpDeskPreiority.getString(cursorHelpDeskPreiority.getColumnIndex("text")), cursorHelpDeskPreiority.getInt(cursorHelpDeskPreiority.getColumnIndex("id")), prvi));
                }

                while (cursorHelpDeskPreiority.moveToNext());
            }
        }

        if (cursorHelpDeskPreiority != null)
            cursorHelpDeskPreiority.close();

        if (objects.size() > 0)
        {
            Spinner spinner = (Spinner) findViewById(R.id.spinner5);
            adapterPrioriteta = new SpinnerListAdapter(spinner.getContext(), objects);
            spinner.setAdapter(adapterPrioriteta);
        }
    }

    /**
     * Fills R.id.spinner with employees and marks the one whose id equals the user's web_id. Only
     * rows with is_deleted equal to 0 are listed. uporabnik_id stays 0 when there is no user row.
     */
    public void odpriOsebe_Za()
    {
        String projection[] = {"web_id"};
        Cursor cursor = null;
        cursor = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_USER, projection, null, null, null);

        int uporabnik_id = 0;

        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            uporabnik_id = cursor.getInt(cursor.getColumnIndex("web_id"));
        }

        if (cursor != null)
            cursor.close();

        String projectionX[] = {"id", "first_name", "last_name"};
        String selection = "is_deleted" + "=?";
        String[] selectionArgs = {"0"};

        Cursor cursorZaposleni = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_EMPLOYEE, projectionX, selection, selectionArgs, null);
        ArrayList<SpinnerList> objects = new ArrayList<SpinnerList>();

        boolean prvi = false;

        if (cursorZaposleni != null && cursorZaposleni.getCount() > 0)
        {
            if (cursorZaposleni.moveToFirst())
            {
                do
                {
                    // Compares each employee's local id with the user's web_id. For example, a
                    // user with web_id 7 sets prvi true only for the employee row whose id is 7.
                    if (cursorZaposleni.getInt(cursorZaposleni.getColumnIndex("id")) == uporabnik_id)
                        prvi = true;
                    else
                        prvi = false;

                    objects.add(new SpinnerList(cursorZaposleni.getString(cursorZaposleni.getColumnIndex("first_name")) + " " + cursorZaposleni.getString(cursorZaposleni.getColumnIndex("last_name")), cursorZaposleni.getInt(cursorZaposleni.getColumnIndex("id")), prvi));
                }
                while (cursorZaposleni.moveToNext());
            }
        }

        if (cursorZaposleni != null)
            cursorZaposleni.close();

        if (objects.size() > 0)
        {
            Spinner spinner = (Spinner) findViewById(R.id.spinner);
            // Unlike the status and priority adapters, this one is not kept in a field.
            SpinnerListAdapter adapter = new SpinnerListAdapter(spinner.getContext(), objects);
            spinner.setAdapter(adapter);
        }
    }

    /**
     * Builds the dialog's employee list from rows with is_deleted equal to 0, passing web_id as the
     * second constructor argument. Returns an empty list when there are no rows.
     */
    private List<EmployeeWorkIntervalData> vsiZaposleniList()
    {
        String projectionX[] = {"id", "web_id", "first_name", "last_name"};
        String selection = "is_deleted" + "=?";
        String[] selectionArgs = {"0"};

        List<EmployeeWorkIntervalData> listViewEmployeeGroupList = new ArrayList<>();

        Cursor cursorZaposleni = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_EMPLOYEE, projectionX, selection, selectionArgs, null);

        if (cursorZaposleni != null && cursorZaposleni.getCount() > 0)
        {
            if (cursorZaposleni.moveToFirst())
            {
                do
                {
                    listViewEmployeeGroupList.add(new EmployeeWorkIntervalData(
                            cursorZaposleni.getInt(cursorZaposleni.getColumnIndex("id")),
                            cursorZaposleni.getInt(cursorZaposleni.getColumnIndex("web_id")),
                            cursorZaposleni.getString(cursorZaposleni.getColumnIndex("first_name")),
                            cursorZaposleni.getString(cursorZaposleni.getColumnIndex("last_name")),
                            null, null, null));
                } while (cursorZaposleni.moveToNext());
            }
        }

        if (cursorZaposleni != null)
            cursorZaposleni.close();

        return listViewEmployeeGroupList;
    }

    /**
     * Saves nothing and keeps the screen open when the description is empty; it only shows a
     * toast. Otherwise it inserts the help-desk row, looks up its id, inserts one picture row for
     * each recorded photo and finishes.
     */
    private void shraniDogodek()
    {
        EditText opis = (EditText) findViewById(R.id.editText1);
        String opisH = opis.getText().toString();

        if (opisH.length() > 0)
        {
            EditText strankaEditText = (EditText) findViewById(R.id.editText2);
            Spinner prioriteta = (Spinner) findViewById(R.id.spinner5);
            Spinner stanje = (Spinner) findViewById(R.id.spinner44);

            int spinner_stanje_value = 0;
            int spinner_prioriteta_value = 0;
            
            String stranka = strankaEditText.getText().toString();

            // A missing adapter, or no selection (position -1, which makes getItem throw), is
            // caught and logged. The status id then stays 0, and the priority block below behaves
            // the same way.
            try
            {
                spinner_stanje_value = adapterStanje.getItem(stanje.getSelectedItemPosition()).getId();
            } catch (Exception e)
            {
                Log.e(TAG, "getView: ", e);
            }

            try
            {
                spinner_prioriteta_value = adapterPrioriteta.getItem(prioriteta.getSelectedItemPosition()).getId();
            } catch (Exception e)
            {
                Log.e(TAG, "getView: ", e);
            }

            // nowTime has one-second resolution. The same string is later used to find the
            // inserted row and to stamp every picture row.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date resultdate = new Date(System.currentTimeMillis());
            String nowTime = sdf.format(resultdate);

            // Maps the user's web_id to a local employee id. For example, user web_id "42" and an
            // employee row with web_id 42 and id 5 give "5". The result is "0" when either lookup
            // finds nothing.
            String uporabnik_id_formated = "0";
            String[] projectionUser = {"web_id"};
            Cursor cur = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_USER, projectionUser, null, null, null);

            if (cur != null && cur.getCount() > 0)
            {
                cur.moveToFirst();
                String idUporabnik = cur.getString(cur.getColumnIndex("web_id"));
                String[] projectionXZaposleni = {"id"};
                String selection = "web_id" + "=?";
                String[] selectionArgs = {idUporabnik};

                Cursor cursorZaposleni = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_EMPLOYEE, projectionXZaposleni, selection, selectionArgs, null);
                if (cursorZaposleni != null && cursorZaposleni.getCount() > 0)
                {
                    cursorZaposleni.moveToFirst();

                    uporabnik_id_formated = cursorZaposleni.getString(cursorZaposleni.getColumnIndex("id"));
                }

                if (cursorZaposleni != null)
                    cursorZaposleni.close();
            }

            if (cur != null)
                cur.close();

            // The location is read at save time, not when the screen opened.
            Location l = FusedLocationProvider.getFusedLocationProvider().getLocation();

            ContentValues zapis = new ContentValues();

            zapis.put("opis", opisH);
            // stranka_id and web_id get the same fixed strings on every insert, whatever was typed
            // into editText2.
            zapis.put("stranka_id", "1");
            zapis.put("web_id", "-1");
            zapis.put("stranka_naziv", stranka);
            zapis.put("stanje_id", Integer.toString(spinner_stanje_value));
            zapis.put("prioriteta_id", Integer.toString(spinner_prioriteta_value));
            zapis.put("datum_cas", nowTime);
            zapis.put("datum_cas_spremenjeno", nowTime);
            zapis.put("latitude", l.getLatitude());
            zapis.put("longitude", l.getLongitude());
            zapis.put("za_oseba_id", izbranNosilec);
            zapis.put("izstavil_id", uporabnik_id_formated);
            // The help_desk table requires these; a new event is local and not yet synced.
            zapis.put("is_active", 1);
            zapis.put("is_deleted", 0);
            zapis.put("is_synced", Synced.NOT_SYNCED.getValue());
            zapis.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());

            context.getContentResolver().insert(StandardContentProvider.CONTENT_URI_HELP_DESK, zapis);

            // The new row's id is looked up by its timestamp
            String projectionXHd[] = {"id"};
            String selectionHd = "datum_cas" + "=?";
            String[] selectionArgsHd = {nowTime};

            Cursor cursorHelpDesk= context.getContentResolver().query(StandardContentProvider.CONTENT_URI_HELP_DESK, projectionXHd, selectionHd, selectionArgsHd, null);
            // Stays "-1" when no row has this datum_cas, and picture rows then carry that value.
            // If several rows share the same second, the first row the provider returns is used.
            String helpdesk_id = "-1";

            if (cursorHelpDesk != null && cursorHelpDesk.getCount() > 0)
            {
                cursorHelpDesk.moveToFirst();
                helpdesk_id = cursorHelpDesk.getString(cursorHelpDesk.getColumnIndex("id"));
            }

            if (cursorHelpDesk != null)
                cursorHelpDesk.close();

            // One picture row is inserted for each captured photo. Each row is linked to
            // helpdesk_id, stamped with nowTime and given the fixed type, stanje, is_synced and
            // latitude strings shown.
            for (int i = 0; i < filenames.size(); ++i)
            {
                Log.d("SEZNAM SLIK", filenames.get(i));
                Log.d("PATHI SLIK", paths.get(i));

                ContentValues zapisSlike = new ContentValues();

                zapisSlike.put("id_container", helpdesk_id);
                zapisSlike.put("id_web_contaier", "-1");
                zapisSlike.put("type", "2");
                zapisSlike.put("file_name", filenames.get(i));
                zapisSlike.put("path_name", paths.get(i));
                zapisSlike.put("date_time", nowTime);
                zapisSlike.put("stanje", "1");
                zapisSlike.put("is_synced", "0");
                zapisSlike.put("latitude", "0");
                context.getContentResolver().insert(StandardContentProvider.CONTENT_URI_POSNETE_SLIKE, zapisSlike);
            }

            // setResult must come before finish() for the caller to receive RESULT_OK and the
            // extra.
            Intent data = new Intent();
            data.putExtra("ITEM_ID", "jajaja");
            setResult(RESULT_OK, data);

            finish();
        }
        else
        {
            Toast.makeText(context, "OPIS_ZAHTEVE je obvezno polje!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launches the camera only when some app can handle ACTION_IMAGE_CAPTURE. The target file is
     * chosen first and passed as EXTRA_OUTPUT, so the camera writes the full image to that path.
     * If creating the file throws, a toast is shown and nothing is launched.
     */
    private void dispatchTakePictureIntent()
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null)
        {
            File photoFile = null;
            try
            {
                photoFile = createImageFile();
            }
            catch(Exception ex)
            {
                Toast.makeText(context, "SD kartica!?", Toast.LENGTH_SHORT).show();
                photoFile = null;
            }

            if (photoFile != null)
            {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                // The outcome comes back in onActivityResult with REQUEST_TAKE_PHOTO.
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    private File createImageFile()
    {
        // The pattern yields eight date digits, an underscore and six time digits. Two captures
        // within the same second therefore get the same file name.
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
        filenamePicture = "ePRO_" + date + "_Dog_" + "imei11111111111111";

        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file sits in the shared public Pictures directory, with ".jpg" added to
        // filenamePicture. Its absolute path is kept for onActivityResult.
        File image = new File(storageDir+ "/" + filenamePicture + ".jpg");

        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful capture is recorded; a cancelled one adds nothing to either list.
        // Appending to both lists here keeps filenames and paths the same length.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK)
        {
            Log.d("AVATAR DODANA", filenamePicture + ".jpg");

            filenames.add(filenamePicture + ".jpg");
            paths.add(mCurrentPhotoPath);
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
    {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
    {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
    {

    }

    @Override
    public StandardPresenter<IStandardEmptyContract.View> setPresenter() {
        return null;
    }
}
