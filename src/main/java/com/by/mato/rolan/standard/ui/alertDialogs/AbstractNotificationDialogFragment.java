/*
 * Base for a light-themed notification dialog that shows a title and an optional message in a
 * shared layout, with both texts supplied by subclasses.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import android.widget.TextView;

import com.by.mato.rolan.R;

public abstract class AbstractNotificationDialogFragment extends AbstractDialogFragment{
	
	@Override
	protected boolean enableDarkTheme() {
		return false;
	}
	
	@Override
	protected abstract String getDialogTitle();
	protected abstract String getMessageText();

	@Override
	protected int getViewLayout() {
		return R.layout.dialog_type_notification_all;
	}

	@Override
	protected void setViewLayout(android.view.View view) {
		TextView messageTextView = (TextView)view.findViewById(R.id.message_text);
		// A null message hides the text view entirely; otherwise the view is made visible and
		// filled with the text.
		if(getMessageText() == null) {
			messageTextView.setVisibility(android.view.View.GONE);
		} else {
			messageTextView.setVisibility(android.view.View.VISIBLE);
			messageTextView.setText(getMessageText());
		}
	}
}
