/*
 * Shows a map view in a work order's location tab and passes the fragment's lifecycle on to it.
 * Maps are initialized before the MapView is looked up and created with the saved state. onResume,
 * onPause and onDestroy then use mMapView, so onCreateView must have run first.
 */
package com.by.mato.rolan.delovniNalog;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.by.mato.rolan.R;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;

@SuppressLint("ValidFragment")
public class LokacijaTabFragement extends Fragment {

	private Cursor cursor;
	
	private MapView mMapView;
	
	public LokacijaTabFragement() {
		super();
	}
	
	@SuppressLint("ValidFragment")
	public LokacijaTabFragement(Cursor cursor) {
				
		super();
		this.cursor = cursor;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    
		View view = inflater.inflate(R.layout.delovni_nalog_lokacija_tab, container, false);
				
		/**
		 * Support maps
		 */
        MapsInitializer.initialize(container.getContext());
        mMapView = (MapView) view.findViewById(R.id.mapView);
        // MapView needs its own onCreate with the saved state and then onResume, so it is resumed
        // right after creation instead of waiting for the fragment's onResume.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        	
        if(cursor != null && cursor.getCount() > 0){
        	
        	cursor.moveToFirst();
        	
        	double lat = cursor.getDouble(cursor.getColumnIndex("latitude"));
        	double lng = cursor.getDouble(cursor.getColumnIndex("longitude"));
        }
        	        
        return view;
    }
	    
	@Override
	public void onResume() {
		
	    super.onResume();
	    mMapView.onResume();
	}

	@Override
	public void onPause() {
		
	    super.onPause();
	    mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		
	    // The map view is destroyed before the fragment's own onDestroy runs.
	    mMapView.onDestroy();
	    super.onDestroy();
	}        
}
