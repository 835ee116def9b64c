/*
 * Keeps a static list of categories read from the database and answers lookups by id. getInstance
 * returns one shared instance and records the latest non-null context. loadCategories refills the
 * list from CalendarDatabase.queryCategories, and getCachedCategories loads it only when missing
 * or empty. getCategoryColor reads from that cached list and falls back to a fixed colour.
 */
package com.melnerel.organizer.common.oper;

import android.content.Context;
import android.database.Cursor;

import com.melnerel.organizer.common.AppResources.ColorRes;
import com.melnerel.organizer.common.data.Category;
import com.melnerel.organizer.common.logging.Logger;

import java.util.ArrayList;

public class CategoriesHelper {
    /**
     * Static and reused: loadCategories clears and refills this same list object, so any caller
     * holding a returned list sees it change on reload.
     */
    private static ArrayList<Category> cache;

    private Context context;

    private static CategoriesHelper instance;

    public static CategoriesHelper getInstance(Context context){
        if (instance == null) {
            instance = new CategoriesHelper();
            instance.updateContext(context);
        }
        else {
            instance.updateContext(context);
        }
        return instance;
    }

    /**
     * A null context returns a new empty list and leaves the cache untouched; a null cursor leaves
     * the cache cleared and empty.
     */
    public ArrayList<Category> loadCategories(Context context){

        updateContext(context);
        if (context == null) {
            return new ArrayList<>();
        }

        Cursor cursor = CalendarDatabase.queryCategories(context);

        ArrayList<Category> resultArray = null;
        if (cursor != null) {
            resultArray = new ArrayList<>();
            while (cursor.moveToNext()) {
                resultArray.add(Category.fromCursor(context, cursor));
                Logger.debug("CategoriesHelper", resultArray.get(resultArray.size() - 1).toString());
            }
            cursor.close();
        }

        if (cache == null) {
            cache = new ArrayList<>();
        }
        else {
            cache.clear();
        }
        if (resultArray != null) {
            cache.addAll(resultArray);
        }

        return cache;

    }

    private void updateContext(Context context){
        if (context != null) {
            this.context = context;
        }
    }

    public ArrayList<Category> getCachedCategories(Context context){
        // An empty cache is reloaded only when a context is given. With a null context and no
        // cache yet, loadCategories returns early and this returns null.
        if (cache == null || (cache.isEmpty() && context != null)) {
            Logger.debug("CategoriesHelper", "getCategoriesCache");
            loadCategories(context);
        }
        return cache;
    }

    public static Category findCategoryById(ArrayList<Category> categories, int id){
        if (categories != null) {
            for (Category category : categories) {
                if (category.getId() == id) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * Ids of 0 or below, and ids not in the cache, get carolina_blue. This relies on a context
     * having been set through getInstance or loadCategories.
     */
    public int getCategoryColor(int id){
        if (id > 0) {
            ArrayList<Category> categories = getCachedCategories(context);
            if (categories != null) {
                for (Category category : categories) {
                    if (category.getId() == id) {
                        return category.getColor();
                    }
                }
            }
        }

        return context.getResources().getColor(ColorRes.carolina_blue);
    }

}
