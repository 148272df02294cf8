/*
 * Drives GcmIntentService through the receiver and directly, checking which GCM messages become
 * notifications and what those notifications open.
 */
package com.telbero.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.telbero.android.view.SGActivitySmartphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** GCM messages as the app receives them. */
@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	@Test
	public void messageBecomesANotificationThatOpensItsPage()
	{
		// An ordered RECEIVE broadcast to the app's package; idling the main looper delivers it,
		// and GcmBroadcastReceiver turns it into a started service intent.
		app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("telbero", "n4").putExtra("title", "Sale").putExtra("text", "Shoes -20%"), null);
		shadowOf(Looper.getMainLooper()).idle();
		handle(shadowOf(app).getNextStartedService());
		// The message id becomes the notification tag, and its hashCode becomes the notification
		// id.
		Notification notification = notifications.getNotification("n4", "n4".hashCode());
		assertEquals("Sale", shadowOf(notification).getContentTitle());
		assertEquals("Shoes -20%", shadowOf(notification).getContentText());
		// The content intent must open the smartphone screen with the id, so the screen can show
		// that push page.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SGActivitySmartphone.class.getName(), opens.getComponent().getClassName());
		assertEquals("n4", opens.getStringExtra("telbero"));
	}

	@Test
	public void otherMessagesPostNoNotification()
	{
		// No id, a deleted-messages type read from the message_type extra, and empty extras: none
		// of these may notify.
		handle(new Intent().putExtra("title", "no id"));
		handle(new Intent().putExtra("telbero", "n9").putExtra("message_type", "deleted_messages"));
		handle(new Intent().putExtras(new Bundle()));
		assertTrue(notifications.getAllNotifications().isEmpty());
	}

	private void handle(Intent intent)
	{
		// Calls onHandleIntent on the test thread, so any notification exists when the call
		// returns.
		Robolectric.buildIntentService(GcmIntentService.class, intent).create().get().onHandleIntent(intent);
	}
}
