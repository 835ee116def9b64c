/*
 * Inflates a layout with a preview image and a tick image, and shows one of eight fixed background
 * drawables chosen by index. setId stores the index, turns it into a drawable through resIdAt and
 * shows it in the preview; setChecked shows or hides the tick. getId returns that stored index,
 * and setId does not call the superclass, so callers see the index rather than a view id kept by
 * the framework.
 */
package com.melnerel.organizer.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnerel.organizer.common.AppResources;

public class SelectableImage extends RelativeLayout {

    /**
     * Order matters: position n holds the drawable that setId(n) shows and that getRes then
     * returns.
     */
    public static final int[] backgroundResIds = new int[]{
            AppResources.DrawableIds.bg_1,
            AppResources.DrawableIds.bg_2,
            AppResources.DrawableIds.bg_3,
            AppResources.DrawableIds.bg_4,
            AppResources.DrawableIds.bg_5,
            AppResources.DrawableIds.bg_6,
            AppResources.DrawableIds.bg_7,
            AppResources.DrawableIds.bg_8,
    };

    private ImageView previewView;
    private ImageView tickView;

    private boolean checked = false;
    private int itemId;
    /**
     * Stays -1 until setId runs, and becomes -1 again for an out-of-range index.
     */
    private int resId = -1;

    public SelectableImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflated = inflater.inflate(AppResources.LayoutRes.selectable_image, this);
        previewView = (ImageView) inflated.findViewById(AppResources.IdRes.bg_preview);
        tickView = (ImageView) inflated.findViewById(AppResources.IdRes.tick_img);
    }

    @Override
    public int getId() {
        return itemId;
    }

    @Override
    public void setId(int id) {
        this.itemId = id;
        // An index outside the array becomes -1 through resIdAt.
        setRes(resIdAt(itemId));
    }

    public int getRes() {
        return resId;
    }

    private void setRes(int resId) {
        this.resId = resId;
        // The null check keeps setRes from failing if the preview view was not found in the
        // inflated layout.
        if (previewView != null)
            previewView.setImageResource(this.resId);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // INVISIBLE rather than GONE keeps the tick's space in the layout, so the item keeps its
        // size when toggled.
        if(checked) {
            if (tickView != null)
                tickView.setVisibility(View.VISIBLE);
        } else {
            if (tickView != null)
                tickView.setVisibility(View.INVISIBLE);
        }
    }

    /** Static helpers */

    public static int resIdAt(int index) {
        // Rejects negatives and indexes past the end: with eight entries, resIdAt(8) gives -1 and
        // resIdAt(3) gives the fourth drawable.
        if(index <= -1 || index >= backgroundResIds.length)
            return -1;
        return backgroundResIds[index];
    }


}
