/*
 * Hosts a MapView for the LOKACIJA page and forwards the fragment's lifecycle to it. onCreateView
 * initialises the Maps library, creates and resumes the map, reads latitude and longitude from the
 * first cursor row and then closes the cursor. onResume, onPause and onDestroy pass the same calls
 * on to the map.
 */
package com.by.mato.rolan.helpdesk;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.by.mato.rolan.R;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;

public class LokacijaTabFragment extends Fragment {
	
	private Cursor cursor;
	private MapView mMapView;
	
	public LokacijaTabFragment() { }
	
	public LokacijaTabFragment(Cursor cursor) {
		this.cursor = cursor;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.help_desk_lokacija_podrobno, container, false);

        MapsInitializer.initialize(container.getContext());

        mMapView = (MapView) rootView.findViewById(R.id.mapView);
        // MapView needs the host's lifecycle calls forwarded to it, starting with onCreate, and it
        // is resumed at once so the map runs when the page first appears.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

            double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
            double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));

			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}

		return rootView;
	}

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
