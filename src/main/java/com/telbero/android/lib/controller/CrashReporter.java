package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught-exception handler that posts the stack trace to the report URL, then hands the
 * exception to the handler that was the default before it.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler
{
	private static CrashReporter instance;
	/**
	 * Captured when the one instance is created. The instance must therefore be created before it
	 * becomes the default handler, or it would hand exceptions to itself.
	 */
	private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	private volatile String reportUrl;

	/**
	 * The context is not used. The first call fixes the instance, and with it the previous
	 * handler.
	 */
	public static synchronized CrashReporter getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new CrashReporter();
		}
		return instance;
	}

	public void setReportUrl(String reportUrl)
	{
		this.reportUrl = reportUrl;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable)
	{
		final StringWriter trace = new StringWriter();
		throwable.printStackTrace(new PrintWriter(trace));
		// Read once, so the sender posts to the URL that was set at the time of the crash.
		final String url = reportUrl;
		// Posted from its own thread, since the crashed one may be the main thread; waited for a
		// short while before the app ends.
		Thread sender = new Thread(() ->
		{
			try
			{
				ErrorReporter.post(url, "thread", thread.getName(), "trace", trace.toString());
			}
			catch (IOException e)
			{
				Log.w("CrashReporter", "crash report to " + url + " failed: " + e);
			}
		});
		sender.start();
		try
		{
			// Waits at most 3000 ms. After that the previous handler runs even if the post is
			// still going.
			sender.join(3000);
		}
		catch (InterruptedException e)
		{
			// Keeps the interrupt flag and goes straight on to the previous handler.
			Thread.currentThread().interrupt();
		}
		// Null when no default handler was set before; the crash then ends here.
		if (previousHandler != null)
		{
			previousHandler.uncaughtException(thread, throwable);
		}
	}
}
