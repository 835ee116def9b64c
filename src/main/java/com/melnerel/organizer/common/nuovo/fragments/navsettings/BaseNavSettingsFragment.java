package com.melnerel.organizer.common.nuovo.fragments.navsettings;

/**
 * Base of the drawer's expandable settings rows (calendars, sync): an ExpandableRowFragment whose
 * mode holds the row's layout.
 */
public class BaseNavSettingsFragment extends ExpandableRowFragment {
}
