/*
 * Sends log lines to Logcat and, from the minimum level up, to a report URL; post is the shared
 * form-encoded HTTP helper that the crash and version reports also use. There is one instance per
 * process, and its fields are volatile so callers on any thread see the latest URL and level.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Logs the app's errors and posts those at or above the minimum level to the report URL.
 */
public class ErrorReporter
{
	private static ErrorReporter instance;
	private volatile String reportUrl;
	private volatile int minLogLevel = Log.ERROR;

	public static synchronized ErrorReporter getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ErrorReporter();
		}
		return instance;
	}

	public void setReportUrl(String reportUrl)
	{
		this.reportUrl = reportUrl;
	}

	public void setMinLogLevel(int minLogLevel)
	{
		this.minLogLevel = minLogLevel;
	}

	public void log(final int level, final String tag, final String message)
	{
		Log.println(level, tag, message);
		// Read once, so the null check and the post use the same URL even if setReportUrl runs
		// meanwhile; with no URL nothing is posted.
		final String url = reportUrl;
		// Example: at the default ERROR (6), a WARN (5) line is only logged.
		if (level >= minLogLevel && url != null)
		{
			new Thread(() ->
			{
				try
				{
					post(url, "level", String.valueOf(level), "tag", tag, "message", message);
				}
				catch (IOException e)
				{
					Log.w("ErrorReporter", "error report to " + url + " failed: " + e);
				}
			}).start();
		}
	}

	/**
	 * Posts the given name and value pairs, form-encoded, to the URL. Serves every report of the app.
	 */
	public static void post(String url, String... namesAndValues) throws IOException
	{
		StringBuilder body = new StringBuilder();
		// Expects names and values in pairs; only values are URL-encoded, so ("level", "6", "tag",
		// "t") gives level=6&tag=t.
		for (int i = 0; i < namesAndValues.length; i += 2)
		{
			body.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=').append(URLEncoder.encode(String.valueOf(namesAndValues[i + 1]), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream())
		{
			out.write(body.toString().getBytes("UTF-8"));
		}
		int status = connection.getResponseCode();
		connection.disconnect();
		if (status >= 400)
		{
			throw new IOException("HTTP " + status + " from " + url);
		}
	}
}
