/*
 * Saves and reapplies three pieces of UI state: the main pager tab, the calendar view mode and the
 * chosen calendar-type menu entry. The constructor reads them from PrefsHolder. saveState updates
 * the matching field and preference for whichever kind of object it receives, and restoreState
 * pushes the stored values back onto a pager, fragment or menu. The keys written in saveState must
 * match those read in loadPreferences.
 */
package com.melnerel.organizer.common.nuovo.model;

import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.fragments.CalendarFragment;
import com.melnerel.organizer.common.oper.PrefsHolder;

public class ViewStateStore{

    public static ViewStateStore create() {
        return new ViewStateStore();
    }

    public ViewStateStore() {
        loadPreferences();
    }

    private void loadPreferences() {
        mainTabPosition = PrefsHolder.getInstance().getIntDefault("MAIN_TAB_POS");
        // The calendar mode falls back to 2 when nothing was saved; the other two values use
        // PrefsHolder's own default.
        calendarMode = PrefsHolder.getInstance().getInt("CALENDAR_MODE", 2);

        menuItem = PrefsHolder.getInstance().getIntDefault("MENU_ITEM");
    }


    /**
     * Null sources and sources of any other type are ignored.
     */
    public void restoreState(Object source) {
        if (source != null){
            if (source instanceof  ViewPager){
                ViewPager pager = (ViewPager) source;
                pager.setCurrentItem(mainTabPosition);
            }else if (source instanceof CalendarFragment){
                CalendarFragment calendarFragment = (CalendarFragment) source;
                calendarFragment.applyViewMode(calendarMode);
            }else if (source instanceof Menu){

                Menu menu = (Menu) source;
                // A stored id of 0 counts as no saved choice. Otherwise the type_calendars item
                // gets the icon for the saved id, e.g. a saved R.id.three_days shows the three-day
                // icon.
                if (menuItem != 0){
                    MenuItem item = menu.findItem(R.id.type_calendars);
                    if (item != null){
                        if (menuItem == R.id.month){
                            item.setIcon(R.drawable.ic_view_month);
                        }else if (menuItem == R.id.three_days){
                            item.setIcon(R.drawable.ic_view_3days);
                        }else if (menuItem == R.id.list){
                            item.setIcon(R.drawable.ic_view_table);
                        }else Logger.debug("StoreStateHelper","no menu item found");
                    }
                }
            }
        }
    }
    /**
     * The menu choice is saved from the picked MenuItem but restored through the whole Menu, so
     * the id stored here is what restoreState later compares with R.id.month, three_days and list.
     */
    public void saveState(Object source){
        if (source != null){
            if (source instanceof  ViewPager){
                ViewPager pager = (ViewPager) source;
                mainTabPosition = pager.getCurrentItem();
                PrefsHolder.getInstance().setInt("MAIN_TAB_POS",mainTabPosition);
            }else if (source instanceof CalendarFragment){
                CalendarFragment fragment = (CalendarFragment) source;
                calendarMode = fragment.getViewMode();
                PrefsHolder.getInstance().setInt("CALENDAR_MODE",calendarMode);
            }else if (source instanceof MenuItem){
                MenuItem item = (MenuItem) source;
                menuItem = item.getItemId();
                PrefsHolder.getInstance().setInt("MENU_ITEM",menuItem);
            }
        }
    }


    private int mainTabPosition;
    private int calendarMode;
    private int menuItem;
}
