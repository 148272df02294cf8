package com.telbero.android.controller.provider;

/**
 * Names the authority of the app's client content.
 */
public class SGClientContentProvider
{
	public static String getAuthority()
	{
		// A fixed value. It is not read from SGActivityAbstract.authority.
		return "com.telbero.android.app11920.provider";
	}
}
