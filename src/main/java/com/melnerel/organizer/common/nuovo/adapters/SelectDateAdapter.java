/*
 * Fills a RecyclerView month grid for picking dates. The first seven cells are weekday headers,
 * and each later cell is a day. Days outside the shown month are left blank. Whether a cell is
 * selected is worked out from stored timestamps and a repeat type. A cell's view holder toggles
 * the selection when the day is tapped. The tap sends request 5 with the date up the RequestChain.
 * Each selection change is also posted to an optional Handler.
 */
package com.melnerel.organizer.common.nuovo.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.model.NotesModel;
import com.melnerel.organizer.common.nuovo.model.RequestChain;
import com.melnerel.organizer.common.oper.OperHelper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every cell uses the same layout, and the view type only decides how a cell is labelled.
 */
public class SelectDateAdapter extends RecyclerView.Adapter implements View.OnClickListener, NotesModel{

    private List<Date> dates;
    private String[] daysOfWeekShort;
    private Context context;
    private Calendar displayMonth;
    /**
     * cellDate is a single Calendar reused for each bind, so it avoids an allocation per cell.
     * bind copies its time into the holder's own date.
     */
    private Calendar cellDate;
    private RequestChain listener;
    private int selectionType;
    private long[] selectedDates;
    private Handler handler;
    private int handlerKey;

    /**
     * adapterId is used only to tag log lines.
     */
    public int adapterId = -10;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCell((SelectDateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCellHolder(parent, viewType);
    }

    public SelectDateAdapter(Context context, Calendar displayMonth, List<Date> dates, long[] selectedDates, int selectionType) {
        this.setData(displayMonth, dates, selectedDates, selectionType);
        this.context = context;

        cellDate = Calendar.getInstance();

        // The weekday names come from the application context, while layout inflation uses the
        // context that was passed in.
        daysOfWeekShort = OrganizerApp.getContext().getResources().getStringArray(AppResources.ArrayRes.days_of_week_small);
    }

    public void setData(Calendar displayMonth, List<Date> dates, long[] selectedDates, int selectionType){
        this.dates = dates;
        this.displayMonth = displayMonth;
        this.selectedDates = selectedDates;
        this.selectionType = selectionType;
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first row holds the day-of-week headers
        return (position < 7) ? 1 : 2;
    }

    public SelectDateAdapter.SelectDateViewHolder createCellHolder(ViewGroup container, int type) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both view types inflate the same cell layout, and the type argument is not used.
        View viewCell = inflater.inflate(AppResources.LayoutRes.n_cell_select_date, container, false);
        SelectDateAdapter.SelectDateViewHolder selectDateViewHolder = new SelectDateAdapter.SelectDateViewHolder(viewCell);

        return selectDateViewHolder;
    }

    public void bindCell(SelectDateViewHolder cellHolder, int cellIndex) {
        cellDate.setTime(dates.get(cellIndex));

        String topLabelText = "";
        boolean isInCurrentMonth = false;

        // Only Calendar.MONTH is compared, not the year.
        if(cellDate.get(Calendar.MONTH) == displayMonth.get(Calendar.MONTH)){
            isInCurrentMonth = true;
        }

        if(getItemViewType(cellIndex) == 1){
            // DAY_OF_WEEK counts from 1 for Sunday, so Sunday reads index 0 of the array.
            topLabelText = daysOfWeekShort[cellDate.get(Calendar.DAY_OF_WEEK) - 1];
            cellHolder.setInMonth(false);

        } else{
            if(isInCurrentMonth){
                topLabelText = cellDate.get(Calendar.DAY_OF_MONTH) + "";
                cellHolder.setInMonth(true);

            } else{
                // An out-of-month day keeps an empty label, so bind makes the cell invisible.
                cellHolder.setInMonth(false);
            }
        }
        cellHolder.bind(cellDate, topLabelText);

        if(isSelected(cellDate) && cellHolder.isInMonth() && isInCurrentMonth) {
            // Binding a selected cell goes through setSelected, which also posts a message to the
            // handler when one is set.
            cellHolder.setSelected(true);
        } else {
            // Clearing the selection writes the fields directly, so binding an unselected cell
            // sends no handler message.
            cellHolder.selected = false;
            cellHolder.circleView.setVisibility(View.GONE);
            cellHolder.dateLabel.setTextColor(context.getResources().getColor(AppResources.ColorRes.black_100));
            cellHolder.updateAlpha();
        }
    }

    /**
     * A null or empty list means nothing is selected. One Calendar is reused for each timestamp,
     * and the first match ends the loop.
     */
    private boolean isSelected(Calendar checkDate){
        if(selectedDates == null || selectedDates.length == 0){
            return false;
        }

        Calendar storeDate = Calendar.getInstance();
        for (long dateMills : selectedDates){
            storeDate.setTimeInMillis(dateMills);
            if(matchesRepeat(checkDate, storeDate, selectionType)){
                Logger.debug("AdapterSelectDate", adapterId + ") isSelectedDay = " + storeDate.getTime() + " checkDate = " + checkDate.getTime());
                return true;
            }
        }

        return false;
    }

    /**
     * Trace of the fall-through: type 2 tries isSameDayOfMonth, then isSameMonthDay, then
     * isSameDay. Type 3 tries the last two of these, and type 0 tries only isSameDay. Any other
     * type returns false.
     */
    private boolean matchesRepeat(Calendar checkDate, Calendar storeDate, int type){

        // A failed match falls through to the next, narrower check
        switch (type){
            case 2:
                if(OperHelper.getInstance().isSameDayOfMonth(checkDate, storeDate)){
                    Logger.debug("AdapterSelectDate", "isSelectedDay REPEAT_TYPE_MONTHLY checkDate = " + checkDate.getTime() + " storeDate = " + storeDate.getTime() + " type = " + type);
                    return true;
                }

            case 3:
                if(OperHelper.getInstance().isSameMonthDay(checkDate, storeDate)){
                    Logger.debug("AdapterSelectDate", "isSelectedDay REPEAT_TYPE_YEARLY checkDate = " + checkDate.getTime() + " storeDate = " + storeDate.getTime() + " type = " + type);
                    return true;
                }

            case 0:
                if(OperHelper.getInstance().isSameDay(checkDate, storeDate)){
                    Logger.debug("AdapterSelectDate", "isSelectedDay NONE checkDate = " + checkDate.getTime() + " storeDate = " + storeDate.getTime() + " type = " + type);
                    return true;
                }

            default:
                return false;
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setListener(RequestChain listener) {
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every cell, so each cell's selection is computed again against
     * the new list and type.
     */
    public void setSelectedDates(long[] selectedDates, int selectionType){
        this.selectedDates = selectedDates;
        this.selectionType = selectionType;

        Logger.debug("AdapterSelectDate", adapterId + ") setSelectedDates = " + Arrays.toString(selectedDates) + " typeDates = " + selectionType);

        int count = 0;
        if(this.selectedDates != null){
            count = this.selectedDates.length;
        }

        new Handler();
        notifyDataSetChanged();
    }

    /**
     * Once a handler is set, every selection change posts a message under handlerKey with the
     * cell's date.
     */
    public void setHandler(Handler handler, int handlerKey){
        this.handler = handler;
        this.handlerKey = handlerKey;
    }


    public class SelectDateViewHolder extends RecyclerView.ViewHolder {

        private TextView dateLabel;
        private ImageView circleView;
        private boolean selected, inMonth;
        private View itemView;
        private Calendar date = Calendar.getInstance();

        public SelectDateViewHolder(final View itemView){
            super(itemView);
            this.itemView = itemView;

            dateLabel = (TextView) itemView.findViewById(AppResources.IdRes.date_view);
            dateLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCellClicked();
                }
            });

            circleView = (ImageView) itemView.findViewById(AppResources.IdRes.circle);
        }

        /**
         * Taps on blank or header cells do nothing. For a day cell, the selection is toggled
         * first, then request 5 is sent with the holder's own date Calendar.
         */
        private void onCellClicked(){
            if(inMonth) {
                setSelected(!selected);

                if (listener != null) {
                    Bundle data = new Bundle();
                    data.putSerializable("date", date);

                    listener.dispatchToParent(5, data, listener);
                }
            }
        }

        /**
         * The alpha levels are 1.0 for selected, 0.86 for an in-month day and 0.38 for anything
         * else.
         */
        private void updateAlpha(){
            if(selected){
                dateLabel.setAlpha(1.0F);
                circleView.setAlpha(1.0F);

            } else if(inMonth){
                dateLabel.setAlpha(0.86F);
                circleView.setAlpha(0.86F);

            } else{
                dateLabel.setAlpha(0.38F);
                circleView.setAlpha(0.38F);
            }
        }

        public void setInMonth(boolean in){
            inMonth = in;
            updateAlpha();
        }

        public void bind(Calendar date, String topText){
            if(topText == null || topText.isEmpty()){
                if(itemView != null){
                    itemView.setVisibility(View.INVISIBLE);
                }
            } else{
                if(itemView != null){
                    itemView.setVisibility(View.VISIBLE);
                }
            }

            if(dateLabel != null){
                dateLabel.setText(topText);
            }

            // The date is truncated to the day and copied into this holder's Calendar, so it does
            // not share the adapter's cellDate.
            this.date.setTime(OperHelper.getInstance().truncateToDay(date.getTime()).getTime());
        }

        public void setSelected(boolean isSelected){
            selected = isSelected;

            if(selected){
                circleView.setVisibility(View.VISIBLE);
                dateLabel.setTextColor(context.getResources().getColor(AppResources.ColorRes.whitecolor));
            } else{
                circleView.setVisibility(View.GONE);
                dateLabel.setTextColor(context.getResources().getColor(AppResources.ColorRes.black_100));
            }

            updateAlpha();

            if(handler != null) {
                Bundle data = new Bundle();
                data.putSerializable("date", date);
                OperHelper.getInstance().sendMessage(handler, handlerKey, data);
            }
        }

        public boolean isInMonth() {
            return inMonth;
        }
    }

}
