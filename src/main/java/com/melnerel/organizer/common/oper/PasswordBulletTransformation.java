/*
 * Masks password text with a wrapper that reports the source's length but returns a bullet for
 * every index, so the cursor and selection still line up.
 */
package com.melnerel.organizer.common.oper;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class PasswordBulletTransformation extends PasswordTransformationMethod {

	private char maskChar = '\u2022'; // bullet

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		return new MaskedSequence(source);
	}

	private class MaskedSequence implements CharSequence {

		private CharSequence source;

		public MaskedSequence(CharSequence source) {
			this.source = source;
		}

		@Override
		public char charAt(int index) {
			return maskChar;
		}

		@Override
		public int length() {
			return source.length();
		}

		@Override
		public CharSequence subSequence(int start, int end) {
			// Slices wrap the source slice, so their length follows it.
			return new MaskedSequence(source.subSequence(start, end));
		}

	}

}
