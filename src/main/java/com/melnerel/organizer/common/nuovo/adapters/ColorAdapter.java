package com.melnerel.organizer.common.nuovo.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melnerel.organizer.common.data.Category;

/**
 * Grid of colour choices, given as colour resource ids. The selected colour is drawn as a ring,
 * the others as filled dots.
 */
public class ColorAdapter extends BaseAdapter {

    private final Context context;
    private final int[] colors;
    private int selectedColor;
    private boolean editMode = true;

    public ColorAdapter(Context context, int[] colorResIds, int selectedColor) {
        this.context = context;
        this.colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            this.colors[i] = context.getResources().getColor(colorResIds[i]);
        }
        this.selectedColor = selectedColor;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** Selects the colour at position and redraws the grid. */
    public void select(View view, int position) {
        selectedColor = colors[position];
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, editMode ? 40 : 32,
                context.getResources().getDisplayMetrics());
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setImageDrawable(Category.createCategoryDrawable(context, colors[position],
                colors[position] == selectedColor));
        return view;
    }
}
