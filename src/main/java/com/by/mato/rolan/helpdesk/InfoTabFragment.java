/*
 * Fills the INFO page of an event from the first row of the cursor it was given. Columns stored as
 * keys are turned into text by further content-resolver queries: izstavil_id and za_oseba_id
 * against the employee table for a first and last name, and stanje_id against the task-status
 * table for its text. Each lookup cursor is closed before the next step, and every null key or
 * unmatched row is shown as "/". The priority column picks a letter and a background colour, and
 * the cursor passed in is closed in onDestroy.
 */
package com.by.mato.rolan.helpdesk;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InfoTabFragment extends Fragment {
	private Cursor cursor;

	/**
	 * Kept for the framework, which recreates fragments through a no-argument constructor; such an
	 * instance has a null cursor, so onCreateView leaves the layout's default texts.
	 */
	public InfoTabFragment() { }

	public InfoTabFragment(Cursor cursor) {
		this.cursor = cursor;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.help_desk_info_podrobno, container, false);

		TextView dogodekIDTextView = (TextView) rootView.findViewById(R.id.textView2);
		TextView datumTextView = (TextView) rootView.findViewById(R.id.textView4);
		TextView opisTextView = (TextView) rootView.findViewById(R.id.textView6);
		TextView nazivStrankeTextView = (TextView) rootView.findViewById(R.id.textView8);
		TextView stanjeTextView = (TextView) rootView.findViewById(R.id.textView10);
		TextView izstavilTextView = (TextView) rootView.findViewById(R.id.textView12);
		TextView prioritetaTextView = (TextView) rootView.findViewById(R.id.textView_p);
		RelativeLayout relativeLayoutBackground = (RelativeLayout) rootView.findViewById(R.id.prioriteta_relative);
		TextView zaTextView = (TextView) rootView.findViewById(R.id.textView15);


		// Nothing is filled when there is no cursor or no row, so the inflated layout is returned
		// unchanged.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			String izstavilFullNameString;
			String stanjeString;
			String zaString;
			Date datum_cas = null;
			// The stored timestamp must match this pattern; on a ParseException the stack trace is
			// printed, datum_cas stays null and the date shows as "/".
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			try {
				datum_cas = formatter.parse(cursor.getString(cursor.getColumnIndex("datum_cas")));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Re-formats the parsed time as day.month.year followed by the time of day.
			String datumCas = datum_cas != null
					? DateFormat.format("dd.MM.yyyy kk:mm:ss", datum_cas).toString()
					: "/";

			String izstavilID = cursor.getString(cursor.getColumnIndex("izstavil_id"));
			// A null issuer key skips the employee query; an empty result also falls back to "/",
			// and the lookup cursor is closed on both paths.
			if (izstavilID != null) {
				String projection[] = {
						"first_name",
						"last_name"
				};

				String where = "id=?";
				String[] selectionArgs = {izstavilID};

				ContentResolver resolver = getActivity().getContentResolver();
				Cursor izstavilCursor = resolver.query(StandardContentProvider.CONTENT_URI_EMPLOYEE, projection, where, selectionArgs, null);

				if (izstavilCursor != null && izstavilCursor.getCount() > 0) {
					izstavilCursor.moveToFirst();
					String first_name = izstavilCursor.getString(izstavilCursor.getColumnIndex("first_name"));
					String last_name = izstavilCursor.getString(izstavilCursor.getColumnIndex("last_name"));
					// Only the first matching employee row is read, and the two names are joined
					// with one space.
					izstavilFullNameString = first_name + " " + last_name;

					izstavilCursor.close();
				} else {
					if (izstavilCursor != null) izstavilCursor.close();
					izstavilFullNameString = "/";
				}

			} else {
				izstavilFullNameString = "/";
			}

			String stanjeID = cursor.getString(cursor.getColumnIndex("stanje_id"));
			// Resolves the status key to its display text the same way, closing the cursor whether
			// or not a row came back.
			if (stanjeID != null) {
				String projection[] = {
						"text"
				};

				String where = "id=?";
				String[] selectionArgs = {stanjeID};

				ContentResolver resolver = getActivity().getContentResolver();
				Cursor stanjeCursor = resolver.query(StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE, projection, where, selectionArgs, null);

				if (stanjeCursor != null && stanjeCursor.getCount() > 0) {
					stanjeCursor.moveToFirst();
					String stanjeName = stanjeCursor.getString(stanjeCursor.getColumnIndex("text"));
					stanjeString = stanjeName;

					stanjeCursor.close();
				} else {
					if (stanjeCursor != null) stanjeCursor.close();
					stanjeString = "/";
				}

			} else {
				stanjeString = "/";
			}

			String zaID = cursor.getString(cursor.getColumnIndex("za_oseba_id"));
			// The assignee key is resolved against the employee table just like the issuer.
			if (zaID != null) {
				String projection[] = {
						"first_name",
						"last_name"
				};

				String where = "id=?";
				String[] selectionArgs = {zaID};

				ContentResolver resolver = getActivity().getContentResolver();
				Cursor zaCursor = resolver.query(StandardContentProvider.CONTENT_URI_EMPLOYEE, projection, where, selectionArgs, null);

				if (zaCursor != null && zaCursor.getCount() > 0) {
					zaCursor.moveToFirst();
					String zaFirstName = zaCursor.getString(zaCursor.getColumnIndex("first_name"));
					String zaLastName = zaCursor.getString(zaCursor.getColumnIndex("last_name"));
					zaString = zaFirstName + " " + zaLastName;

					zaCursor.close();
				} else {
					if (zaCursor != null) zaCursor.close();
					zaString = "/";
				}

			} else {
				zaString = "/";
			}

			dogodekIDTextView.setText(cursor.getString(cursor.getColumnIndex("id")));
			datumTextView.setText(datumCas);
			opisTextView.setText(cursor.getString(cursor.getColumnIndex("opis")));
			nazivStrankeTextView.setText(cursor.getString(cursor.getColumnIndex("stranka_naziv")));
			stanjeTextView.setText(stanjeString);
			izstavilTextView.setText(izstavilFullNameString);
			zaTextView.setText(zaString);

			// Values 1 to 4 each get their own colour and letter; any other value falls to the
			// default branch, green with "X".
			int prioriteta = cursor.getInt(cursor.getColumnIndex("prioriteta_id"));

			switch (prioriteta) {
				case 1:
					relativeLayoutBackground.setBackgroundColor(Color.rgb(50, 181, 229));
					prioritetaTextView.setText("N");
					break;
				case 2:
					relativeLayoutBackground.setBackgroundColor(Color.rgb(255, 185, 50));
					prioritetaTextView.setText("S");
					break;
				case 3:
					relativeLayoutBackground.setBackgroundColor(Color.rgb(169, 102, 204));
					prioritetaTextView.setText("V");
					break;
				case 4:
					relativeLayoutBackground.setBackgroundColor(Color.rgb(255, 66, 66));
					prioritetaTextView.setText("U");
					break;
				default:
					relativeLayoutBackground.setBackgroundColor(Color.rgb(151, 204, 0));
					prioritetaTextView.setText("X");
					break;
			}

		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This fragment closes the cursor handed to its constructor when it is destroyed.
		if (cursor != null) {
			cursor.close();
		}
	}
}
