/*
 * Posts the version name with the app identifier and API key to the version path of the API
 * server, on a new thread; a failure is logged at ERROR through ErrorReporter, which can report it
 * in turn.
 */
package com.telbero.android.lib.controller.version;

import android.content.Context;
import android.util.Log;

import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.IOException;

/**
 * Reports the app's version to the configured API server.
 */
public class VersionController
{
	private Context activity;

	public void setActivity(Context activity)
	{
		this.activity = activity;
	}

	public void reportVersion(final String versionName)
	{
		// The configuration is read on the calling thread, so later changes don't affect this
		// report.
		final String url = SGActivityAbstract.apiServer + "/version";
		final String appIdentifier = SGActivityAbstract.appIdentifier;
		final String apiKey = SGActivityAbstract.apiKey;
		new Thread(() ->
		{
			try
			{
				ErrorReporter.post(url, "appIdentifier", appIdentifier, "version", versionName, "apiKey", apiKey);
			}
			catch (IOException e)
			{
				ErrorReporter.getInstance(activity).log(Log.ERROR, "VersionController", "version report to " + url + " failed: " + e);
			}
		}).start();
	}
}
