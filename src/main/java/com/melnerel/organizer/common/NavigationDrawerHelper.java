/*
 * Wires the activity's drawer layout to an ActionBarDrawerToggle on the toolbar. The toggle
 * rebuilds the options menu each time the drawer opens or closes. showPopupType opens the
 * calendar-views menu anchored to the type_calendars view, with item icons forced on by
 * reflection. List item clicks are only logged.
 */
package com.melnerel.organizer.common;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NavigationDrawerHelper implements AdapterView.OnItemClickListener{
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    private AppCompatActivity activity;

    public NavigationDrawerHelper(AppCompatActivity activity, Toolbar toolbar) {
        this.activity = activity;

        this.drawerLayout = (DrawerLayout) this.activity.findViewById(AppResources.IdRes.drawerLayout);
        // The two string ids are the accessibility descriptions for opening and closing the
        // drawer.
        drawerToggle = new ActionBarDrawerToggle(this.activity, drawerLayout, toolbar,
                AppResources.StringIds.navigation_drawer_open,
                AppResources.StringIds.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                NavigationDrawerHelper.this.activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                NavigationDrawerHelper.this.activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };

        drawerToggle.setDrawerIndicatorEnabled(true);
        // Without this registration the toggle would not receive drawer events, so the indicator
        // and menu refresh would not follow the drawer.
        drawerLayout.addDrawerListener(drawerToggle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Log.d("SlidingMenu", "onclisd");

    }

    /**
     * The popup is anchored to the view found by type_calendars. The listener receives the chosen
     * menu_calendar_views item.
     */
    public void showPopupType(MenuItem item, PopupMenu.OnMenuItemClickListener typeSelectedListener) {
        View menuItemView = activity.findViewById(AppResources.IdRes.type_calendars);
        PopupMenu popup = new PopupMenu(activity, menuItemView);
        popup.setOnMenuItemClickListener(typeSelectedListener);
        forceShowIcons(popup);
        popup.getMenuInflater().inflate(AppResources.MenuRes.menu_calendar_views, popup.getMenu());
        popup.show();
    }

    // Makes the popup show item icons through its internal helper
    private void forceShowIcons(PopupMenu popup) {
        // Finds PopupMenu's private mPopup field, then calls setForceShowIcon(true) on the helper
        // it holds. If no such field exists, the loop ends without changing anything.
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for(Field field : fields){
                if("mPopup".equals(field.getName())){
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
