/*
 * Shows agreement text in a borderless dialog whose close control dismisses it. The "agreement"
 * argument is loaded directly when it is a valid URL; any other text is wrapped in a minimal HTML
 * body and rendered inline. A null argument leaves the web view blank.
 */
package com.melnerel.authintlib;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.TextView;

public class AgreementFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.customDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_agreement);
        TextView close_btn = (TextView) dialog.findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed lets the close tap work even after the host
                // activity has saved its state.
                dismissAllowingStateLoss();
            }
        });

        WebView wvAgreementText = (WebView) dialog.findViewById(R.id.wvAgreementText);
        String agreementContent = getArguments().getString("agreement");
        if (agreementContent != null) {
            if (URLUtil.isValidUrl(agreementContent)) {
                wvAgreementText.loadUrl(agreementContent);
            } else {
                // Plain text is inserted into the body unescaped, so any markup it holds is
                // rendered as HTML.
                wvAgreementText.loadDataWithBaseURL(null, "<html><body>" + agreementContent + "</body></html>", "text/html", "UTF-8", null);
            }
        }
        return dialog;
    }
}
