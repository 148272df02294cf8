package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Covers the content with the splash screen until the first page has loaded.
 */
public class SGSplashScreenContainer extends FrameLayout
{
	/**
	 * The (Context, AttributeSet) constructor that inflating the view from a layout requires.
	 */
	public SGSplashScreenContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
