/*
 * Turns an incoming cloud-messaging intent into a system notification that reopens the app's
 * smartphone or tablet activity with the message id. onHandleIntent classifies the message;
 * regular messages first refresh the tablet flag through detectTablet, and then showNotification
 * builds the notification from the intent's extras. Tapping the notification delivers a Bundle
 * with the id under "telbero" to the chosen activity. The wake lock is released after every
 * intent, whatever its type.
 */
package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app11920.R;
import com.telbero.android.lib.push.PushNotificationHandler;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

public class GcmIntentService extends IntentService implements PushNotificationHandler
{
	/**
	 * Simple class name, used as the log tag; it is protected, so subclasses log under their own
	 * name.
	 */
	protected String tag = this.getClass().getSimpleName();
	private NotificationManager notificationManager;
	/**
	 * Written by detectTablet just before each showNotification call, so it reflects the device
	 * state for the current message.
	 */
	private boolean tablet;

	public GcmIntentService() 
	{
		super("GcmIntentService");
	}
	
	private void detectTablet() 
    {
		// Same three-part test as SGActivityMain.initAppConfig and SGStartupPage, so the
		// notification targets the same activity class that the launcher chose.
		if (isLargeScreen() && isHoneycombOrNewer() && getResources().getBoolean(R.bool.isTabletApp)) 
		{
			tablet = true;
		} 
		else 
		{
			tablet = false;
		}
    }
	
	private void showNotification(Bundle bundle)
	{
		// Only messages carrying a "telbero" extra produce a notification; any other payload is
		// logged and dropped.
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		String notificationId = bundle.getString("telbero");
		if (notificationId != null)
		{
			String title = bundle.getString("title");
			String text = bundle.getString("text");
			// Only the id is forwarded to the activity, not title or text;
			// SGActivityMain.checkPushMessage reads it under the same "telbero" key.
			Bundle b = new Bundle();
			b.putString("telbero", notificationId);
			Log.i(tag, "building notification with notificationId: " + notificationId);
			Intent intent = null;
	        if (tablet) 
	        {
	        	intent = new Intent(this, SGActivityTablet.class);
	        } 
	        else
	        {
	        	intent = new Intent(this, SGActivitySmartphone.class);
	        }
	        intent.putExtras(b);
	        // With CLEAR_TOP and SINGLE_TOP, an instance already on top of its task receives the
	        // intent in onNewIntent rather than being recreated, and SGActivityMain then re-runs
	        // checkPushMessage there.
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        // The id's hash serves as the request code, so different ids get separate
	        // PendingIntents, and a repeat of the same id replaces the extras through
	        // FLAG_UPDATE_CURRENT; FLAG_ONE_SHOT allows a single use.
	        PendingIntent resultIntent = PendingIntent.getActivity(this, notificationId.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setContentTitle(title).setContentText(text).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
			NotificationCompat.BigTextStyle bts = new NotificationCompat.BigTextStyle();
			bts.bigText(text);
			builder.setStyle(bts);
			builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.telbero_icon));
			// SDK 19 and lower use the app icon as the small icon; newer versions use the cart
			// icon.
			if (isKitKatOrBelow()) 
			{
				builder.setSmallIcon(R.drawable.telbero_icon);
			}
			else
			{
				builder.setSmallIcon(R.drawable.push_shopping_cart_icon);
			}
			builder.setContentIntent(resultIntent);
			Notification notification = builder.build();
			// The tag and id pair is the id string plus its hash, so a second message with the
			// same id replaces the earlier notification instead of adding a new one.
			notificationManager.notify(notificationId, notificationId.hashCode(), notification);
		}
		else
		{
			Log.w(tag, "can not perform showNotification() => notificationId is null.");
		}
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		Log.i(tag, "GCMIntentService - onHandleIntent");
		  Bundle extras = intent.getExtras();
		  GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		  String messageType = gcm.getMessageType(intent);
          
          // An empty extras bundle skips all handling, but the wake lock below is still released.
          if (!extras.isEmpty())
          {
              // Send errors and deleted-message notices are only logged; only the regular message
              // type produces a notification.
              if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) 
              {
                  Log.e(tag, "PushMessageType : Error");
              } 
              else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
              {
                  Log.i(tag, "PushMessageType : Deleted");
              }
              else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
              {
                  Log.i(tag, "It is regular message type. Send notification...");
                  detectTablet();
            	  showNotification(extras);
              }
          }
          // Release the wake lock held by the broadcast receiver
		  GcmBroadcastReceiver.completeWakefulIntent(intent);
			
	}
	
	private static boolean isSdkAtLeast(final int sdkVersion) 
	{
		return android.os.Build.VERSION.SDK_INT >= sdkVersion;
	}
	
	private boolean isScreenSizeAtLeast(final int screenLayoutSize) 
	{
		// The mask isolates the size bits, and the size constants rise from small through xlarge,
		// so passing LARGE matches both large and xlarge screens.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= screenLayoutSize;
	}
	
	private static boolean isHoneycombOrNewer() 
	{
		return isSdkAtLeast(android.os.Build.VERSION_CODES.HONEYCOMB);
	}
	
	private boolean isLargeScreen()
	{
		return isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}
	
	private static boolean isKitKatOrBelow() 
	{
		// Inclusive bound: API level 19 itself counts as KitKat or below.
		return android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT;
	}
	
}
