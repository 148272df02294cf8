/*
 * Keeps app-wide objects in static fields so any class can reach them without a context. The
 * platform calls onCreate once, before any activity, which records the application and builds one
 * push, deep-link and version controller; until then every getter returns null.
 */
package com.telbero.android.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telbero.android.lib.controller.deeplink.DeepLinkController;
import com.telbero.android.lib.controller.push.PushController;
import com.telbero.android.lib.controller.version.VersionController;

/**
 * The application: holds the settings and the controllers that the activities share.
 */
public class AppComponents extends Application
{
	private static AppComponents instance;
	private static PushController pushController;
	private static DeepLinkController deepLinkController;
	private static VersionController versionController;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		pushController = new PushController();
		deepLinkController = new DeepLinkController();
		versionController = new VersionController();
	}

	public static SharedPreferences getSettings()
	{
		// Default preferences of the application, the same store the server dialog reads and
		// writes.
		return PreferenceManager.getDefaultSharedPreferences(instance);
	}

	public static PushController getPushController()
	{
		return pushController;
	}

	public static DeepLinkController getDeepLinkController()
	{
		return deepLinkController;
	}

	public static VersionController getVersionController()
	{
		return versionController;
	}
}
