/*
 * Gathers the app's generated resource ids into nested holder classes, one per resource kind:
 * strings, view ids, layouts, colors, drawables, arrays, styles, animations, menus, integers, xml,
 * transitions and styleables. Each field takes its value from the matching field of R. R is named
 * with no import, so Java resolves it to the R class of this same package. The class has no
 * methods and no mutable state of its own, so no call order applies. Every value is a reference to
 * be resolved through Resources or a framework API, not the resource itself.
 */
package com.melnerel.organizer.common;

/**
 * The app's resource ids by kind, as the code reads them; each field is the id aapt gives in R.
 */
public final class AppResources {

    /**
     * Holds R.string ids. Each value is an int id, not text; turn it into a String with
     * Context.getString or Resources.getString, or pass it to an API that takes a string resource
     * id such as TextView.setText(int). Concatenating the field into a String would print the
     * number, not the text. Each field reads its own R.string field by the same name. Renaming or
     * deleting a string in the resource files therefore stops this class from compiling until the
     * matching field here changes too.
     */
    public static final class StringIds {
        /**
         * The field name copies the resource name exactly, spelling included. Callers look a
         * string up by this name, so renaming the field means changing every caller as well as the
         * R reference on the right.
         */
        public static final int about = R.string.about;
        public static final int app_name = R.string.app_name;
        public static final int back_upper_case = R.string.back_upper_case;
        public static final int btn_expand_list_other = R.string.btn_expand_list_other;
        public static final int calendar_split_day = R.string.calendar_split_day;
        public static final int calendar_split_evening = R.string.calendar_split_evening;
        public static final int calendar_split_morining = R.string.calendar_split_morining;
        public static final int calendar_split_night = R.string.calendar_split_night;
        public static final int cancel_upper_case = R.string.cancel_upper_case;
        public static final int category_edit_title_edit = R.string.category_edit_title_edit;
        public static final int category_edit_title_new = R.string.category_edit_title_new;
        /**
         * The trailing underscore is part of the resource name as R gives it; the field keeps it
         * so the two names stay the same and a search for either finds both.
         */
        public static final int create_new_event_for_this_date_ = R.string.create_new_event_for_this_date_;
        public static final int create_upper_case = R.string.create_upper_case;
        public static final int days_short = R.string.days_short;
        /**
         * The six default_category ids are separate fields, one per resource. Code that picks one
         * by a number from 0 to 5 must map that number to a field explicitly, for example with a
         * switch or an int array built from these fields. Adding or subtracting on the id values
         * is not a rule aapt promises, so it could select an unrelated resource.
         */
        public static final int default_category_0 = R.string.default_category_0;
        public static final int default_category_1 = R.string.default_category_1;
        public static final int default_category_2 = R.string.default_category_2;
        public static final int default_category_3 = R.string.default_category_3;
        public static final int default_category_4 = R.string.default_category_4;
        public static final int default_category_5 = R.string.default_category_5;
        public static final int dialog_restore_confirm = R.string.dialog_restore_confirm;
        public static final int dialog_restore_message = R.string.dialog_restore_message;
        public static final int dialog_restore_title = R.string.dialog_restore_title;
        public static final int event_fast_title_empty_error = R.string.event_fast_title_empty_error;
        public static final int for_the_whole_day = R.string.for_the_whole_day;
        public static final int full_edit_custom_title = R.string.full_edit_custom_title;
        public static final int full_edit_everyday = R.string.full_edit_everyday;
        public static final int full_edit_everymonth = R.string.full_edit_everymonth;
        public static final int full_edit_everyweek = R.string.full_edit_everyweek;
        public static final int full_edit_everyyear = R.string.full_edit_everyyear;
        public static final int full_edit_loc_setting = R.string.full_edit_loc_setting;
        public static final int full_edit_new_event = R.string.full_edit_new_event;
        public static final int full_edit_new_note = R.string.full_edit_new_note;
        public static final int full_edit_not_repeat = R.string.full_edit_not_repeat;
        public static final int full_edit_reminder_dialog_title = R.string.full_edit_reminder_dialog_title;
        public static final int geofence_not_available = R.string.geofence_not_available;
        public static final int geofence_too_many_geofences = R.string.geofence_too_many_geofences;
        public static final int geofence_too_many_pending_intents = R.string.geofence_too_many_pending_intents;
        /**
         * Like default_category, the grats_text ids run 0 to 5 as separate fields. Choosing one by
         * index needs an explicit table built from these fields, not arithmetic on the ids.
         */
        public static final int grats_text_0 = R.string.grats_text_0;
        public static final int grats_text_1 = R.string.grats_text_1;
        public static final int grats_text_2 = R.string.grats_text_2;
        public static final int grats_text_3 = R.string.grats_text_3;
        public static final int grats_text_4 = R.string.grats_text_4;
        public static final int grats_text_5 = R.string.grats_text_5;
        public static final int hours_short = R.string.hours_short;
        /**
         * The three language ids are only labels held as string resources. Which locale each one
         * selects is decided by the code that reads them, not by anything here.
         */
        public static final int language_default = R.string.language_default;
        public static final int language_en = R.string.language_en;
        public static final int language_ru = R.string.language_ru;
        public static final int login_helper_logout_btn_cancel = R.string.login_helper_logout_btn_cancel;
        public static final int login_helper_logout_btn_ok = R.string.login_helper_logout_btn_ok;
        public static final int login_helper_logout_question = R.string.login_helper_logout_question;
        public static final int login_helper_logout_title = R.string.login_helper_logout_title;
        public static final int main_tab_title_calendar = R.string.main_tab_title_calendar;
        public static final int main_tab_title_notes = R.string.main_tab_title_notes;
        public static final int mins_short = R.string.mins_short;
        public static final int navigation_drawer_close = R.string.navigation_drawer_close;
        public static final int navigation_drawer_open = R.string.navigation_drawer_open;
        public static final int new_task = R.string.new_task;
        /**
         * Both countdown ids resolve the same way as the other strings. Whether the texts take
         * format arguments depends on the resource text, which this class does not see;
         * getString(id, args...) is the call to use when they do.
         */
        public static final int next_event_countdown = R.string.next_event_countdown;
        public static final int next_event_countdown_and_total = R.string.next_event_countdown_and_total;
        /**
         * no_internet is an ordinary string id. Showing it, for example after
         * NetworkChecker.isOnline returns false, still goes through getString or a setter that
         * takes a resource id.
         */
        public static final int no_internet = R.string.no_internet;
        public static final int no_sound = R.string.no_sound;
        public static final int no_upper_case = R.string.no_upper_case;
        public static final int notif_btn_15_min = R.string.notif_btn_15_min;
        public static final int notif_btn_done = R.string.notif_btn_done;
        public static final int notification_about_app_text = R.string.notification_about_app_text;
        public static final int off = R.string.off;
        public static final int on = R.string.on;
        /**
         * The reminder_time ids are separate fields with no shared index. Code that maps a
         * reminder choice to its label must list the fields in the order it needs rather than
         * derive an id from a position.
         */
        public static final int reminder_time_0 = R.string.reminder_time_0;
        public static final int reminder_time_1 = R.string.reminder_time_1;
        public static final int reminder_time_2 = R.string.reminder_time_2;
        public static final int reminder_time_3 = R.string.reminder_time_3;
        public static final int reminder_time_4 = R.string.reminder_time_4;
        public static final int reminder_time_5 = R.string.reminder_time_5;
        public static final int reminder_time_7 = R.string.reminder_time_7;
        public static final int save_upper_case = R.string.save_upper_case;
        public static final int seconds_short = R.string.seconds_short;
        public static final int select_upper_case = R.string.select_upper_case;
        public static final int settings_localization_title = R.string.settings_localization_title;
        public static final int settings_melody_title = R.string.settings_melody_title;
        public static final int settings_pass_disabled = R.string.settings_pass_disabled;
        public static final int settings_pass_enabled = R.string.settings_pass_enabled;
        public static final int share_note_text = R.string.share_note_text;
        public static final int share_note_title = R.string.share_note_title;
        public static final int snackbar_deleted = R.string.snackbar_deleted;
        public static final int snackbar_note_delete_undo = R.string.snackbar_note_delete_undo;
        public static final int snackbar_note_deleted = R.string.snackbar_note_deleted;
        public static final int snackbar_note_to_event = R.string.snackbar_note_to_event;
        public static final int snackbar_note_to_event_undo = R.string.snackbar_note_to_event_undo;
        public static final int snackbar_under = R.string.snackbar_under;
        public static final int switch_on = R.string.switch_on;
        public static final int title_activity_settings = R.string.title_activity_settings;
        public static final int today = R.string.today;
        public static final int unknown_geofence_error = R.string.unknown_geofence_error;
        public static final int widget_data_create_event = R.string.widget_data_create_event;
        public static final int widget_data_create_note = R.string.widget_data_create_note;
        public static final int widget_data_current_date = R.string.widget_data_current_date;
        public static final int widget_data_open_day = R.string.widget_data_open_day;
        public static final int yes_upper_case = R.string.yes_upper_case;
    }

    /**
     * A second holder of R.string ids, kept apart from StringIds. Both hold values of the same
     * kind, so moving a field between the two changes only the path callers write, not the id.
     */
    public static final class StringRes {
        /**
         * The confirm_password, save_password and password_digit strings, like all here, are ids.
         * The message text and any placeholders live in the resource files and can change without
         * a change to this class.
         */
        public static final int confirm_password_error = R.string.confirm_password_error;
        public static final int confirm_password_mismatch = R.string.confirm_password_mismatch;
        public static final int confirm_password_title = R.string.confirm_password_title;
        /**
         * key_store_error is a string id like the rest. It is only the message text and carries no
         * state of any key store.
         */
        public static final int key_store_error = R.string.key_store_error;
        public static final int password_digit_error = R.string.password_digit_error;
        public static final int save_password_error = R.string.save_password_error;
        public static final int settings_title_pass_disable = R.string.settings_title_pass_disable;
        public static final int settings_title_pass_enable = R.string.settings_title_pass_enable;
    }

    /**
     * Holds R.id view ids. Each is looked up in an inflated hierarchy with findViewById. The
     * lookup returns null when the current layout has no view with that id, so an id listed here
     * does not mean every layout contains it. aapt gives each distinct name one id, so two fields
     * with different names always hold different ids.
     */
    public static final class IdRes {
        public static final int add_btn = R.id.add_btn;
        public static final int address = R.id.address;
        public static final int arrow_left = R.id.arrow_left;
        public static final int arrow_right = R.id.arrow_right;
        public static final int back = R.id.back;
        public static final int background = R.id.background;
        public static final int bg_preview = R.id.bg_preview;
        public static final int button = R.id.button;
        public static final int calendar = R.id.calendar;
        public static final int cancel_btn = R.id.cancel_btn;
        public static final int cancel_date_img = R.id.cancel_date_img;
        public static final int cancel_time_img = R.id.cancel_time_img;
        public static final int caption = R.id.caption;
        public static final int card_view = R.id.card_view;
        public static final int categories = R.id.categories;
        public static final int category_img_selected = R.id.category_img_selected;
        public static final int category_img_selected_note = R.id.category_img_selected_note;
        public static final int category_layout = R.id.category_layout;
        public static final int category_layout_note = R.id.category_layout_note;
        public static final int category_selected = R.id.category_selected;
        public static final int category_selected_note = R.id.category_selected_note;
        public static final int category_title_selected = R.id.category_title_selected;
        public static final int category_title_selected_note = R.id.category_title_selected_note;
        public static final int circle = R.id.circle;
        public static final int colors = R.id.colors;
        public static final int colors_note = R.id.colors_note;
        public static final int comment = R.id.comment;
        public static final int confirm = R.id.confirm;
        /**
         * confirmTitle uses camel case while most ids here use underscores. The field follows the
         * XML id exactly, and findViewById only matches the id written in the layout.
         */
        public static final int confirmTitle = R.id.confirmTitle;
        public static final int confirm_mask = R.id.confirm_mask;
        public static final int container = R.id.container;
        public static final int container_confirm = R.id.container_confirm;
        public static final int container_pass = R.id.container_pass;
        public static final int count_down = R.id.count_down;
        public static final int cur_user_layout = R.id.cur_user_layout;
        public static final int cv_next_event_countdown = R.id.cv_next_event_countdown;
        public static final int cv_root = R.id.cv_root;
        public static final int datas_layout = R.id.datas_layout;
        public static final int date = R.id.date;
        public static final int date_img = R.id.date_img;
        public static final int date_number = R.id.date_number;
        public static final int date_string = R.id.date_string;
        public static final int date_title = R.id.date_title;
        public static final int date_view = R.id.date_view;
        public static final int day = R.id.day;
        public static final int day_of_week = R.id.day_of_week;
        public static final int delete = R.id.delete;
        public static final int design_bottom_sheet = R.id.design_bottom_sheet;
        public static final int do_not_show_again_ckeck = R.id.do_not_show_again_ckeck;
        /**
         * drawerLayout is a plain view id. Its value says nothing about the view's class, so the
         * result of findViewById must be cast to whatever the layout declares.
         */
        public static final int drawerLayout = R.id.drawerLayout;
        public static final int duration = R.id.duration;
        public static final int duration_layout = R.id.duration_layout;
        public static final int edit_full = R.id.edit_full;
        public static final int event_layout = R.id.event_layout;
        public static final int events = R.id.events;
        public static final int events_complete = R.id.events_complete;
        public static final int events_list = R.id.events_list;
        public static final int events_other = R.id.events_other;
        public static final int every_month = R.id.every_month;
        public static final int every_year = R.id.every_year;
        public static final int expand_img = R.id.expand_img;
        /**
         * expandableLayout and expandable_layout are two different ids, and so are viewPager and
         * view_pager, userpic and user_pic. Swapping one for its near twin compiles without
         * complaint, but findViewById then finds nothing or a different view.
         */
        public static final int expandableLayout = R.id.expandableLayout;
        /**
         * This is a separate name from expandableLayout above, so it holds a separate id. A layout
         * that declares one cannot be queried with the other.
         */
        public static final int expandable_layout = R.id.expandable_layout;
        public static final int fab_new = R.id.fab_new;
        public static final int fab_today_left = R.id.fab_today_left;
        public static final int fabs = R.id.fabs;
        public static final int fab_today_right = R.id.fab_today_right;
        public static final int fab_tools = R.id.fab_tools;
        public static final int friend_name = R.id.friend_name;
        public static final int grats_text = R.id.grats_text;
        public static final int img = R.id.img;
        /**
         * keyboardview is only the view id. The keyboard layout it may show comes from
         * XmlRes.password_keyboard, which is a different resource type and a different value.
         */
        public static final int keyboardview = R.id.keyboardview;
        public static final int layout_list = R.id.layout_list;
        public static final int layout_move_to = R.id.layout_move_to;
        public static final int layout_share = R.id.layout_share;
        public static final int list = R.id.list;
        public static final int listView = R.id.listView;
        public static final int ll_add_new_event = R.id.ll_add_new_event;
        public static final int ll_backup_container = R.id.ll_backup_container;
        public static final int ll_color_schema_container = R.id.ll_color_schema_container;
        public static final int ll_language_container = R.id.ll_language_container;
        public static final int ll_pass_container = R.id.ll_pass_container;
        public static final int ll_push_notif_container = R.id.ll_push_notif_container;
        public static final int ll_sound_container = R.id.ll_sound_container;
        public static final int loading = R.id.loading;
        public static final int loading_view = R.id.loading_view;
        public static final int login_layout = R.id.login_layout;
        public static final int logout_pic = R.id.logout_pic;
        public static final int mail_text = R.id.mail_text;
        public static final int margin_fab = R.id.margin_fab;
        /**
         * The menu_item ids match item ids in menu resources. They are compared with
         * MenuItem.getItemId in a selection callback rather than passed to findViewById, since
         * menu items are not views in the hierarchy.
         */
        public static final int menu_item_every_custom = R.id.menu_item_every_custom;
        public static final int menu_item_every_day = R.id.menu_item_every_day;
        public static final int menu_item_every_month = R.id.menu_item_every_month;
        public static final int menu_item_every_week = R.id.menu_item_every_week;
        public static final int menu_item_every_year = R.id.menu_item_every_year;
        public static final int month = R.id.month;
        public static final int name = R.id.name;
        public static final int navigation = R.id.navigation;
        public static final int new_category = R.id.new_category;
        public static final int no_events_text = R.id.no_events_text;
        public static final int note_layout = R.id.note_layout;
        public static final int notes_list = R.id.notes_list;
        public static final int ok_btn = R.id.ok_btn;
        public static final int pager_days = R.id.pager_days;
        public static final int pasTitle = R.id.pasTitle;
        public static final int password = R.id.password;
        public static final int password_mask = R.id.password_mask;
        public static final int password_text = R.id.password_text;
        public static final int progress_loading = R.id.progress_loading;
        /**
         * rate_1 to rate_5 are separate view ids. Code that treats them as a row must list them in
         * order itself, because aapt does not promise consecutive values.
         */
        public static final int rate_1 = R.id.rate_1;
        public static final int rate_2 = R.id.rate_2;
        public static final int rate_3 = R.id.rate_3;
        public static final int rate_4 = R.id.rate_4;
        public static final int rate_5 = R.id.rate_5;
        public static final int rb_complete = R.id.rb_complete;
        public static final int rb_next_event_countdown_complete = R.id.rb_next_event_countdown_complete;
        public static final int remind_map = R.id.remind_map;
        public static final int remind_place = R.id.remind_place;
        public static final int remind_time = R.id.remind_time;
        public static final int reminder_switch = R.id.reminder_switch;
        public static final int reminder_time_layout = R.id.reminder_time_layout;
        public static final int repeat_calendar_layout = R.id.repeat_calendar_layout;
        public static final int repeat_data = R.id.repeat_data;
        public static final int repeating_days_week = R.id.repeating_days_week;
        public static final int root = R.id.root;
        public static final int rootChild = R.id.rootChild;
        public static final int root_header = R.id.root_header;
        public static final int save = R.id.save;
        public static final int scroll_view = R.id.scroll_view;
        public static final int selected = R.id.selected;
        public static final int set_date = R.id.set_date;
        public static final int set_reminder = R.id.set_reminder;
        public static final int set_reminder_off = R.id.set_reminder_off;
        public static final int set_reminder_on = R.id.set_reminder_on;
        public static final int set_time = R.id.set_time;
        /**
         * The four splitter ids are separate fields. Their order in this listing is alphabetical
         * and says nothing about the order in which the splitters appear on screen.
         */
        public static final int splitter_day = R.id.splitter_day;
        public static final int splitter_evening = R.id.splitter_evening;
        public static final int splitter_morning = R.id.splitter_morning;
        public static final int splitter_night = R.id.splitter_night;
        public static final int support = R.id.support;
        public static final int support_text = R.id.support_text;
        public static final int switch_backup = R.id.switch_backup;
        public static final int switch_pass = R.id.switch_pass;
        public static final int switch_push_notif = R.id.switch_push_notif;
        public static final int switcher = R.id.switcher;
        public static final int tabLayout = R.id.tabLayout;
        public static final int text = R.id.text;
        public static final int three_days = R.id.three_days;
        public static final int tick_img = R.id.tick_img;
        public static final int time = R.id.time;
        public static final int time_title = R.id.time_title;
        public static final int title = R.id.title;
        public static final int title_background = R.id.title_background;
        public static final int title_container = R.id.title_container;
        public static final int title_header = R.id.title_header;
        public static final int toolbar = R.id.toolbar;
        public static final int toolbar_title = R.id.toolbar_title;
        public static final int touch_outside = R.id.touch_outside;
        public static final int tvNoContacts = R.id.tvNoContacts;
        public static final int tv_backup_value = R.id.tv_backup_value;
        public static final int tv_color_schema_value = R.id.tv_color_schema_value;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_empty_view = R.id.tv_empty_view;
        public static final int tv_language_value = R.id.tv_language_value;
        public static final int tv_next_event_countdown_lbl = R.id.tv_next_event_countdown_lbl;
        public static final int tv_next_event_countdown_time_remain = R.id.tv_next_event_countdown_time_remain;
        public static final int tv_next_event_countdown_title = R.id.tv_next_event_countdown_title;
        public static final int tv_remain = R.id.tv_remain;
        public static final int tv_sound_value = R.id.tv_sound_value;
        public static final int tv_title = R.id.tv_title;
        public static final int type_calendars = R.id.type_calendars;
        public static final int user_pic = R.id.user_pic;
        /**
         * userpic and user_pic are distinct ids, so each matches only the layout that declares
         * that exact name.
         */
        public static final int userpic = R.id.userpic;
        /**
         * viewPager, view_pager and view_pager_calendar are three distinct ids. Each finds a pager
         * only in a layout that uses that exact name.
         */
        public static final int viewPager = R.id.viewPager;
        public static final int view_pager = R.id.view_pager;
        public static final int view_pager_calendar = R.id.view_pager_calendar;
        public static final int viewflipper = R.id.viewflipper;
        public static final int weekdays = R.id.weekdays;
        public static final int whole_day = R.id.whole_day;
        public static final int year_view = R.id.year_view;
    }

    /**
     * Holds R.layout ids. They are resources to inflate with LayoutInflater.inflate or set with
     * setContentView, not views. The view ids in IdRes only make sense inside the hierarchy a
     * layout produces.
     */
    public static final class LayoutRes {
        /**
         * Passing a layout id where a view id is expected, or the reverse, still compiles because
         * both are int. The call then fails to find the resource or the view at runtime.
         */
        public static final int activity_compat = R.layout.activity_compat;
        public static final int congratulate = R.layout.congratulate;
        public static final int countdown_event_item = R.layout.countdown_event_item;
        public static final int custom_design_bottom_sheet_dialog = R.layout.custom_design_bottom_sheet_dialog;
        public static final int events_one_day_bottom_sheet_dialog = R.layout.events_one_day_bottom_sheet_dialog;
        public static final int fragment_friend_select_congrat_type = R.layout.fragment_friend_select_congrat_type;
        public static final int fragment_really_do_smth = R.layout.fragment_really_do_smth;
        public static final int fragment_set_password = R.layout.fragment_set_password;
        public static final int fragment_settings_main = R.layout.fragment_settings_main;
        public static final int item_contact_congrat = R.layout.item_contact_congrat;
        public static final int location_fragment_dialog = R.layout.location_fragment_dialog;
        public static final int n_activity_about = R.layout.n_activity_about;
        public static final int n_card_note_event = R.layout.n_card_note_event;
        public static final int n_cell_month_events = R.layout.n_cell_month_events;
        public static final int n_cell_month_events_of_day = R.layout.n_cell_month_events_of_day;
        public static final int n_cell_month_header = R.layout.n_cell_month_header;
        public static final int n_cell_oneday_events_c = R.layout.n_cell_oneday_events_c;
        public static final int n_cell_oneday_header = R.layout.n_cell_oneday_header;
        public static final int n_cell_repeat_days = R.layout.n_cell_repeat_days;
        public static final int n_cell_select_date = R.layout.n_cell_select_date;
        public static final int n_cell_threedays_events = R.layout.n_cell_threedays_events;
        public static final int n_cell_threedays_header = R.layout.n_cell_threedays_header;
        public static final int n_event_edit_fast = R.layout.n_event_edit_fast;
        public static final int n_fragment_calendar_month = R.layout.n_fragment_calendar_month;
        public static final int n_fragment_category_edit = R.layout.n_fragment_category_edit;
        public static final int n_fragment_category_select = R.layout.n_fragment_category_select;
        public static final int n_fragment_event_full = R.layout.n_fragment_event_full;
        public static final int n_fragment_page_notes = R.layout.n_fragment_page_notes;
        public static final int n_fragment_pager_select_date = R.layout.n_fragment_pager_select_date;
        public static final int n_fragment_select_date = R.layout.n_fragment_select_date;
        public static final int n_fragment_week_header = R.layout.n_fragment_week_header;
        public static final int n_tab_fragment_calendar = R.layout.n_tab_fragment_calendar;
        public static final int selectable_image = R.layout.selectable_image;
        public static final int settings_switcher = R.layout.settings_switcher;
        /**
         * widget_events_list is still a layout id. For a home-screen widget, the system inflates a
         * layout given to RemoteViews by id, and the layout must use only view types RemoteViews
         * allows.
         */
        public static final int widget_events_list = R.layout.widget_events_list;
    }

    /**
     * Holds R.color ids, not color values. Resolve one to an ARGB int with ContextCompat.getColor
     * or Resources.getColor before passing it to setters such as setBackgroundColor or
     * setTextColor(int). Those setters would otherwise read the id number itself as a color and
     * draw an arbitrary one.
     */
    public static final class ColorRes {
        /**
         * Most names here are resource names, not color descriptions. Every field, whatever its
         * name, needs the same resolution step before use.
         */
        public static final int background_today = R.color.background_today;
        public static final int black_100 = R.color.black_100;
        public static final int black_85 = R.color.black_85;
        public static final int blue = R.color.blue;
        public static final int blue_dark = R.color.blue_dark;
        public static final int blue_dark_pale = R.color.blue_dark_pale;
        public static final int blue_pale = R.color.blue_pale;
        public static final int calendar_oneday_loading = R.color.calendar_oneday_loading;
        public static final int calendar_oneday_num_inactive = R.color.calendar_oneday_num_inactive;
        public static final int calendar_oneday_text_inactive = R.color.calendar_oneday_text_inactive;
        public static final int calendar_oneday_today = R.color.calendar_oneday_today;
        public static final int calendar_text = R.color.calendar_text;
        public static final int carolina_blue = R.color.carolina_blue;
        /**
         * choose_1 to choose_8 and choose_note_1 to choose_note_8 are separate ids. A palette
         * indexed by position must be built from these fields in the order wanted, because
         * arithmetic on id values is not something aapt promises.
         */
        public static final int choose_1 = R.color.choose_1;
        public static final int choose_2 = R.color.choose_2;
        public static final int choose_3 = R.color.choose_3;
        public static final int choose_4 = R.color.choose_4;
        public static final int choose_5 = R.color.choose_5;
        public static final int choose_6 = R.color.choose_6;
        public static final int choose_7 = R.color.choose_7;
        public static final int choose_8 = R.color.choose_8;
        /**
         * The note colors are a separate set of ids from the choose set above. Matching
         * choose_note_3 to choose_3 by number holds only if the calling code maps them that way.
         */
        public static final int choose_note_1 = R.color.choose_note_1;
        public static final int choose_note_2 = R.color.choose_note_2;
        public static final int choose_note_3 = R.color.choose_note_3;
        public static final int choose_note_4 = R.color.choose_note_4;
        public static final int choose_note_5 = R.color.choose_note_5;
        public static final int choose_note_6 = R.color.choose_note_6;
        public static final int choose_note_7 = R.color.choose_note_7;
        public static final int choose_note_8 = R.color.choose_note_8;
        /**
         * colorPrimary and colorPrimaryDark are the color resources with these names. A theme may
         * refer to other attributes, so reading these ids always gives the resource values, not
         * the current theme's attributes.
         */
        public static final int colorPrimary = R.color.colorPrimary;
        public static final int colorPrimaryDark = R.color.colorPrimaryDark;
        public static final int green = R.color.green;
        public static final int green_pale = R.color.green_pale;
        public static final int greycolor4 = R.color.greycolor4;
        public static final int orange = R.color.orange;
        public static final int orange_pale = R.color.orange_pale;
        /**
         * The pass_ colors resolve like any other. Whatever screen uses them still needs
         * ContextCompat.getColor, or a method that takes a color resource id.
         */
        public static final int pass_dark = R.color.pass_dark;
        public static final int pass_gray = R.color.pass_gray;
        public static final int pass_red = R.color.pass_red;
        public static final int pink = R.color.pink;
        public static final int pink_pale = R.color.pink_pale;
        public static final int red = R.color.red;
        public static final int red_pale = R.color.red_pale;
        public static final int secondary_color = R.color.secondary_color;
        public static final int taupe = R.color.taupe;
        public static final int timberwolf = R.color.timberwolf;
        public static final int white = R.color.white;
        public static final int whitecolor = R.color.whitecolor;
    }

    /**
     * Holds R.drawable ids. Load one with ContextCompat.getDrawable or pass it to an API that
     * takes a drawable resource id, such as ImageView.setImageResource. The id is not a Drawable,
     * and each load returns an object the caller owns.
     */
    public static final class DrawableIds {
        public static final int avatar_nougat = R.drawable.avatar_nougat;
        /**
         * bg_1 to bg_8 are separate fields. Code that picks a background by number needs an
         * explicit table of these fields. Any tie to the eight choose colors exists only where the
         * calling code makes one.
         */
        public static final int bg_1 = R.drawable.bg_1;
        public static final int bg_2 = R.drawable.bg_2;
        public static final int bg_3 = R.drawable.bg_3;
        public static final int bg_4 = R.drawable.bg_4;
        public static final int bg_5 = R.drawable.bg_5;
        public static final int bg_6 = R.drawable.bg_6;
        public static final int bg_7 = R.drawable.bg_7;
        public static final int bg_8 = R.drawable.bg_8;
        public static final int calendar_divider = R.drawable.calendar_divider;
        public static final int done_alert = R.drawable.done_alert;
        /**
         * ic_launcher is the drawable with that name. It is the launcher icon only if the manifest
         * points at it, and the manifest is outside this class.
         */
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int ic_view_3days = R.drawable.ic_view_3days;
        public static final int ic_view_month = R.drawable.ic_view_month;
        public static final int ic_view_table = R.drawable.ic_view_table;
        public static final int photo_no = R.drawable.photo_no;
        public static final int remind_alert = R.drawable.remind_alert;
    }

    /**
     * Holds R.array ids. Read one with Resources.getStringArray, which returns a new array on each
     * call, so callers that need it often may keep their own copy. The number and order of entries
     * come from the array resource, and they may differ between locales.
     */
    public static final class ArrayRes {
        /**
         * The two days_of_week arrays are separate resources. Code that indexes them should check
         * their length rather than assume seven entries, because the length is set in the resource
         * files.
         */
        public static final int days_of_week_small = R.array.days_of_week_small;
        public static final int days_of_week_small2 = R.array.days_of_week_small2;
        /**
         * months and months_genitive are two arrays. Indexing both with one value only lines up
         * while both resources list their entries in the same order.
         */
        public static final int months = R.array.months;
        public static final int months_genitive = R.array.months_genitive;
        /**
         * remind_periods is an array id. Matching an entry's position to any reminder value is
         * done by the calling code, not by anything here.
         */
        public static final int remind_periods = R.array.remind_periods;
    }

    /**
     * Holds R.style ids. They are passed where a theme or style resource is expected, such as the
     * theme argument of a Dialog or AlertDialog.Builder constructor, or a window animation style.
     * The style's attributes live in the resource files.
     */
    public static final class StyleRes {
        /**
         * AlertDialog here is the name of an app style. The field is an int and has no relation to
         * the AlertDialog class it shares a name with.
         */
        public static final int AlertDialog = R.style.AlertDialog;
        public static final int CustomButtonSheet = R.style.CustomButtonSheet;
        public static final int customDialog = R.style.customDialog;
        public static final int customDialogTransp2 = R.style.customDialogTransp2;
        /**
         * customDialogTransp2_animation is a style id. It would normally be set as a window
         * animation style rather than used as a dialog theme, though this class does not enforce
         * that choice.
         */
        public static final int customDialogTransp2_animation = R.style.customDialogTransp2_animation;
        public static final int customDialogTransp3 = R.style.customDialogTransp3;
        public static final int customDialogTranspFullScreen = R.style.customDialogTranspFullScreen;
        public static final int customLargeDialog = R.style.customLargeDialog;
        public static final int customLargeDialogTranscluent = R.style.customLargeDialogTranscluent;
    }

    /**
     * Holds R.anim ids. Load one with AnimationUtils.loadAnimation, or pass a pair to
     * overridePendingTransition; that call takes the enter animation first, then the exit.
     */
    public static final class AnimRes {
        /**
         * alpha_hide and alpha_show are separate resources. Which one fades in and which fades out
         * is set by their XML, not by these fields.
         */
        public static final int alpha_hide = R.anim.alpha_hide;
        public static final int alpha_show = R.anim.alpha_show;
        /**
         * fromright and toleft are separate ids. Used as a pair in overridePendingTransition, the
         * order of the two arguments decides which screen gets which animation.
         */
        public static final int fromright = R.anim.fromright;
        public static final int toleft = R.anim.toleft;
    }

    /**
     * Holds R.menu ids, inflated into a Menu with MenuInflater.inflate. The item ids inside them
     * are the menu_item fields and others in IdRes.
     */
    public static final class MenuRes {
        public static final int menu_calendar_views = R.menu.menu_calendar_views;
        public static final int menu_full_edit_repeat = R.menu.menu_full_edit_repeat;
        /**
         * menu_toolbar is inflated like the other menus. Which toolbar or screen shows it depends
         * on the code that inflates it.
         */
        public static final int menu_toolbar = R.menu.menu_toolbar;
    }

    /**
     * Holds R.integer ids. An id here is not the number itself.
     */
    public static final class IntegerRes {
        /**
         * pass_length is the id of an integer resource. Read the length with
         * Resources.getInteger(IntegerRes.pass_length); using the field's own value as a length
         * would give the id number instead.
         */
        public static final int pass_length = R.integer.pass_length;
    }

    /**
     * Holds R.xml ids for raw XML resources. Read one with Resources.getXml, or pass it to a
     * constructor that takes an xml resource id.
     */
    public static final class XmlRes {
        /**
         * password_keyboard is an xml resource id. It is distinct from the view id
         * IdRes.keyboardview, and the two must not be swapped.
         */
        public static final int password_keyboard = R.xml.password_keyboard;
    }

    /**
     * Holds R.transition ids, inflated with TransitionInflater.from(context).inflateTransition.
     */
    public static final class TransitionRes {
        /**
         * change_bounds is the id of a transition resource. The transition type is set by its XML,
         * not by this name.
         */
        public static final int change_bounds = R.transition.change_bounds;
    }

    /**
     * Holds R.styleable entries for the expandableLayout attribute set. The int[] lists the
     * attribute ids a custom view requests from obtainStyledAttributes. Each int field is an index
     * into the TypedArray that call returns, so an index only makes sense with the array in the
     * same group. The TypedArray should be recycled after use.
     */
    public static final class Styleable {
        /**
         * The field refers to the same array object as R.styleable.expandableLayout, without
         * copying it. final stops reassignment but not writes to elements, so a write through
         * either name changes what both see.
         */
        public static final int[] expandableLayout = R.styleable.expandableLayout;
        /**
         * The three ael_ fields are indexes into the array above, not attribute ids. Pass them to
         * TypedArray getters such as getInt or getBoolean, each with a default for when the layout
         * leaves the attribute unset.
         */
        public static final int expandableLayout_ael_duration = R.styleable.expandableLayout_ael_duration;
        public static final int expandableLayout_ael_expanded = R.styleable.expandableLayout_ael_expanded;
        public static final int expandableLayout_ael_interpolator = R.styleable.expandableLayout_ael_interpolator;
    }

    /**
     * A second styleable holder, for the switcherSetting attribute set. It follows the same
     * pairing rule as Styleable: the indexes below are only valid on a TypedArray obtained with
     * the array in this class.
     */
    public static final class Styleables {
        /**
         * switcherSetting shares its array object with R in the same way, so writes to its
         * elements would show through R as well.
         */
        public static final int[] switcherSetting = R.styleable.switcherSetting;
        /**
         * swt_comment and swt_title are TypedArray indexes. They would be read with getString or
         * getText, which return null when the attribute is not set.
         */
        public static final int switcherSetting_swt_comment = R.styleable.switcherSetting_swt_comment;
        public static final int switcherSetting_swt_title = R.styleable.switcherSetting_swt_title;
    }
}
