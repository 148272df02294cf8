/*
 * Shared base activity for the smartphone and tablet screens. onCreate installs crash and error
 * reporting and stores the app configuration taken from resources before the superclass setup
 * runs. The subclasses then call checkPushMessage and handleDeepLink, and onNewIntent calls both
 * again for intents delivered to a running instance. A static last-opened id keeps the same push
 * id from being opened twice. App version reporting runs either directly or, in debug builds, once
 * the server config dialog reports that it is ready.
 */
package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app.AppComponents;
import com.telbero.android.app11920.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.ActivityLifecycleHandler;
import com.telbero.android.lib.controller.push.PushController;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.deeplink.DeepLinkController;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialogListener;

public class SGActivityMain extends SGActivityAbstract implements ServerConfigDialogListener
{
	/**
	 * Static, so it is shared by both activity classes and all their instances for the life of the
	 * process. For example, if push "42" is opened and the activity is then recreated with the
	 * same intent, checkPushMessage finds "42" here and skips it.
	 */
	private static String lastOpenedPushId;
	
	/** Registered by the subclasses in onCreate and unregistered in onDestroy. */
	protected ActivityLifecycleHandler lifecycleHandler;
	
	private void initErrorReporting()
	{
		errorReporter = ErrorReporter.getInstance(this);
		// Errors are sent to the fixed error endpoint; with the minimum level set to Log.ERROR,
		// lower-level entries are not reported.
		errorReporter.setReportUrl("https://api.appvendor.example/applog/error");
		errorReporter.setMinLogLevel(Log.ERROR);
	}
	
	private void initCrashReporting()
	{
		// The crash reporter is installed as the default uncaught-exception handler only outside
		// debug mode, so debug builds keep the platform's default crash behaviour.
		if(!isDebugMode())
		{
			crashHandler = CrashReporter.getInstance(this);
		    ((CrashReporter)crashHandler).setReportUrl("https://api.appvendor.example/applog/crash");
		    Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
	}
	
	private void initAppConfig()
	{
		// Must stay in step with GcmIntentService.detectTablet and SGStartupPage, otherwise push
		// intents could target a different activity class from the one the launcher disabled and
		// kept.
		boolean isTabletApp = isLargeScreen() && isHoneycombOrNewer() && getResources().getBoolean(R.bool.isTabletApp);
		boolean debug = getResources().getBoolean(R.bool.debug);
		String codeBase = getResources().getString(R.string.codeBase);
		String apiKey = getResources().getString(R.string.serverApiKey);
		String appIdentifier = getResources().getString(R.string.appIdentifier);
		String apiServer = getResources().getString(R.string.apiUrl);
		// Resource values are handed over together with the content provider's authority, in the
		// parameter order setConfiguration expects.
		setConfiguration(apiKey, SGClientContentProvider.getAuthority(), codeBase, debug, isTabletApp, appIdentifier, apiServer);
	}

	/**
	 * Opens the page to which a push notification leads
	 * @param notificationId
	 */
	public void openPushNotification(String notificationId)
	{
		PushController pushController = AppComponents.getPushController();
		// The shared controller is re-pointed at this activity before each open, so it acts on
		// whichever instance handled the push most recently.
		pushController.setActivity(this);
		pushController.openNotification(notificationId);
	}
	
	/**
	 * Returns true only when a new id was handed to openPushNotification; it returns false when
	 * there are no extras, no "telbero" id, or an id equal to the last one opened.
	 */
	protected boolean checkPushMessage()
	{
		boolean lastNotificationOpened = false;
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null)
		{
			String notificationId = extras.getString("telbero");
			if (notificationId != null)
			{
				if (lastOpenedPushId != null && notificationId.equals(lastOpenedPushId))
				{
					Log.i(tag, "checkPushMessage => notification with id: " + notificationId + " was already opened.");
				}
				else
				{
					if (isDebugMode())
					{
						Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId, Toast.LENGTH_LONG).show();
					}
					Log.d(tag, "checkPushMessage => open push notification with notificationId: " + notificationId);
					// The id is recorded before the controller opens the page.
					lastOpenedPushId = notificationId;
					openPushNotification(notificationId);
					lastNotificationOpened = true;
				}
			}
			else
			{
				Log.w(tag, "checkPushMessage => no notification found with id: " + notificationId);
			}
		}
		else 
		{
			Log.i(tag, "checkPushMessage => no notification found.");
		}
		return lastNotificationOpened;
	}
	
	protected void handleDeepLink()
	{
		Intent intent = getIntent();
		if (intent != null) 
		{
			// Only intents that carry a data URI are treated as deep links; a plain launch intent
			// does nothing here.
			Uri deepLinkUri = intent.getData();
			if (deepLinkUri != null) 
			{
				DeepLinkController deepLinkController = AppComponents.getDeepLinkController();
				deepLinkController.setActivity(this);
				deepLinkController.open(deepLinkUri);
			}
		}
	}
	
	protected void reportAppVersion()
	{
		String appVersionName = null;
		try
		{
			PackageManager manager = getPackageManager();
			// If the package lookup fails, the version name stays null and is still reported.
			appVersionName = manager.getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		// The controller is fetched once and reused by later calls, which also happen through
		// onContentReady.
		if (versionController == null)
		{
			versionController = AppComponents.getVersionController();
		}
		
		if (versionController != null)
		{
			versionController.setActivity(this);
			versionController.reportVersion(appVersionName);
		}
	}
	
	@Override
	public void onContentReady(SGServerConfigDialog dialog)
	{
		// Called by the server config dialog, so in debug builds version reporting waits until the
		// chosen server settings are in place.
		reportAppVersion();
	}

	@Override
	public void onBackRequested(SGServerConfigDialog dialog)
	{
		onBackPressed();
	}

   /**
    * Sets up crash and error reporting and the app configuration before creating the activity
    */	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The crash handler is installed first, so it also covers failures in the later setup
		// steps and in super.onCreate.
		initCrashReporting();
		initErrorReporting();
		initAppConfig();
		super.onCreate(savedInstanceState);
	}
	
	/**
	*  Application termination callback
	*/
	@Override
	protected void onDestroy()
	{
		// Pairs with the registration in the subclasses' onCreate.
		getApplication().unregisterActivityLifecycleCallbacks(lifecycleHandler);
		super.onDestroy();
	}
	
	/**
	*  New intent notification callback
	*/
	@Override
	protected void onNewIntent(Intent intent)
	{
		Log.i(tag, "call onNewIntent with intent: " + intent);
	    super.onNewIntent(intent);
	    // Replacing the stored intent lets getIntent in checkPushMessage and handleDeepLink read
	    // the new extras and data; without it they would reread the original launch intent.
	    setIntent(intent);
	    checkPushMessage();
	    handleDeepLink();
	}
	
	/**
	*  Application pause callback
	*/
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	/**
	*  Application activate callback
	*/
	@Override
	protected void onResume()
	{
		super.onResume();
	}  

	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}   
}
