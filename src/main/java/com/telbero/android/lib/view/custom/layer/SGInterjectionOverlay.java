package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Shows a page in its own WebView over the content; hidden until asked.
 */
public class SGInterjectionOverlay extends FrameLayout
{
	private WebView webView;

	public SGInterjectionOverlay(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void show(String url)
	{
		// Created on the first show and reused after that; every later page loads into the same
		// WebView.
		if (webView == null)
		{
			webView = new WebView(getContext());
			addView(webView);
		}
		webView.loadUrl(url);
		setVisibility(VISIBLE);
	}

	public void hide()
	{
		// Keeps the WebView and its page. The next show loads its own URL.
		setVisibility(GONE);
	}
}
