package com.melnerel.auth;

/**
 * The base that the library's screens (authintlib) extend: AuthActivity under the name they use.
 * When the user has not yet agreed, the flow asks for consent through showPermissionDialog.
 */
public abstract class BaseAuthActivity extends AuthActivity {

	public abstract void showPermissionDialog();

	@Override
	public void onStartAuthorization() {
		showPermissionDialog();
	}
}
