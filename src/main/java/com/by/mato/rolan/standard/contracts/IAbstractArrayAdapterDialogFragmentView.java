/*
 * Lets a dialog view receive a list of items for its adapter.
 */
package com.by.mato.rolan.standard.contracts;

import java.util.ArrayList;

public interface IAbstractArrayAdapterDialogFragmentView<TData> {

	void populateListAdapter(final ArrayList<TData> data);
}
