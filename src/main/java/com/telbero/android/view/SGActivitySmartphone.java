/*
 * Smartphone screen of the app. After the base class setup, it inflates the smartphone layout and
 * binds its views to the inherited container fields before initComponents runs. It then handles
 * any push id or deep link carried by the launch intent and registers a lifecycle handler that
 * onDestroy removes. Version reporting runs at once, except in debug mode while the server config
 * dialog is shown; it differs from SGActivityTablet only in its layout and view ids.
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
public class SGActivitySmartphone extends SGActivityMain implements AppStateListener 
{
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_smartphone_main_layout);
		// Every container field has to be assigned before initComponents runs below.
		mainContentContainer = (FrameLayout) findViewById(R.id.flMainContentSmartphone);
		navigationBarContainer = (FrameLayout) findViewById(R.id.flNavigationBarSmartphone);
		menuBarContainer = (FrameLayout) findViewById(R.id.flMenuBarSmartphone);
		scannerContainer = (FrameLayout) findViewById(R.id.flScannerSmartphone);
		navigationBarAndContentContainer = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerSmartphone);
		splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerSmartphone);
		interjectionOverlay = (SGInterjectionOverlay) findViewById(R.id.sgPushOverlayContainerSmartphone);
		super.initComponents();
		// Push and deep-link handling come after initComponents, once the screen's components
		// exist.
		checkPushMessage();
		handleDeepLink();
		lifecycleHandler = new ActivityLifecycleHandler(this);
		getApplication().registerActivityLifecycleCallbacks(lifecycleHandler);
		/* Show the server configuration only when there is no saved instance state in order to 
		 * prevent creating the dialog on screen rotate */
		if (isDebugMode())
		{
			// The setting defaults to 1, so the dialog appears unless another value has been
			// stored; when it appears, version reporting waits for onContentReady.
			if (AppComponents.getSettings().getInt("show_server_config_dialog", 1) == 1 && savedInstanceState == null)
			{
				SGServerConfigDialog dialog = new SGServerConfigDialog();
				dialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
			}
			else
			{
				// Stored settings are applied instead, with empty strings when nothing has been
				// saved, before the version is reported.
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
