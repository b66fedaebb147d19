package com.by.mato.rolan.helpdesk;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.by.mato.rolan.listadapters.SlikaGalerija;
import com.by.mato.rolan.listadapters.SlikaGalerijaGridAdapter;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.io.File;
import java.util.ArrayList;

/**
 * Photos tab: a grid of the photos taken for the event in DodajHelpDesk, i.e. the posneta_slika
 * rows of type 2 whose id_container is the event id. The event id is the "id" extra of
 * HelpDeskActivity.
 */
public class SlikeTabFragment extends Fragment {

	/** Photo type of help-desk photos, as DodajHelpDesk stores them */
	private static final String HELP_DESK_TYPE = "2";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView gridView = new GridView(getActivity());
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setColumnWidth((int) (120 * getResources().getDisplayMetrics().density));
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		ArrayList<SlikaGalerija> slike = new ArrayList<>();
		String id = getActivity().getIntent().getStringExtra("id");

		Cursor cursor = getActivity().getContentResolver().query(StandardContentProvider.CONTENT_URI_POSNETE_SLIKE,
				new String[]{"id", "file_name", "path_name", "is_synced"},
				"id_container=? AND type=?", new String[]{id, HELP_DESK_TYPE}, null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				// path_name is the whole file path, while the grid adapter joins a folder and a
				// file name.
				File file = new File(cursor.getString(cursor.getColumnIndex("path_name")));
				slike.add(new SlikaGalerija(cursor.getString(cursor.getColumnIndex("id")),
						file.getParent() + File.separator,
						cursor.getString(cursor.getColumnIndex("file_name")),
						cursor.getInt(cursor.getColumnIndex("is_synced")) == 1));
			}
			cursor.close();
		}

		gridView.setAdapter(new SlikaGalerijaGridAdapter(getActivity(), slike));
		return gridView;
	}
}
