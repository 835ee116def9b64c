/*
 * Dialog that lists choices drawn from a ShareParams argument as single-choice radio rows.
 * RadioListAdapter reports a tap to the handler here, which writes the chosen text into the
 * ShareParams message and dismisses the dialog. The "sms" flag adds getExcludedUserArray entries
 * first, then the "mail" flag adds getIncludedUserArray entries.
 */
package com.melnerel.organizer.common.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.adapter.RadioListAdapter;
import com.melnerel.social.share.ShareParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CongratTypeDialogFragment extends DismissAwareDialogFragment {

    private ShareParams friend;
    private boolean mailEnabled = false;
    private boolean smsEnabled = false;
    private TextView noContactsView;
    private ListView listView;
    private RadioListAdapter adapter;
    /**
     * Created with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that builds the fragment. A message without "selected" sets an empty message.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (data != null && friend != null) {
                friend.setMessage(data.getString("selected", ""));
            }
            dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must exist; missing "mail" or "sms" flags read as false, and a missing
        // "friend" leads to the no-contacts view.
        friend = (ShareParams) getArguments().getSerializable("friend");
        mailEnabled = getArguments().getBoolean("mail");
        smsEnabled = getArguments().getBoolean("sms");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {

        View view = inflater.inflate(AppResources.LayoutRes.fragment_friend_select_congrat_type,
                container, false);
        listView = (ListView) view.findViewById(AppResources.IdRes.listView);
        noContactsView = (TextView) view.findViewById(AppResources.IdRes.tvNoContacts);
        // Runs only after both views are looked up, because refreshList uses them.
        refreshList();

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        return view;
    }

    private List<String> getCongratTypes() {
        List<String> res = null;

        // null is returned only when friend is null. Otherwise a list comes back even if it is
        // empty; an empty list still hides the no-contacts view and shows no rows.
        if (friend == null) {
            return null;
        } else {
            res = new ArrayList<String>();
            if (smsEnabled && friend.getExcludedUserArray() != null) {
                res.addAll(Arrays.asList(friend.getExcludedUserArray()));
            }
            if (mailEnabled && friend.getIncludedUserArray() != null) {
                res.addAll(Arrays.asList(friend.getIncludedUserArray()));
            }
        }

        return res;
    }

    private void refreshList() {
        List<String> contextMenus = getCongratTypes();
        if (contextMenus != null) {
            noContactsView.setVisibility(View.GONE);
            adapter = new RadioListAdapter(getActivity(), contextMenus,
                    handler);
            listView.setAdapter(adapter);
        } else {
            noContactsView.setVisibility(View.VISIBLE);
        }
    }
}
