/*
 * Lets a debug build choose the API server URL and app identifier. The fields start from the saved
 * settings, or else the current configuration. OK saves the choice and applies non-empty values to
 * the static configuration. The host activity, which must implement ServerConfigDialogListener,
 * learns of OK or Back.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Debug dialog that chooses the API server and the app identifier, and whether it shows again.
 */
public class SGServerConfigDialog extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Context context = getActivity();
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		final EditText url = new EditText(context);
		// Fixed platform ids make the fields findable by id, as the tests do.
		url.setId(android.R.id.text1);
		url.setHint("API server URL");
		url.setText(settings.getString("sg_api_server_url", SGActivityAbstract.apiServer));
		final EditText identifier = new EditText(context);
		identifier.setId(android.R.id.text2);
		identifier.setHint("App identifier");
		identifier.setText(settings.getString("sg_app_identifier", SGActivityAbstract.appIdentifier));
		final CheckBox dontShowAgain = new CheckBox(context);
		dontShowAgain.setId(android.R.id.checkbox);
		dontShowAgain.setText("Don't show again");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(url);
		layout.addView(identifier);
		layout.addView(dontShowAgain);
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("API server").setView(layout).setPositiveButton(android.R.string.ok, (d, which) ->
		{
			String apiServerUrl = url.getText().toString().trim();
			String appIdentifier = identifier.getText().toString().trim();
			// Empty strings are still stored, but the apply calls below ignore them, so an empty
			// field keeps the current server or identifier. The flag is 0 when "Don't show again"
			// is checked, else 1.
			settings.edit().putString("sg_api_server_url", apiServerUrl).putString("sg_app_identifier", appIdentifier)
					.putInt("show_server_config_dialog", dontShowAgain.isChecked() ? 0 : 1).commit();
			applyApiServerUrl(getActivity(), apiServerUrl);
			applyAppIdentifier(appIdentifier);
			((ServerConfigDialogListener) getActivity()).onContentReady(this);
		}).create();
		// Outside taps don't dismiss it; Back still cancels it and reaches onCancel.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Back is passed to the listener; the tests expect the activity to finish then.
		super.onCancel(dialog);
		((ServerConfigDialogListener) getActivity()).onBackRequested(this);
	}

	public static void applyApiServerUrl(Context context, String url)
	{
		// Null or empty keeps the current server.
		if (url != null && !url.isEmpty())
		{
			SGActivityAbstract.apiServer = url;
		}
	}

	public static void applyAppIdentifier(String appIdentifier)
	{
		if (appIdentifier != null && !appIdentifier.isEmpty())
		{
			SGActivityAbstract.appIdentifier = appIdentifier;
		}
	}
}
