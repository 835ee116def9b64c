/*
 * Shows the "text" argument with an OK button. OK dismisses the dialog and finishes the host
 * AuthActivity with the "error_code" argument under "ERROR_CODE", or with "auth_result" false if
 * that argument is absent or negative.
 */
package com.melnerel.authintlib;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class InfoDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_info_dialog);
        Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // -1 marks a missing argument. showInfoDialog always sets it, so its dialogs
                // finish through "ERROR_CODE", and 0 also counts as a code.
                int errCode = getArguments().getInt("error_code", -1);
                if(errCode > -1) {
                    ((AuthActivity)getActivity()).finishWithInt("ERROR_CODE", errCode);
                }else{
                    ((AuthActivity)getActivity()).finishWithBoolean("auth_result", false);
                }
            }

        });
        TextView txt = (TextView) dialog.findViewById(R.id.txt);
        txt.setText(getArguments().getString("text"));
        return dialog;
    }
}
