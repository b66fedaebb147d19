/*
 * Base fragment for list and form screens: it binds a title TextView and a ListView from the
 * inflated view, renders a list title, and validates the mandatory EditTexts that a subclass
 * returns from mandatoryFields. canSave runs that check, which marks each empty field with a red
 * icon and clears the marks from filled ones. Helper methods turn missing or literal "null"
 * argument strings into the empty string.
 */
package com.by.mato.rolan.servisnonapotilo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.by.mato.rolan.R;

public abstract class AbstractFragment extends Fragment {

    public static final String BLANK_SPACE = " ";
    public static final String SLASH = "/";
    public static final String NEW_LINE = "\n";
    public static final String COMMA = ",";
    public static final String EMPTY_STRING = "";

    protected TextView textViewTitle;
    ListView listView;

    private String itemListTitle;
    private StringBuilder sb;

    protected String getItemListTitle() {
        return itemListTitle;
    }

    /**
     * If this runs before onViewCreated, textViewTitle is still null, so the title is stored but
     * only shown on a later updateListTitle call.
     */
    protected void setItemListTitle(String itemListTitle) {
        this.itemListTitle = itemListTitle;
        // update title if exists
        updateListTitle(null);
    }

    // to be overridden by child
    protected abstract EditText[] mandatoryFields();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textViewTitle = (TextView) view.findViewById(R.id.title);
        listView = (ListView) view.findViewById(R.id.list_view);
    }

    /**
     * Text is rebuilt in the shared builder, which getStringBuilder empties first; null or empty
     * extraInfo shows the title alone, otherwise the info follows the title in parentheses.
     */
    protected void updateListTitle(String extraInfo) {
        // set Item list title
        getStringBuilder().append(itemListTitle);
        if (extraInfo != null && extraInfo.length() != 0) {
            sb.append(BLANK_SPACE).append(" (").append(extraInfo).append(")");
        }
        if (textViewTitle != null) {
            textViewTitle.setText(sb);
        }
    }

    public boolean canSave(){
        return !checkMandatoryFields();
    }

    protected boolean checkMandatoryFields() {
        return isAnyEmpty(mandatoryFields());
    }

    /**
     * One builder is reused per fragment and emptied on each call, so callers must not keep the
     * returned builder across calls.
     */
    protected StringBuilder getStringBuilder() {
        if (sb == null) {
            sb = new StringBuilder();
        } else {
            sb.setLength(0);
        }
        return sb;
    }

    protected String getStringValue(EditText editText) {
        if (editText != null) {
            return editText.getText().toString();
        }
        return EMPTY_STRING;
    }

    protected boolean isEmpty(EditText field) {
        return isAnyEmpty(field);
    }

    protected boolean isAnyEmpty(EditText... textFields) {
        boolean isEmpty = false;

        // Every field is visited rather than stopping at the first empty one, so all empty fields
        // get the icon in one pass.
        for (EditText editText : textFields) {
                // if input text field empty
                if (TextUtils.isEmpty(editText.getText())) {
                    // add mandatory drawable image
                    Drawable start = ContextCompat.getDrawable(getContext(), R.drawable.ic_mandatory);
                    start.setTint(getResources().getColor(R.color.red));
                    // The icon is 60 by 60 pixels and goes in the right-hand slot.
                    start.setBounds(0, 0, 60, 60);
                    editText.setCompoundDrawables(null, null, start, null);
                    isEmpty = true;
                }
                // if inputfile is filled remove all drawables
                else {
                    editText.setCompoundDrawablesRelative(null, null, null, null);
                }

        }
        return isEmpty;
    }

    /**
     * Expects arguments to be set; the key's string then passes through setStringValue.
     */
    protected String getArgumentValue(String key) {
        return setStringValue(getArguments().getString(key));
    }

    /**
     * Maps null and the text "null" to the empty string and returns any other value unchanged,
     * e.g. "12" stays "12".
     */
    protected String setStringValue(String value) {
        if (value == null) {
            return EMPTY_STRING;
        }
        return (value.equals("null")) ? EMPTY_STRING : value;
    }
}
