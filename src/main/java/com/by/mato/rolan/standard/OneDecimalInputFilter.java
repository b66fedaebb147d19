package com.by.mato.rolan.standard;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts digits with at most one decimal place, e.g. "3", "3." and "3.2", but rejects "3.25" and
 * ".5".
 */
public final class OneDecimalInputFilter implements InputFilter {

	// region local variables
	
	private final Pattern pattern = Pattern.compile("^[0-9]*([0-9]\\.[0-9]?)|[0-9]*$");

	// endregion

	// region input filter override
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		// The new text is tested by putting source in place of the edited range of dest.
		String result = String.valueOf(dest.subSequence(0, dstart)) + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
		Matcher matcher = this.pattern.matcher(result);

		if(matcher.matches()) {
			// Returning null keeps the typed input, and returning "" discards it.
			return null;
		}

		return "";
	}

	// endregion
}
