package com.melnerel.organizer.common;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.nuovo.model.RequestChain;

import java.util.ArrayList;

/**
 * Bottom sheet listing the coming events with their countdowns.
 */
public class EventsDialog extends BottomSheetDialog {

    public EventsDialog(Context context, ArrayList<Event> events, RequestChain model) {
        super(context, AppResources.StyleRes.CustomButtonSheet);
        final RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new CountdownEventAdapter(context, events != null ? events : new ArrayList<Event>(), model));
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(list);
        // Taking the adapter away recycles the rows, which stops their countdowns.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                list.setAdapter(null);
            }
        });
    }
}
