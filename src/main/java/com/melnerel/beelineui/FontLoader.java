/*
 * Maps a view's style attribute to one of four font asset files and keeps each successfully loaded
 * typeface in a shared static cache. The Bee widgets call it from their constructors.
 */
package com.melnerel.beelineui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.melnerel.logging.Logger;

import java.util.Hashtable;

public class FontLoader {

	/**
	 * Keyed by asset path, so all views with the same style share one Typeface. Access is guarded
	 * by synchronizing on the table itself.
	 */
	private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

	// Picks the font file for the "style" attribute and caches the loaded typeface.
	public static Typeface getTypeface(Context context, AttributeSet attrs) {
		String styleName = "normal";
		if (attrs != null) {
			TypedArray styledAttrs = context.obtainStyledAttributes(attrs, BeeRes.Styleable.BeeAttrs);
			styleName = styledAttrs.getString(BeeRes.Styleable.BeeAttrs_style);
			if (styleName == null) {
				styleName = "normal";
			}
			styledAttrs.recycle();
		}
		String fontFile;
		// The match is case-sensitive, and unknown values fall through to the regular file:
		// "light" or "Bold" both load the plain font.
		if (styleName.equals("bold")) {
			fontFile = "fonts/OfficinaSerifCTT Bold.ttf";
		} else
		if (styleName.equals("italic")) {
			fontFile = "fonts/OfficinaSerifCTT Italic.ttf";
		} else
		if (styleName.equals("bold_italic")) {
			fontFile = "fonts/OfficinaSerifCTT BoldItalic.ttf";
		} else {
			fontFile = "fonts/OfficinaSerifCTT.ttf";
		}
		synchronized (typefaceCache) {
			if (!typefaceCache.containsKey(fontFile)) {
				try {
					Typeface t = Typeface.createFromAsset(context.getAssets(), fontFile);
					typefaceCache.put(fontFile, t);
				} catch (Exception e) {
					Logger.warn("Typefaces", "Could not get typeface '" + fontFile + "' because " + e.getMessage());
					return null;
				}
			}
			return typefaceCache.get(fontFile);
		}
	}
	
	
}
