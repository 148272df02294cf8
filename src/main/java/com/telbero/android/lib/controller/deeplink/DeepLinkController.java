package com.telbero.android.lib.controller.deeplink;

import android.net.Uri;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Opens the page that a deep link names, such as telbero://item/42, in the main content.
 */
public class DeepLinkController
{
	private SGActivityAbstract activity;

	public void setActivity(SGActivityAbstract activity)
	{
		this.activity = activity;
	}

	public void open(Uri deepLink)
	{
		activity.webView.loadUrl(SGActivityAbstract.codeBase + deepLink.getEncodedSchemeSpecificPart().replaceFirst("^//", ""));
	}
}
