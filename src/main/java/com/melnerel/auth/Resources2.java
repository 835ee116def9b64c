/*
 * Holds named int constants for string resources. AuthActivity passes
 * msg_system_persmissions_request_explanation to getString to obtain the permission explanation
 * handed to PermissionRequester.
 */
package com.melnerel.auth;

public final class Resources2 {
  /**
   * Each value is used directly as a resource id. If a value does not match an id in the built
   * package, getString throws Resources.NotFoundException.
   */
  public static final class StringIds {
    public static final int app_name = 2131361933;
    public static final int abc_action_bar_home_description = 2131361792;
    public static final int abc_action_bar_home_description_format = 2131361793;
    public static final int abc_action_bar_home_subtitle_description_format = 2131361794;
    public static final int abc_action_bar_up_description = 2131361795;
    public static final int abc_action_menu_overflow_description = 2131361796;
    public static final int abc_action_mode_done = 2131361797;
    public static final int abc_activity_chooser_view_see_all = 2131361798;
    public static final int abc_activitychooserview_choose_application = 2131361799;
    public static final int abc_capital_off = 2131361800;
    public static final int abc_capital_on = 2131361801;
    public static final int abc_search_hint = 2131361802;
    public static final int abc_searchview_description_clear = 2131361803;
    public static final int abc_searchview_description_query = 2131361804;
    public static final int abc_searchview_description_search = 2131361805;
    public static final int abc_searchview_description_submit = 2131361806;
    public static final int abc_searchview_description_voice = 2131361807;
    public static final int abc_shareactionprovider_share_with = 2131361808;
    public static final int abc_shareactionprovider_share_with_application = 2131361809;
    public static final int abc_toolbar_collapse_description = 2131361810;
    /**
     * This is the only constant AuthActivity reads. The others are not referenced by AuthActivity.
     */
    public static final int msg_system_persmissions_request_explanation = 2131362409;
    public static final int common_google_play_services_unknown_issue = 2131361856;
    public static final int status_bar_notification_info_overflow = 2131361891;
  }
}
