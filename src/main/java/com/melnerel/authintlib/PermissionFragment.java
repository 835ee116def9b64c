/*
 * Consent dialog with a library version line, an underlined agreement text and two buttons.
 * Tapping the text opens the agreement dialog on top. button1 reports refusal, while button2
 * reports acceptance only when the checkbox is ticked; otherwise it shows a toast and keeps the
 * dialog open. Both results go to AuthActivity.onConsentResult before the dialog is dismissed.
 */
package com.melnerel.authintlib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

public class PermissionFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because AlertDialog supplies the container, so the root's
        // layout params are not applied.
        View dialogContent = inflater.inflate(R.layout.fragment_permission, null);
        TextView check_box_text = (TextView) dialogContent.findViewById(R.id.checkbox_txt);
        final CheckBox checkBox = (CheckBox) dialogContent.findViewById(R.id.checkbox);

        Button button1 = (Button) dialogContent.findViewById(R.id.button1);
        Button button2 = (Button) dialogContent.findViewById(R.id.button2);
        TextView tvInfo = (TextView) dialogContent.findViewById(R.id.tvLibVersion);
        // The version shown is the literal "1.3" formatted into the tvLibVersion string.
        tvInfo.setText(getString(R.string.tvLibVersion, "1.3"));
        String agreement_text = getResources().getString(R.string.i_do_accept_agreement);
        SpannableString content = new SpannableString(agreement_text);
        // Underlines the whole string so the text reads as a link to the agreement.
        content.setSpan(new UnderlineSpan(), 0, agreement_text.length(), 0);
        check_box_text.setText(content);
        check_box_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AuthActivity) getActivity()).startAuthFlow();
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AuthActivity) getActivity()).onConsentResult(false);
                dismiss();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance requires the checkbox; an unticked box only triggers the toast, and
                // no result is sent.
                if (checkBox.isChecked()) {
                    ((AuthActivity) getActivity()).onConsentResult(true);
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), R.string.attention_toast_text, Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setView(dialogContent);
        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
