/*
 * Base class for the input dialogs. It builds a borderless dialog, lets the subclass fill it
 * through setupContent, and turns the back key into a failed "auth_result" with code 99998 on the
 * host activity. The dialog is kept in a field so that hideKeyboard can find the focused view; it
 * is therefore usable only after onCreateDialog has run.
 */
package com.melnerel.authintlib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import com.melnerel.auth.BaseAuthActivity;

public abstract class BaseAuthFragment extends DialogFragment {
    private Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.customDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupContent(dialog);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelWithError();
                    // Consuming the back key stops the default cancel, so the dialog closes only
                    // through the activity finishing.
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    protected void cancelWithError(){
        // When the host is not a BaseAuthActivity, nothing happens and the dialog stays open.
        if (getActivity() instanceof BaseAuthActivity) {
            ((BaseAuthActivity) getActivity()).finishWithBooleanAndInt("auth_result", false, "ERROR_CODE", 99998);
        }
    }

    protected void hideKeyboard(){
        View view = dialog.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected abstract void setupContent(Dialog dialog);
}
