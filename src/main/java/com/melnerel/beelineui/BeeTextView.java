/*
 * TextView that sets its typeface from FontLoader in every constructor. Views created in code pass
 * null attributes and get the regular font, while XML views get the font named by their style
 * attribute.
 */
package com.melnerel.beelineui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class BeeTextView extends TextView {

	public BeeTextView(Context context) {
		super(context);
		applyFont(context, null);
	}

	public BeeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context, attrs);
	}

	public BeeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context, attrs);
	}

	private void applyFont(Context context, AttributeSet attrs) {
		Typeface myFont = FontLoader.getTypeface(getContext(), attrs);
		setTypeface(myFont);
	}

}
