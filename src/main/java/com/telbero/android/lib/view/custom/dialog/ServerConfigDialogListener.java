package com.telbero.android.lib.view.custom.dialog;

/**
 * The activity that shows SGServerConfigDialog: told when the choice is applied or Back is pressed.
 */
public interface ServerConfigDialogListener
{
	/**
	 * Called after the choice has been saved and applied to the configuration.
	 */
	void onContentReady(SGServerConfigDialog dialog);

	void onBackRequested(SGServerConfigDialog dialog);
}
