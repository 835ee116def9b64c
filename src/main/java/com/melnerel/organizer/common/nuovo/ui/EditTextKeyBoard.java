package com.melnerel.organizer.common.nuovo.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports Back and Enter key events to an optional listener.
 */
public class EditTextKeyBoard extends EditText {
    public EditTextKeyBoard(Context context) {
        super(context);
    }

    public EditTextKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditTextKeyBoard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is reported for every action, both down and up; Enter is reported from
        // dispatchKeyEvent. The event still goes to super, so the default pre-IME handling runs.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(listener != null) {
                listener.onKeyPressed(event.getKeyCode());
            }

        }
        return super.onKeyPreIme(keyCode, event);
    }

    private OnKeyboardListener listener;

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter is consumed for every action and never reaches the field, so no newline is
        // inserted. The listener is called on up only.
        boolean result = false;
        if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if(listener != null && event.getAction() == KeyEvent.ACTION_UP) {
                listener.onKeyPressed(event.getKeyCode());
            }
            result = true;
        } else {
             result = super.dispatchKeyEvent(event);
        }


        return result;
    }

    /**
     * Receives the key code of each reported event.
     */
    public interface OnKeyboardListener {
        void onKeyPressed(int keyCode);
    }

}
