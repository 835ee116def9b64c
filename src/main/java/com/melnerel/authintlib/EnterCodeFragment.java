/*
 * Dialog for entering the confirmation code. The enter button is enabled only while extractCode
 * accepts the text. A tap submits the code through AuthActivity.submitPin and dismisses the
 * dialog, and the agreement link opens the agreement dialog on top. When the keyboard shrinks the
 * layout, the content scrolls to the bottom.
 */
package com.melnerel.authintlib;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import com.melnerel.auth.log.AppLog;

public class EnterCodeFragment extends BaseAuthFragment {
    @Override
    protected void setupContent(Dialog dialog) {
        dialog.setContentView(R.layout.fragment_enter_code);
        // Resize mode on the activity window makes the keyboard shrink the layout, which is what
        // the height check below detects.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final ScrollView scrollView = (ScrollView) dialog.findViewById(R.id.scroll);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A gap above 100 px is taken as the keyboard being open. For example, a
                        // 1920 root with a 1100 scroll view gives 820, so the view scrolls down to
                        // keep the button visible.
                        int heightDiff = scrollView.getRootView().getHeight() - scrollView.getHeight();
                        if (heightDiff > 100) {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }
                });


        final Button enterButton = (Button) dialog.findViewById(R.id.enter_btn);
        final EditText text = (EditText) dialog.findViewById(R.id.input_field);

        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = extractCode(text.getText());
                // Re-evaluated on every edit, so deleting a digit below four disables the button
                // again.
                enterButton.setEnabled(code != null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validated again on tap rather than trusting the button state.
                String code = extractCode(text.getText());
                if (code != null) {
                    hideKeyboard();
                    ((AuthActivity) getActivity()).submitPin(code);
                    enterButton.setEnabled(false);
                    dismiss();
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

    /**
     * Returns the trimmed text only if it has 4 to 6 characters, starts with a digit and parses as
     * an int; otherwise it returns null. " 1234 " gives "1234", "123" gives null, and "12a4" fails
     * parsing. The leading-digit check rejects "+123" and "-123", which parseInt alone would
     * accept.
     */
    private String extractCode(Editable text) {
        String code = null;
        if (text != null && !text.toString().equals("")) {
            code = text.toString().trim();
            if ((code.length() > 3) && (code.length() < 7)) {
                try {
                    // only checks that the code is numeric
                    if (!Character.isDigit(code.charAt(0))) {
                        throw new NumberFormatException(code);
                    }
                    Integer.parseInt(code);
                } catch (NumberFormatException ex) {
                    AppLog.debug("EnterCodeFragment", ex);
                    code = null;
                }
            } else {
                code = null;
            }
        }
        return code;
    }
}
