/*
 * Single-choice list adapter: each row shows a string next to a radio button, checked only for the
 * row at selectedPosition. Tapping a row stores its position, redraws every row so only that row
 * stays checked, and, when a handler was supplied, passes the handler, 0 and a Bundle holding the
 * row's caption under "selected" to OperHelper.sendMessage.
 */
package com.melnerel.organizer.common.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.oper.OperHelper;

import java.util.List;

public class RadioListAdapter extends ArrayAdapter<String> {

    private static final int ITEM_LAYOUT = AppResources.LayoutRes.item_contact_congrat;

    private final LayoutInflater inflater;
    /**
     * Starts at 0, so the first row shows as checked before any tap.
     */
    private int selectedPosition = 0;
    private Handler handler;

    public RadioListAdapter(Context context, List<String> items,
                            Handler handler) {
        super(context, ITEM_LAYOUT, items);
        this.handler = handler;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = view == null ? inflater.inflate(ITEM_LAYOUT, parent, false) : view;

        String item = getItem(position);
        RadioButton selected = (RadioButton) view.findViewById(AppResources.IdRes.selected);
        TextView title = (TextView) view.findViewById(AppResources.IdRes.caption);

        title.setText(item);

        selected.setChecked(selectedPosition == position);

        // The position travels in the tag so the click listener reads the row's current position
        // even after the view is recycled for another row.
        view.setTag(position);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The view holds only one selection; notifyDataSetChanged rebinds all rows so the
                // previously checked button is cleared.
                selectedPosition = (Integer) v.getTag();
                notifyDataSetChanged();
                if (handler != null) {
                    TextView title = (TextView) v.findViewById(AppResources.IdRes.caption);
                    Bundle bundle = new Bundle();
                    bundle.putString("selected", title.getText().toString());
                    OperHelper.getInstance().sendMessage(handler, 0, bundle);
                }
            }
        });
        return view;
    }

}
