/*
 * Lists the messages that are not deleted, newest first, and filters them by the search field. A
 * tapped message opens in a dialog and is marked read. Messages with the checked flag set can be
 * deleted after a confirmation. The checked flag is cleared on all rows when the screen is set up,
 * after a delete and when leaving through the home button, so selections never carry over between
 * visits. Every list reload replaces the adapter field, and the click and search listeners read
 * that field each time, so they always use the current list. When the activity is destroyed it
 * broadcasts REFRESH_DASHBOARD_INFO so DashboardInfoFragment can recount new messages.
 */
package com.by.mato.rolan.semafor;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.listadapters.MessageList;
import com.by.mato.rolan.listadapters.MessageListAdapter;
import com.by.mato.rolan.standard.contracts.IStandardEmptyContract;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.standard.ui.views.AbstractFragmentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessagesViewer extends AbstractFragmentActivity<StandardPresenter<IStandardEmptyContract.View>> {

	private Context context;
	private ListView messageListView;
	private TextView noticeText;
	private MessageListAdapter adapter;

	@Override
	protected String getActivityTitle() {
		return getResources().getString(R.string.title_messages);
	}

	@Override
	protected void setViewLayout() {
		// context is set first because the list query, the updates and onDestroy all go through
		// it.
		context = this;
		messageListView = findViewById(R.id.listView1);
		EditText searchInput = findViewById(R.id.inputSearch);
		noticeText = findViewById(R.id.textView1);

		messageListView.setOnItemClickListener((parent, view, position, id) -> {
			// The list is not reloaded after a message is marked read, so the tapped row's
			// highlight is cleared here by hand.
			view.findViewById(R.id.semaforMessageRow).setBackgroundColor(Color.TRANSPARENT);
			showDialogMessage(adapter.getItem(position));
			setMessageForRead(adapter.getItem(position));
		});

		// Filter the message list by the text in the search field
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				// When user changed entered text of input field then list should get filtered
				adapter.getFilter().filter(cs);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// Runs before the list is filled so no row is loaded with a stale checked flag.
		clearCheckedMesseges();

		fillMessageListView();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.message_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Clears selections before finishing, so the next visit starts with nothing checked.
			clearCheckedMesseges();
			finish();
			return true;
		} else if (item.getItemId() == R.id.add_message) {
			return true;
		} else if (item.getItemId() == R.id.delete_message) {
			//Delete selected message
			deleteSelectedMessages();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Intent intent = new Intent();
		intent.setAction(DashboardInfoFragment.REFRESH_DASHBOARD_INFO);
		// Uses the context field rather than the method's own receiver, which works because
		// setViewLayout assigned it.
		context.sendBroadcast(intent);
	}

	@Override
	protected int getViewLayout() {
		return R.layout.semafor_message;
	}

	@Override
	public StandardPresenter<IStandardEmptyContract.View> setPresenter() {
		return null;
	}

	public void fillMessageListView() {
		fillMessageListView(fillMessageListData());
	}

	private ArrayList<MessageList> fillMessageListData() {

		ArrayList<MessageList> result = new ArrayList<>();
		String[] column = new String[]{"id", "title",
				"message", "message_html",
				"sender", "sent_time",
				"readed", "checked"};

		// Soft-deleted rows stay in the table and are left out here through is_deleted = 0.
		// sent_time DESC puts the newest message first.
		Cursor cursor = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_MESSAGES, column,
				"is_deleted" + "=?",
				new String[]{"0"},
				"sent_time" + " DESC");

		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					String shortText = cursor.getString(cursor.getColumnIndex("message"));
					// Only the preview is cut to its first 50 characters. For example, a
					// 120-character message shows characters 0 to 49, while message_html is passed
					// along in full for the dialog.
					if (shortText.length() > 50) {
						shortText = shortText.substring(0, 50);
					}
					result.add(new MessageList(cursor.getString(cursor.getColumnIndex("id")),
							cursor.getString(cursor.getColumnIndex("title")),
							cursor.getString(cursor.getColumnIndex("message_html")),
							shortText,
							cursor.getString(cursor.getColumnIndex("sender")),
							cursor.getString(cursor.getColumnIndex("sent_time")),
							cursor.getString(cursor.getColumnIndex("readed")),
							cursor.getInt(cursor.getColumnIndex("checked"))
					));
				} while (cursor.moveToNext());
			}
		}
		// The cursor is closed on both paths. If the query returns no cursor, the result is an
		// empty list.
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}


	private void fillMessageListView(ArrayList<MessageList> list) {

		// With no messages, the list stays empty and the notice text explains why.
		if (list.size() == 0) {
			noticeText.setText("Nimate obvestil!!");
		}

		// Replacing the adapter also replaces the object the search filter and click listener use.
		adapter = new MessageListAdapter(context, list);
		messageListView.setAdapter(adapter);
	}

	private void showDialogMessage(MessageList semaforMessage) {

		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// An AlertDialog closes itself when a button is clicked, so the empty listener is enough
		// to close it.
		alertDialogBuilder.setNegativeButton("Zapri", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				/*for close dialog*/
			}
		});

		final AlertDialog dialog_layout = alertDialogBuilder.create();

		View promptsView = this.getLayoutInflater().inflate(R.layout.semafor_message_show, null);

		TextView titleText = promptsView.findViewById(R.id.textView1);
		WebView textText = promptsView.findViewById(R.id.web_view);
		TextView sendBy = promptsView.findViewById(R.id.textView2);
		TextView sendingTime = promptsView.findViewById(R.id.textView3);

		titleText.setText(semaforMessage.getTitle());
		// The full HTML body is loaded with no base URL.
		textText.loadDataWithBaseURL(null, semaforMessage.getText(), "text/html", "UTF-8", null);
		sendBy.setText(semaforMessage.getSendBy());

		// The stored format is yyyy-MM-dd HH:mm:ss. It is shown as HH:mm dd.MM.yyyy, with the time
		// first and then the day.
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm dd.MM.yyyy");
		Date date;
		String str = "";

		try {
			date = inputFormat.parse(semaforMessage.getSendingTime());
			str = outputFormat.format(date);
		} catch (ParseException e) {
			// If the stored time does not parse, the error is logged and the label stays empty.
			Log.e("showDialogMessage", e.toString());
		}
		sendingTime.setText(str);

		dialog_layout.setView(promptsView);

		// requestWindowFeature has to come before the dialog is shown, because it can no longer
		// change the window once the content is in place.
		dialog_layout.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_layout.show();
	}

	/**
	 * Sets readed to 1 and stores the device's current local time as read_time, in the same format
	 * used for sent_time. It also sets is_synced to 0 on that row. Update errors are only logged,
	 * so the row highlight can already be cleared even if the database write failed.
	 */
	private void setMessageForRead(MessageList semaforMessage) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt = new Date(System.currentTimeMillis());
		ContentValues values = new ContentValues();
		values.put("readed", 1);
		values.put("read_time", String.valueOf(sdf.format(dt)));
		values.put("is_synced", 0);

		try {
			context.getContentResolver().update(StandardContentProvider.CONTENT_URI_MESSAGES,
					values,
					"id" + "=?",
					new String[]{semaforMessage.getId()});
		} catch (Exception e) {
			Log.e("setMessageForRead", e.toString());
		}

	}

	/**
	 * Runs in two steps. It first queries the ids of the checked rows, and only after confirmation
	 * does it mark each one with is_deleted = 1 and is_synced = 0. The rows stay in the table.
	 */
	public void deleteSelectedMessages() {

		String[] projection = new String[]{
				"id",
				"checked"};
		Cursor cur = context.getContentResolver().query(StandardContentProvider.CONTENT_URI_MESSAGES,
				projection,
				"checked" + "=?",
				new String[]{"1"},
				null);

		if (cur != null && cur.getCount() > 0) {
			// The cursor stays open while the dialog is up and is closed by whichever button is
			// pressed, or when the dialog is cancelled.
			final Cursor cursor = cur;

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Brisanje obvestil?");
			alertDialogBuilder
					.setMessage("Ste prepričani, da želite izbrisati označena (" + cursor.getCount() + ") obvestila?")
					.setPositiveButton("Izbriši", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The cursor is known to be non-empty here, so moveToFirst lands on a
							// row and the do-while handles each selected id exactly once.
							cursor.moveToFirst();

							do {

								ContentValues values = new ContentValues();
								values.put("is_deleted", 1);
								values.put("is_synced", 0);
								try {
									context.getContentResolver().update(StandardContentProvider.CONTENT_URI_MESSAGES,
											values,
											"id" + "=?",
											new String[]{cursor.getString(cursor.getColumnIndex("id"))});
								} catch (Exception e) {
									// A failed update is logged and the loop moves on to the next
									// id.
									Log.e("deleteSelectedMessages", e.toString());
								}
							} while (cursor.moveToNext());
							cursor.close();

							// Clearing the flags before reloading leaves the remaining rows
							// unchecked, and the reload drops the newly deleted ones.
							clearCheckedMesseges();
							fillMessageListView();
						}
					})
					.setNegativeButton("Prekliči", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							cursor.close();
						}
					})
					.setOnCancelListener(dialog -> cursor.close());
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();

		} else {
			// No rows are checked, so the cursor is closed at once and the dialog only tells the
			// user to select at least one message.
			if (cur != null) {
				cur.close();
			}
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Brisanje obvestil?");
			alertDialogBuilder
					.setMessage("Izbrati je potrebno vsaj eno obvestilo (kvadratek desno)!")
					.setNegativeButton("Zapri", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}

	private void clearCheckedMesseges() {
		ContentValues values = new ContentValues();
		values.put("checked", 0);

		// A null selection matches every row, so the checked flag is reset across the whole
		// messages table.
		context.getContentResolver().update(StandardContentProvider.CONTENT_URI_MESSAGES,
				values,
				null,
				null);
	}

}
