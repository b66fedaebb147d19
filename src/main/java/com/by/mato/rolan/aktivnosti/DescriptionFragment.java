/*
 * A single-field description tab. It inflates the description template, keeps the text field found
 * once the view exists, and collectData wraps that field's text in a DescriptionFragmentData. It
 * declares no mandatory fields, so the field never blocks a save check.
 */
package com.by.mato.rolan.aktivnosti;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.DescriptionFragmentData;
import com.by.mato.rolan.servisnonapotilo.AbstractFragment;

public final class DescriptionFragment extends AbstractFragment {

    final public static String TAG = DescriptionFragment.class.getSimpleName();
    private EditText editTextOpis;

    public DescriptionFragment() {
    }

    /**
     * @return DescriptionFragment = newInstance
     */
    public static DescriptionFragment newInstance() {
        return new DescriptionFragment();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.opis_form_template, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field is set only here, so collectData depends on the view having been created.
        editTextOpis = view.findViewById(R.id.editTextOpis);
    }

    /**
     * Returns the information entered in a custom class
     * @return DescriptionFragmentData
     */
    public DescriptionFragmentData collectData() {
        return new DescriptionFragmentData(getStringValue(editTextOpis));
    }

    @Override
    protected EditText[] mandatoryFields() {
        // An empty array means this tab contributes no required input.
        return new EditText[0];
    }
}
