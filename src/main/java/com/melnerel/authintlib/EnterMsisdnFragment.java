/*
 * Dialog for entering the phone number. As the user types, the input is regrouped into a "XXX
 * XXX-XX-XX" pattern. Submission is accepted only when the formatted text is 13 characters long;
 * the separators are then stripped, "7" is prefixed and the result goes to
 * AuthActivity.submitPhone. Keyboard handling and the agreement link work as in the code dialog.
 */
package com.melnerel.authintlib;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

public class EnterMsisdnFragment extends BaseAuthFragment {
    @Override
    protected void setupContent(Dialog dialog) {
        dialog.setContentView(R.layout.fragment_enter_msisdn);
        final Button enterButton = (Button) dialog.findViewById(R.id.enter_btn);
        final ScrollView scrollView = (ScrollView) dialog.findViewById(R.id.scroll);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int heightDiff = scrollView.getRootView().getHeight() - scrollView.getHeight();
                        if (heightDiff > 100) {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }
                });

        final EditText text = (EditText) dialog.findViewById(R.id.input_field);
        text.addTextChangedListener(new TextWatcher() {
            // Holds the last formatted string, so the onTextChanged call fired by setText below
            // sees equal text and stops instead of recursing.
            private String lastText = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && !s.toString().trim().equals("") && !lastText.equals(s.toString().trim())) {
                    // Separators are stripped and rebuilt each time. "9161234567" becomes "916 " +
                    // "123-" + "45-" + "67", which is "916 123-45-67", 13 characters.
                    String msisdnStr = s.toString().trim().replace(" ","").replace("-","");
                    StringBuilder newValue = new StringBuilder();
                    // Three or fewer characters are left ungrouped, while "9161" becomes "916 1".
                    // Deleting only a separator gives text that differs from lastText, so the
                    // separator is put straight back.
                    if (msisdnStr.length() > 3) {
                        newValue.append(msisdnStr.substring(0, 3)).append(" ");
                        if (msisdnStr.length() > 6) {
                            newValue.append(msisdnStr.substring(3, 6)).append("-");
                            if (msisdnStr.length() > 8) {
                                newValue.append(msisdnStr.substring(6, 8)).append("-").append(msisdnStr.substring(8, msisdnStr.length()));
                            } else {
                                newValue.append(msisdnStr.substring(6, msisdnStr.length()));
                            }
                        } else {
                            newValue.append(msisdnStr.substring(3, msisdnStr.length()));
                        }
                    }else{
                        newValue.append(msisdnStr);
                    }
                    lastText = newValue.toString();
                    text.setText(newValue.toString());
                    // The cursor always jumps to the end after a reformat, even when the edit was
                    // in the middle.
                    text.setSelection(lastText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 13 is the formatted length of exactly ten characters; shorter or longer input is
                // ignored.
                if (text.getText() != null && !text.getText().toString().equals("") && (text.getText().toString().length() == 13)) {
                    hideKeyboard();
                    // Ten stripped characters plus the leading "7" yield an 11-character number.
                    String msisdn = "7" +text.getText().toString().replace(" ","").replace("-", "");
                    enterButton.setEnabled(false);
                    ((AuthActivity) getActivity()).submitPhone(msisdn);
                    dismissAllowingStateLoss();
                }
            }
        });
        TextView agreement = (TextView) dialog.findViewById(R.id.agreement);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AuthActivity) getActivity()).startAuthFlow();
            }
        });
    }
}
