/*
 * Checks that an uncaught exception is posted as a crash report and then passed to the handler
 * that was the default before the reporter.
 */
package com.telbero.android.lib.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telbero.android.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest
{
	@Test
	public void crashIsPostedThenHandedToThePreviousHandler() throws Exception
	{
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> handed = new CopyOnWriteArrayList<>();
		// Installed before getInstance, since the reporter captures the current default handler
		// when it is built.
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handed.add(throwable));
		try (LocalServer server = new LocalServer())
		{
			CrashReporter reporter = CrashReporter.getInstance(RuntimeEnvironment.getApplication());
			reporter.setReportUrl(server.url() + "/crash");
			Thread.setDefaultUncaughtExceptionHandler(reporter);
			Thread crashing = new Thread(() ->
			{
				throw new IllegalStateException("boom");
			}, "worker");
			crashing.start();
			// The handler runs on the crashing thread and waits up to three seconds for the post,
			// so the report is normally queued by the time join returns.
			crashing.join();
			assertTrue(server.next(5000).startsWith("/crash thread=worker&trace=java.lang.IllegalStateException%3A+boom%0A%09at+"));
			assertEquals("boom", handed.get(0).getMessage());
		}
		finally
		{
			// Restores the process-wide default so other tests are unaffected.
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}
}
