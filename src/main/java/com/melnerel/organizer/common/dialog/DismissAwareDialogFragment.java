/*
 * Base dialog fragment that passes resultArgs to the BundleListener set through setDismissListener
 * on each dismissal. Nothing happens without a listener. resultArgs is null unless assigned.
 */
package com.melnerel.organizer.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.melnerel.organizer.common.BundleListener;

public class DismissAwareDialogFragment extends DialogFragment {

    protected BundleListener listener;
    protected Bundle resultArgs;

    public void setDismissListener(BundleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onBundle(resultArgs);
        }
    }
}
