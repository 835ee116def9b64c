/*
 * Supplies the two main tabs, a calendar page and a notes page, together with their localized
 * titles. A RequestChain built from the activity's request registry links the tabs. Its handler
 * takes request code 6 arriving from the parent and sends it down to every child. Each page that
 * implements NotesModel receives this chain as its listener.
 */
package com.melnerel.organizer.common.nuovo.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.melnerel.organizer.common.ActivityCompatMain;
import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.nuovo.fragments.CalendarFragment;
import com.melnerel.organizer.common.nuovo.fragments.NotesPageFragment;
import com.melnerel.organizer.common.nuovo.model.NotesModel;
import com.melnerel.organizer.common.nuovo.model.RequestChain;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;
    private Fragment[] pages;
    private ActivityCompatMain activity;
    /**
     * dataStore is the shared channel between the tab fragments. It is created before
     * createFragments so that the fragments can be wired to it.
     */
    private RequestChain dataStore;

    public MainPagerAdapter(FragmentManager fm, ActivityCompatMain activity) {
        super(fm);
        this.activity = activity;

        dataStore  = new RequestChain(activity.getRequestRegistry());
        dataStore.setHandler(new RequestChain.RequestHandler() {
            @Override
            public void onParentRequest(int requestCode, Bundle data, RequestChain requestChain) {
                // Only code 6 is handled, and it is passed straight down to the children. Other
                // codes are ignored.
                switch (requestCode){

                    case 6:
                        dataStore.dispatchToChildren(6, data);
                        break;
                }
            }

            @Override
            public void onChildRequest(int requestCode, Bundle data, RequestChain requestChain) {
            }
        });

        titles = new String[]{
            activity.getResources().getString(AppResources.StringIds.main_tab_title_calendar),
            activity.getResources().getString(AppResources.StringIds.main_tab_title_notes)
        };

        // This runs after dataStore and its handler are set, so every NotesModel page gets a ready
        // chain.
        createFragments();
    }

    private void createFragments(){
        pages = new Fragment[2];

        // Fragment.instantiate creates the calendar page by class name with an empty argument
        // bundle.
        pages[0] = CalendarFragment.instantiate(activity, CalendarFragment.class.getName(), createEmptyArgs());
        // The instanceof check wires the listener only when the page implements NotesModel.
        if(pages[0] instanceof NotesModel){
            ((NotesModel)pages[0]).setListener(dataStore);
        }

        pages[1] = NotesPageFragment.newInstance();
        if(pages[1] instanceof NotesModel){
            ((NotesModel)pages[1]).setListener(dataStore);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // The count comes from titles, so titles and pages must keep the same length of two.
        return titles.length;
    }


    private Bundle createEmptyArgs(){
        Bundle args = new Bundle();
        return args;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * The cast assumes that position 0 always holds a CalendarFragment, as createFragments builds
     * it.
     */
    public void refreshCalendar(){
        if(pages[0] != null){
            ((CalendarFragment)pages[0]).refreshViews();
        }
    }
}
