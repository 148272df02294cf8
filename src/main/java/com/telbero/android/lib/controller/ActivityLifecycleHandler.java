/*
 * Turns per-activity start and stop callbacks into app-wide foreground and background events for
 * one AppStateListener, keeping only a count of started activities.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.lifecycle.AppStateListener;

/**
 * Counts the started activities: the app comes to the foreground when the first starts and goes
 * to the background when the last stops.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks
{
	private final AppStateListener listener;
	private int startedActivities;

	public ActivityLifecycleHandler(AppStateListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onActivityStarted(Activity activity)
	{
		// Post-increment, so only the step from 0 to 1 reports foreground. When one activity opens
		// another, the new one starts before the old one stops, so the count goes 1, 2, 1 and no
		// background event fires.
		if (startedActivities++ == 0)
		{
			listener.onAppForeground();
		}
	}

	@Override
	public void onActivityStopped(Activity activity)
	{
		if (--startedActivities == 0)
		{
			listener.onAppBackground();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState)
	{
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
	}
}
