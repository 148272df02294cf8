package com.telbero.android.lib.controller.lifecycle;

/**
 * Told when the app as a whole comes to the foreground or goes to the background.
 */
public interface AppStateListener
{
	/**
	 * Called when the count of started activities goes from 0 to 1.
	 */
	void onAppForeground();

	void onAppBackground();
}
