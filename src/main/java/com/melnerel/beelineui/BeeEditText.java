/*
 * EditText whose constructors each pass the inflation attributes (null when built in code) to
 * FontLoader, which picks the font file from the style attribute, and then set the returned
 * typeface.
 */
package com.melnerel.beelineui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class BeeEditText extends EditText {

	public BeeEditText(Context context) {
		super(context);
		applyFont(context, null);
	}

	public BeeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context, attrs);
	}

	public BeeEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context, attrs);
	}

	private void applyFont(Context context, AttributeSet attrs) {
		Typeface myFont = FontLoader.getTypeface(getContext(), attrs);
		setTypeface(myFont);
	}

}
