/*
 * Builds a custom-styled dialog with no title bar, a switch-on button, a cancel button and a
 * do-not-show-again checkbox. It is configured from the fragment arguments "opened_by_user" and
 * "title_res_id". Cancel turns the weather preference off, refreshes the hosting activity when it
 * implements Refreshable, and dismisses. OK only dismisses. The checkbox writes the
 * location-dialog preference as it is toggled.
 */
package com.melnerel.organizer.common.dialog2;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.data.Refreshable;
import com.melnerel.organizer.common.oper.PrefsHolder;

public class LocationDialogFragment extends DialogFragment {

	private TextView titleView;

	private CheckBox doNotShowAgainCheck;

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), AppResources.StyleRes.customDialog);
        
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);        
        dialog.setContentView(AppResources.LayoutRes.location_fragment_dialog);
        
        Button okButton = (Button)dialog.findViewById(AppResources.IdRes.ok_btn);
        okButton.setText(getResources().getString(AppResources.StringIds.switch_on));
        
        titleView = (TextView)dialog.findViewById(AppResources.IdRes.title);
        
        doNotShowAgainCheck = (CheckBox)dialog.findViewById(AppResources.IdRes.do_not_show_again_ckeck);
        
        // Arguments must be set before the dialog is created. A missing key reads as false or 0.
        boolean openedByUser = getArguments().getBoolean("opened_by_user");
        
        int titleId = getArguments().getInt("title_res_id");
        // A title id of 0 keeps the layout's own title text, and so does an absent argument.
        if (titleId > 0) {
        	titleView.setText(titleId);
        }
        
        // The opt-out checkbox is shown only when the dialog was not opened by the user.
        if (openedByUser) {
        	doNotShowAgainCheck.setVisibility(View.GONE);
        }
        else {
			doNotShowAgainCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checking the box stores false and unchecking stores true, immediately and
					// without waiting for OK or cancel.
					PrefsHolder.getInstance().setShowWeatherLocationDlg(!isChecked);
				}
			});
		}

        // OK changes no preference here and only closes the dialog.
        okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {												
		    	dismiss();
			}
		});

        Button cancelButton = (Button) dialog.findViewById(AppResources.IdRes.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	PrefsHolder.getInstance().setShowWeather(false);
                
                // Hosts that are not Refreshable are not notified, but the preference change still
                // applies.
                if (getActivity() instanceof Refreshable) {
                    ((Refreshable) getActivity()).refresh();
                }
                
                dismiss();
            }
        });
        
        return dialog;
    }

}
