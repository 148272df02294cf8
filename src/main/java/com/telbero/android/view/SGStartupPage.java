package com.telbero.android.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.telbero.android.app11920.R;

/**
 * Custom implementation of an empty intent activity 
 *
 */
public class SGStartupPage extends Activity
{
	
	/**
	 * Disables the component specified by componentTypeClass for the given context
	 * @param c
	 * @param componentTypeClass
	 */
	private void disableComponent(Context c , Class<? extends Activity> componentTypeClass)
    {
    	if(c != null && componentTypeClass != null) 
    	{
    		// Disabling keeps the app process alive (DONT_KILL_APP). The disabled activity can no
    		// longer be started, including from notifications.
    		c.getPackageManager().setComponentEnabledSetting(new ComponentName(c, componentTypeClass), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    	}
    
    }

	/*
	 * Checks if the device has at least the given SDK version (given by API level)
	 */
	private static boolean isSdkAtLeast(final int sdkVersion) {
		return android.os.Build.VERSION.SDK_INT >= sdkVersion;
	}
	
	/*
	 * Checks if the device's screen is at least of the given screen size
	 */
	private boolean isScreenSizeAtLeast(final int screenLayoutSize) {
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= screenLayoutSize;
	}
	
	/*
	 * Checks if the device has at least Honeycomb or newer SDK 
	 */
	private static boolean isHoneycombOrNewer() {
		return isSdkAtLeast(android.os.Build.VERSION_CODES.HONEYCOMB);
	}

	/*
	 * Checks if the device has a 7" or 10" display (if the current device is a tablet)
	 */
	private boolean isLargeScreen() {
		return isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	/**
	 * Launches the SGActivityTablet
	 */
	public void launchTablet() {
		// The smartphone activity is disabled so that only the tablet variant stays reachable
		// afterwards.
		disableComponent(this, SGActivitySmartphone.class);
		Intent launchIntent = new Intent(getBaseContext(), SGActivityTablet.class);
		startActivityAndFinish(launchIntent, null);
	}
	
	/**
	 * Launches the SGActivitySmartphone
	 */
	public void launchSmartphone() {
		// The tablet activity is disabled so only the smartphone variant remains enabled.
		disableComponent(this, SGActivityTablet.class);
		Intent launchIntent = new Intent(getBaseContext(), SGActivitySmartphone.class);
		startActivityAndFinish(launchIntent, null);
	}
	
	/*
	 * Start the next activity and finish the current one
	 */
	protected void startActivityAndFinish(Intent intent, Bundle extras) {
		if (intent != null) {
			if (extras != null) {
				intent.putExtras(extras);
			}
			// This activity finishes right away, so any result sent back to it is never received.
			startActivityForResult(intent, 0);
			finish();
		}
	}
	
	/**
	 * Launches the tablet or smartphone activity depending on the device
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// This must agree with the test in SGActivityMain and GcmIntentService. A mismatch would
		// send notifications to the activity that was just disabled.
		if (isLargeScreen() && isHoneycombOrNewer() && getResources().getBoolean(R.bool.isTabletApp)) 
		{
			launchTablet();
		} 
		else 
		{
			launchSmartphone();
		}
	}
}
