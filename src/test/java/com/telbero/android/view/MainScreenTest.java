/*
 * Starts the smartphone and tablet screens under Robolectric with the build's debug setting and
 * checks what they build on SGActivityAbstract and the controllers. It covers loading the code
 * base under the splash, error and version reports sent to a LocalServer, and WebView pause and
 * resume. It also covers push and deep-link pages and the server dialog's saving, empty-URL and
 * Back paths.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.List;

import com.telbero.android.LocalServer;
import com.telbero.android.app.AppComponents;
import com.telbero.android.app11920.R;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The main screens as the app starts them, in debug mode as built. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
	/**
	 * The code base the screens are expected to load; push and deep-link pages are relative to it.
	 */
	private static final String CODE_BASE = "https://shop.telbero.example/";
	private static final String VERSION = "version=1.0&apiKey=development-api-key";

	@Test
	public void smartphoneScreenLoadsTheShopUnderTheSplash()
	{
		assertLoadsShop(Robolectric.setupActivity(SGActivitySmartphone.class), R.id.flMainContentSmartphone, R.id.sgSplashScreenContainerSmartphone);
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletScreenLoadsTheShopUnderTheSplash()
	{
		assertLoadsShop(Robolectric.setupActivity(SGActivityTablet.class), R.id.flMainContentTablet, R.id.sgSplashScreenContainerTablet);
	}

	private void assertLoadsShop(SGActivityMain activity, int content, int splash)
	{
		// The WebView is the first child of the main content container, as initComponents adds it.
		WebView webView = (WebView) ((FrameLayout) activity.findViewById(content)).getChildAt(0);
		assertEquals(CODE_BASE, shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, activity.findViewById(splash).getVisibility());
		// The shadow WebView only records URLs, so the page finish is fired by hand; the splash
		// must go only then.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, CODE_BASE);
		assertEquals(View.GONE, activity.findViewById(splash).getVisibility());
	}

	@Test
	public void errorsFromTheMinimumLevelOnAreReported() throws Exception
	{
		SGActivitySmartphone activity = Robolectric.setupActivity(SGActivitySmartphone.class);
		try (LocalServer server = new LocalServer())
		{
			ErrorReporter.getInstance(activity).setReportUrl(server.url() + "/error");
			// WARN (5) is below the default minimum ERROR (6), so it is only logged; the
			// assertNull below proves it sent nothing.
			ErrorReporter.getInstance(activity).log(Log.WARN, "test", "below the minimum");
			shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, -2, "net::ERR_FAILED", CODE_BASE);
			// Form-encoded body of the ERROR line from onReceivedError, with the tag taken from
			// the activity's class name.
			assertEquals("/error level=6&tag=SGActivitySmartphone&message=loading+https%3A%2F%2Fshop.telbero.example%2F+failed%3A+-2+net%3A%3AERR_FAILED", server.next(5000));
			assertNull(server.next(500));
		}
	}

	@Test
	public void webViewPausesInTheBackgroundAndResumesInTheForeground()
	{
		// Reads the application's private list of lifecycle callbacks to check that destroy leaves
		// as many as before.
		List<?> handlers = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
		int before = handlers.size();
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class).create();
		WebView webView = controller.get().webView;
		assertFalse(shadowOf(webView).wasOnResumeCalled());
		// The first started activity raises foreground, which resumes the WebView; create alone
		// must not.
		controller.start();
		assertTrue(shadowOf(webView).wasOnResumeCalled());
		assertFalse(shadowOf(webView).wasOnPauseCalled());
		// Stopping the only activity brings the count to 0, raising background and pausing the
		// WebView.
		controller.resume().pause().stop();
		assertTrue(shadowOf(webView).wasOnPauseCalled());
		controller.destroy();
		assertEquals(before, handlers.size());
	}

	@Test
	public void notificationOpensItsPageInTheOverlayOnce()
	{
		Intent push = new Intent().putExtra("telbero", "n5");
		// A launch intent with a telbero id opens push/<id> under the code base in the overlay.
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class, push).setup();
		View overlay = controller.get().interjectionOverlay;
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(CODE_BASE + "push/n5", shadowOf((WebView) controller.get().interjectionOverlay.getChildAt(0)).getLastLoadedUrl());
		// Back hides the visible overlay instead of finishing the activity.
		controller.get().onBackPressed();
		assertEquals(View.GONE, overlay.getVisibility());
		// The same id again and an intent without an id must both leave the overlay hidden; a new
		// id shows it again.
		controller.newIntent(push);
		controller.newIntent(new Intent().putExtra("title", "no id"));
		assertEquals(View.GONE, overlay.getVisibility());
		controller.newIntent(new Intent().putExtra("telbero", "n6"));
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertFalse(controller.get().isFinishing());
	}

	@Test
	public void deepLinkOpensItsPageInTheMainContent()
	{
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class, new Intent(Intent.ACTION_VIEW, Uri.parse("telbero://item/42?c=red"))).setup();
		// Trace: the scheme-specific part "//item/42?c=red" loses its leading "//" and is appended
		// to the code base, query included.
		assertEquals(CODE_BASE + "item/42?c=red", shadowOf(controller.get().webView).getLastLoadedUrl());
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("telbero://cart")));
		assertEquals(CODE_BASE + "cart", shadowOf(controller.get().webView).getLastLoadedUrl());
	}

	@Test
	public void versionIsReportedToTheServerInTheSettings() throws Exception
	{
		try (LocalServer server = new LocalServer())
		{
			// Points the saved server at the local one and sets the dialog flag to 0, so setup
			// runs without the dialog.
			AppComponents.getSettings().edit().putString("sg_api_server_url", server.url()).putInt("show_server_config_dialog", 0).commit();
			SGActivitySmartphone activity = Robolectric.setupActivity(SGActivitySmartphone.class);
			assertEquals("/version appIdentifier=app11920&" + VERSION, server.next(5000));
			ErrorReporter.getInstance(activity).setReportUrl(server.url() + "/error");
			// Port 1 on localhost is expected to refuse the connection, so the post throws,
			// VersionController logs an ERROR and ErrorReporter posts it to /error.
			SGServerConfigDialog.applyApiServerUrl(activity, "http://127.0.0.1:1");
			activity.reportAppVersion();
			assertTrue(server.next(5000).startsWith("/error level=6&tag=VersionController&message=version+report+to+http%3A%2F%2F127.0.0.1%3A1%2Fversion+failed"));
		}
	}

	@Test
	public void serverDialogSavesTheChoiceAndTheNextStartAppliesIt() throws Exception
	{
		try (LocalServer server = new LocalServer())
		{
			Robolectric.setupActivity(SGActivitySmartphone.class);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(android.R.id.text1)).setText(server.url());
			((EditText) dialog.findViewById(android.R.id.text2)).setText("shop-7");
			((CheckBox) dialog.findViewById(android.R.id.checkbox)).setChecked(true);
			// OK saves and applies the choice; after idling the looper, the test expects a version
			// report with the new identifier.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("/version appIdentifier=shop-7&" + VERSION, server.next(5000));
			assertEquals(0, AppComponents.getSettings().getInt("show_server_config_dialog", 1));
			SGActivitySmartphone next = Robolectric.setupActivity(SGActivitySmartphone.class);
			// The saved flag of 0 keeps the dialog fragment out on the next start, yet the saved
			// server and identifier still apply.
			assertNull(next.getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog"));
			assertEquals("/version appIdentifier=shop-7&" + VERSION, server.next(5000));
		}
	}

	@Test
	public void serverDialogKeepsTheServerOnAnEmptyUrlAndBackLeaves() throws Exception
	{
		try (LocalServer server = new LocalServer())
		{
			SGActivitySmartphone activity = Robolectric.setupActivity(SGActivitySmartphone.class);
			SGServerConfigDialog.applyApiServerUrl(activity, server.url());
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(android.R.id.text1)).setText("");
			// An empty URL is saved but not applied, so the server set above stays in use.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("/version appIdentifier=app11920&" + VERSION, server.next(5000));
		}
		SGActivitySmartphone activity = Robolectric.setupActivity(SGActivitySmartphone.class);
		// Back cancels the dialog, and its listener call must finish the activity.
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
