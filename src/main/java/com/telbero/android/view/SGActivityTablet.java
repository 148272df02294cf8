/*
 * Tablet screen of the app, chosen by SGStartupPage and GcmIntentService when the screen is large,
 * the SDK is Honeycomb or newer, and the isTabletApp resource is true. It follows the same
 * onCreate sequence as SGActivitySmartphone, using the tablet layout and view ids. Push and
 * deep-link handling run after initComponents, the lifecycle handler is registered for removal in
 * onDestroy, and version reporting is deferred while the debug server config dialog is shown.
 */
package com.telbero.android.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app.AppComponents;
import com.telbero.android.app11920.R;
import com.telbero.android.lib.controller.ActivityLifecycleHandler;
import com.telbero.android.lib.controller.lifecycle.AppStateListener;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

/**
 * Activity Class
 */
public class SGActivityTablet extends SGActivityMain implements AppStateListener 
{
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_tablet_main_layout);
		// All inherited container fields need values from the tablet layout before initComponents
		// reads the view setup.
		mainContentContainer = (FrameLayout) findViewById(R.id.flMainContentTablet);
		navigationBarContainer = (FrameLayout) findViewById(R.id.flNavigationBarTablet);
		menuBarContainer = (FrameLayout) findViewById(R.id.flMenuBarTablet);
		scannerContainer = (FrameLayout) findViewById(R.id.flScannerTablet);
		navigationBarAndContentContainer = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerTablet);
		splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerTablet);
		interjectionOverlay = (SGInterjectionOverlay) findViewById(R.id.sgPushOverlayContainerTablet);
		super.initComponents();
		checkPushMessage();
		handleDeepLink();
		lifecycleHandler = new ActivityLifecycleHandler(this);
		getApplication().registerActivityLifecycleCallbacks(lifecycleHandler);
		/* Show the server configuration only when there is no saved instance state in order to 
		 * prevent creating the dialog on screen rotate */
		if (isDebugMode())
		{
			// With the default of 1, the dialog opens on a fresh start, and rotation does not
			// reopen it because savedInstanceState is then non-null.
			if (AppComponents.getSettings().getInt("show_server_config_dialog", 1) == 1 && savedInstanceState == null)
			{
				SGServerConfigDialog dialog = new SGServerConfigDialog();
				dialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
			}
			else
			{
				// Applies the previously saved server URL and app identifier, which fall back to
				// empty strings, and then reports the version directly.
				SGServerConfigDialog.applyApiServerUrl(this, AppComponents.getSettings().getString("sg_api_server_url", ""));
				SGServerConfigDialog.applyAppIdentifier(AppComponents.getSettings().getString("sg_app_identifier", ""));
				reportAppVersion();
			}
		}
		else
		{
			reportAppVersion();
		}
	}
}
