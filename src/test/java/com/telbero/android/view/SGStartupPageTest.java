/*
 * Checks that the launcher page picks the screen for the configured size, starts it, finishes
 * itself and disables the other screen's component.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Starts the app from its launcher page. */
@RunWith(RobolectricTestRunner.class)
public class SGStartupPageTest
{
	@Test
	public void normalScreenStartsTheSmartphoneScreen()
	{
		assertLaunches(SGActivitySmartphone.class, SGActivityTablet.class);
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenStartsTheTabletScreen()
	{
		// With a large screen the roles swap: the tablet screen starts and the smartphone
		// component is disabled.
		assertLaunches(SGActivityTablet.class, SGActivitySmartphone.class);
	}

	private void assertLaunches(Class<? extends Activity> started, Class<? extends Activity> disabled)
	{
		SGStartupPage page = Robolectric.setupActivity(SGStartupPage.class);
		// Only the next started activity is checked, by class name.
		assertEquals(started.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
		// The unused screen's component must be disabled in the package manager, not just left
		// unstarted.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, page.getPackageManager().getComponentEnabledSetting(new ComponentName(page, disabled)));
	}
}
