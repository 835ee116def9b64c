/*
 * Shows a note as a card: bind sets the title from the note's description and colors the card from
 * its priority value, and a tap sends the bound note up the RequestChain as code 1 under the key
 * "note". getViewType and getLayoutId let an adapter create and identify this holder.
 */
package com.melnerel.organizer.common.nuovo.calendar.cells;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources.ColorRes;
import com.melnerel.organizer.common.AppResources.IdRes;
import com.melnerel.organizer.common.AppResources.LayoutRes;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.Note;
import com.melnerel.organizer.common.nuovo.model.RequestChain;

public class NoteCardCell extends ItemViewHolder {

    private TextView titleView;
    private RelativeLayout container;
    private CardView cardView;
    private Note note;

    public NoteCardCell(View view, RequestChain listener) {
        super(view, listener);

        titleView = (TextView) view.findViewById(IdRes.title);
        cardView = (CardView) view.findViewById(IdRes.card_view);
        container = (RelativeLayout) view.findViewById(IdRes.container);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The note is whatever bind last stored; before any Note is bound it is null.
                Bundle data = new Bundle();
                data.putParcelable("note", note);
                listener.dispatchToParent(1, data, listener);
            }
        });
    }

    public static int getViewType() {
        return 5;
    }

    @Override
    public void bind(Object o) {
        // Objects that are not a Note leave the previous note and views untouched.
        if (o instanceof Note) {
            note = (Note) o;
            if (titleView != null) {
                titleView.setText(note.getDescription());
            }

            if (cardView != null) {
                int color = note.getPriority();
                // Priority 0 gives a white card with taupe text; any other value is used directly
                // as the card color, with white text.
                if (color == 0) {
                    color = Color.WHITE;
                    titleView.setTextColor(OrganizerApp.getContext().getResources().getColor(ColorRes.taupe));
                } else {
                    titleView.setTextColor(OrganizerApp.getContext().getResources().getColor(ColorRes.white));
                }
                cardView.setCardBackgroundColor(color);
            }
        }
    }

    public static int getLayoutId() {
        return LayoutRes.n_card_note_event;
    }

    public void onItemSelected() {

    }

    public void onItemClear() {

    }
}
