package com.telbero.android.lib.push;

/**
 * Marks the component that turns push messages into notifications.
 */
public interface PushNotificationHandler
{
}
