/*
 * Shared base of the main screens: static fields hold the one configuration that the controllers
 * and the server dialog read, and each instance builds a WebView in the main content that loads
 * the code base. Subclasses must assign the containers, overlay and error reporter before
 * initComponents, since it and its callbacks use them. The overlay takes Back first, and app-wide
 * foreground and background events resume and pause the WebView.
 */
package com.telbero.android.lib.view;

import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.telbero.android.app11920.R;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.lifecycle.AppStateListener;
import com.telbero.android.lib.controller.version.VersionController;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

/**
 * Base of the main activities: keeps the app's configuration and shows the shop's pages in a
 * WebView under the splash screen.
 */
public class SGActivityAbstract extends FragmentActivity implements AppStateListener
{
	/** The one configuration of the app, set by setConfiguration and the server dialog. */
	public static String apiKey, authority, codeBase, appIdentifier, apiServer;
	public static boolean debug, tabletApp;

	/**
	 * Runtime class name, so a subclass's reports carry its own name, such as
	 * SGActivitySmartphone.
	 */
	protected String tag = getClass().getSimpleName();
	protected ErrorReporter errorReporter;
	protected Thread.UncaughtExceptionHandler crashHandler;
	protected VersionController versionController;
	protected FrameLayout mainContentContainer, navigationBarContainer, menuBarContainer, scannerContainer;
	protected ViewGroup navigationBarAndContentContainer;
	protected SGSplashScreenContainer splashScreenContainer;
	public SGInterjectionOverlay interjectionOverlay;
	public WebView webView;

	protected void setConfiguration(String apiKey, String authority, String codeBase, boolean debug, boolean tabletApp, String appIdentifier, String apiServer)
	{
		SGActivityAbstract.apiKey = apiKey;
		SGActivityAbstract.authority = authority;
		SGActivityAbstract.codeBase = codeBase;
		SGActivityAbstract.debug = debug;
		SGActivityAbstract.tabletApp = tabletApp;
		SGActivityAbstract.appIdentifier = appIdentifier;
		SGActivityAbstract.apiServer = apiServer;
	}

	protected boolean isDebugMode()
	{
		return getResources().getBoolean(R.bool.debug);
	}

	protected boolean isLargeScreen()
	{
		// The masked size class is ordered, so large and xlarge both pass.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	protected boolean isHoneycombOrNewer()
	{
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Loads the shop's pages into the main content; the splash screen goes when the page has loaded.
	 */
	protected void initComponents()
	{
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				// Runs on every finished page; hiding an already gone splash changes nothing.
				splashScreenContainer.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				// Logged at ERROR, so it reaches the report URL under the default minimum level.
				errorReporter.log(Log.ERROR, tag, "loading " + failingUrl + " failed: " + errorCode + " " + description);
			}
		});
		mainContentContainer.addView(webView);
		// The code base is the start page; deep links and push pages are paths appended to it.
		webView.loadUrl(codeBase);
	}

	@Override
	public void onBackPressed()
	{
		// A visible overlay takes Back and is hidden; only otherwise does the activity's default
		// Back run.
		if (interjectionOverlay.getVisibility() == View.VISIBLE)
		{
			interjectionOverlay.hide();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onAppForeground()
	{
		// Pairs with onPause below; webView must already exist.
		webView.onResume();
	}

	@Override
	public void onAppBackground()
	{
		webView.onPause();
	}
}
