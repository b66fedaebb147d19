/*
 * List dialog of ClockData items. The adapter is a StandardActivityArrayAdapter over the given
 * list, and the title comes from a string resource. getDialogInstance returns this, so setItemList
 * hands back the same dialog for chained calls. No styled message text is supplied.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import android.content.Context;
import android.text.Spanned;

import com.by.mato.rolan.R;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.standard.ui.listAdapters.StandardActivityArrayAdapter;

import java.util.ArrayList;

public final class StandardActicityListAdapterDialog extends AbstractListAdapterDialogFragmentOld<ClockData, StandardActivityArrayAdapter, StandardActicityListAdapterDialog>{

	public static final String TAG = "StandardActicityList";	
	
	@Override
	protected StandardActivityArrayAdapter getAdapter(Context context, ArrayList<ClockData> itemList) {
		return new StandardActivityArrayAdapter(context, itemList);
	}

	@Override
	protected Integer getListViewTitle() {
		return R.string.title_list_adapter_activity;
	}

	@Override
	protected StandardActicityListAdapterDialog getDialogInstance() {
		return this;
	}

	@Override
	protected Spanned getDialogMessageTextStyle(String label) {
		return null;
	}
}
