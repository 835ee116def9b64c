/*
 * Button that, on every constructor path, applies the typeface FontLoader picks from the XML style
 * attribute and turns off all-caps text. Views built in code pass null attributes and get the
 * regular font.
 */
package com.melnerel.beelineui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class BeeButton extends Button {

	public BeeButton(Context context) {
		super(context);
		applyFont(context, null);
	}

	public BeeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context, attrs);
	}

	public BeeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context, attrs);
	}

	private void applyFont(Context context, AttributeSet attrs) {
		Typeface myFont = FontLoader.getTypeface(getContext(), attrs);
		setTypeface(myFont);
		// setAllCaps exists only from API 14, so older releases skip the call.
		if (android.os.Build.VERSION.SDK_INT > 13) {
			this.setAllCaps(false);
		}
	}

}
