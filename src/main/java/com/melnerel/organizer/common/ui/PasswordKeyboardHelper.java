package com.melnerel.organizer.common.ui;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import java.util.HashSet;
import java.util.Set;

/**
 * Drives an in-app KeyboardView: digit keys are typed into the focused registered field at its
 * cursor, the delete key removes the character before the cursor, and every other key goes to the
 * action listener.
 */
public class PasswordKeyboardHelper {

    private final Activity activity;
    private final KeyboardView keyboardView;
    private final Set<Integer> fieldIds = new HashSet<>();
    private KeyboardActionListener actionListener;

    private final KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            View focused = activity.getWindow().getCurrentFocus();
            if (primaryCode >= '0' && primaryCode <= '9' || primaryCode == Keyboard.KEYCODE_DELETE) {
                if (focused instanceof EditText && fieldIds.contains(focused.getId())) {
                    EditText field = (EditText) focused;
                    Editable text = field.getText();
                    int cursor = Math.max(field.getSelectionStart(), 0);
                    if (primaryCode == Keyboard.KEYCODE_DELETE) {
                        if (cursor > 0) text.delete(cursor - 1, cursor);
                    } else {
                        text.insert(cursor, Character.toString((char) primaryCode));
                    }
                }
            } else if (actionListener != null) {
                actionListener.onKey(primaryCode);
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /**
     * viewId is the KeyboardView in the activity's layout, layoutId the keyboard's xml resource.
     */
    public PasswordKeyboardHelper(Activity activity, int viewId, int layoutId) {
        this.activity = activity;
        keyboardView = (KeyboardView) activity.findViewById(viewId);
        keyboardView.setKeyboard(new Keyboard(activity, layoutId));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyListener);
    }

    public void setActionListener(KeyboardActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The field takes its input from this keyboard only: the system input method stays hidden
     * when it gets focus.
     */
    public void registerEditText(int resId) {
        EditText field = (EditText) activity.findViewById(resId);
        field.setShowSoftInputOnFocus(false);
        fieldIds.add(resId);
    }
}
