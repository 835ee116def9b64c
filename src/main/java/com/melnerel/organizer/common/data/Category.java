/*
 * Models a calendar category with an id, title, color, pale color and editable flag, built from a
 * database cursor row or directly. Static helpers tint a mutable copy of a shape drawable resource
 * with a color, either filled or as a ring, and can turn it into a bitmap. Drawable creation reads
 * a static Context shared by all instances; the constructor overwrites it, and the helpers fill it
 * only when it is still null. delete, update and insert write this category through a new writable
 * database and, when a handler is set, post a message with a numeric code.
 */
package com.melnerel.organizer.common.data;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.oper.CalendarDBHelper;
import com.melnerel.organizer.common.oper.CalendarDatabase;
import com.melnerel.organizer.common.oper.OperHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Category implements Serializable {

    private int id;
    private String title;
    private int color;
    private int colorPale;
    private boolean editable;
    /**
     * Shared by every instance: each constructor call replaces it, and both the drawable helpers
     * and the database operations read it.
     */
    private static Context appContext;
    private Handler handler;

    public Category() {

    }

    public Category(Context context, int categoryId,
                    String title, int color, int colorPale, boolean editable) {
        id = categoryId;
        this.title = title;
        this.color = color;
        this.colorPale = colorPale;
        this.editable = editable;
        this.appContext = context;
    }


    /**
     * Reads _id and title unconditionally. color, color_pale and editable count as present only
     * when their column index is above zero, and otherwise fall back to black, black and false.
     * editable is true for any stored integer above zero.
     */
    public static Category fromCursor(Context context, Cursor cursor) {

        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        int color;
        if (cursor.getColumnIndex("color") > 0) {
            color = cursor.getInt(cursor.getColumnIndex("color"));
        } else color = Color.BLACK;

        int paleColor;
        if (cursor.getColumnIndex("color_pale") > 0) {
            paleColor = cursor.getInt(cursor.getColumnIndex("color_pale"));
        } else paleColor = Color.BLACK;

        boolean editable = false;
        {
            if (cursor.getColumnIndex("editable") > 0) {
                editable = cursor.getInt(cursor.getColumnIndex("editable")) > 0;
            }
        }
        return new Category(context, id, title, color, paleColor, editable);
    }

    /**
     * Scans the list in order and returns the first category with a matching id. Returns null for
     * a null list or when nothing matches, so with duplicate ids the earliest one wins.
     */
    public static Category findById(ArrayList<Category> categories, int categoryId) {

        Category category = null;
        if (categories != null) {
            for (Category cat : categories) {
                if (cat.getId() == categoryId) {
                    category = cat;
                    break;
                }
            }
        }
        return category;
    }


    public static GradientDrawable createCategoryDrawable(Context context, int color, boolean isRing) {

        GradientDrawable drawable = createDrawable(context, R.drawable.category_custom, color, isRing);
        return drawable;
    }

    /**
     * Stores the given context in the static field only if none is set yet. It then loads the
     * resource, using the theme on API 21 and later, and mutates it so that tinting this copy
     * leaves other drawables from the same resource unchanged. A ring gets a 5 pixel stroke in the
     * color; otherwise the shape is filled with it.
     */
    private static GradientDrawable createDrawable(Context context, int drawableId, int color, boolean isRing) {

        GradientDrawable drawable = null;
        if (appContext == null) {
            appContext = context;
        }
        if (appContext == null) return null;

        GradientDrawable oval;
        if (appContext == null) {
            appContext = OrganizerApp.getContext();
        }
        if (Build.VERSION.SDK_INT >= 21 && appContext !=null) {
            oval = (GradientDrawable) appContext.getResources().getDrawable(drawableId, appContext.getTheme());
        } else if (appContext !=null) {
            oval = (GradientDrawable) appContext.getResources().getDrawable(drawableId);
        } else return null;

        if (oval != null) {
            drawable = ((GradientDrawable) oval.getCurrent().mutate());
            if (!isRing) {
                drawable.setColor(color);
            } else {
                drawable.setStroke(5, color);
            }
        }
        return drawable;
    }


    /**
     * A bitmap drawable that holds a bitmap is returned as it is. Otherwise the size comes from
     * the minimum dimensions if either is positive, else from the intrinsic ones if both are
     * positive, else 10 by 10. For example, minimum 0 by 0 with intrinsic 24 by 24 gives a 24 by
     * 24 ARGB_8888 bitmap.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if ((drawable instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        if ((drawable.getMinimumWidth() > 0) || (drawable.getMinimumHeight() > 0))
        {
            bitmap = Bitmap.createBitmap(
                    drawable.getMinimumWidth(),
                    drawable.getMinimumHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        else if ((drawable.getIntrinsicWidth() > 0) && (drawable.getIntrinsicHeight() > 0))
        {
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        else
        { bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    private GradientDrawable createCircleDrawable() {

        GradientDrawable drawable = createTintedDrawable(R.drawable.circle_custom, false, false);
        return drawable;
    }

    /**
     * Fills the static context only if it is empty, then draws a filled circle in the current
     * color. Returns null when no context is available.
     */
    public Bitmap createCircleBitmap(Context context) {

        if (appContext == null && context != null) {
            appContext = context;
        }
        Bitmap circleBitmap = drawableToBitmap(createCircleDrawable());
        return circleBitmap;
    }

    private GradientDrawable createTintedDrawable(int drawableId, boolean applyPaleColor, boolean isRing) {
        GradientDrawable drawable = null;
        // The pale branch calls applyPaleColor, which also rewrites this category's color.
        int tintColor = !applyPaleColor ? getColor() : applyPaleColor();
        drawable = createDrawable(appContext, drawableId, tintColor, isRing);
        return drawable;
    }

    public int getColor() {

        return color;
    }

    public void setColor(int categoryColor) {
        this.color = categoryColor;
    }

    /**
     * Keeps the red, green and blue of the color and sets alpha to 0x66, so 0xFFFF0000 becomes
     * 0x66FF0000. The result replaces color, so getColor returns the translucent value afterwards.
     */
    public int applyPaleColor() {
        int tintColor = Color.argb(0x66,
                Color.red(color), Color.green(color), Color.blue(color));
        this.color = tintColor;
        return tintColor;
    }

    /**
     * Deletes through a new helper built on the static context, then posts code 3 with no data if
     * a handler is set.
     */
    public void delete() {
        new CalendarDatabase().deleteCategory(new CalendarDBHelper(appContext).getWritableDatabase(), this);
        if (handler != null) {
            OperHelper.getInstance().sendMessage(handler, 3, null);
        }
    }

    /**
     * Posts code 2 with this category stored under the key category.
     */
    public void update() {
        new CalendarDatabase().updateCategory(new CalendarDBHelper(appContext).getWritableDatabase(), this);

        if (handler != null) {
            Bundle data = new Bundle();
            data.putSerializable("category", this);
            OperHelper.getInstance().sendMessage(handler, 2, data);
        }
    }

    public void insert() {
        // The inserted row id is narrowed to int and replaces the current id before the code 1
        // message is sent.
        this.id = (int) new CalendarDatabase().insertCategory(new CalendarDBHelper(appContext).getWritableDatabase(), this);
        if (handler != null) {
            Bundle data = new Bundle();
            data.putSerializable("category", this);
            OperHelper.getInstance().sendMessage(handler, 1, data);
        }
    }

    @Override
    public String toString() {

        return  "id = "+getId() + " name = "+getTitle();
    }

}
