package com.telbero.android.lib.controller.push;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Opens the page of a push notification in the activity's interjection overlay.
 */
public class PushController
{
	private SGActivityAbstract activity;

	public void setActivity(SGActivityAbstract activity)
	{
		this.activity = activity;
	}

	public void openNotification(String notificationId)
	{
		// The id is appended as given, so n5 opens codeBase + "push/n5". Requires setActivity
		// first.
		activity.interjectionOverlay.show(SGActivityAbstract.codeBase + "push/" + notificationId);
	}
}
