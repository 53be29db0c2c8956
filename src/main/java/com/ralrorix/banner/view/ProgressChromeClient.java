/*
 * Feeds WebView loading progress back into its BannerWebView, writing that view's package-visible
 * fields directly. On each progress call it shows the bar below 100 and hides it at 100, and
 * re-syncs the back and forward buttons with the page history. From 90 on it shows the page title,
 * or the URL when the title is empty; below 90 it shows a fixed placeholder text.
 */
package com.ralrorix.banner.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

	final BannerWebView banner;
	ProgressChromeClient(BannerWebView banner){
		this.banner = banner;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		banner.progressBar.setMax(100);
		if (newProgress < 100) {

			if (banner.progressBar.getVisibility() == View.GONE)
				banner.progressBar.setVisibility(View.VISIBLE);
			banner.progressBar.setProgress(newProgress);
		} else {

			banner.progressBar.setProgress(100);
			banner.progressBar.setVisibility(View.GONE);

		}

		if (view.canGoBack()) {

			banner.enableButton(banner.backButton);
		} else {

			banner.disableButton(banner.backButton);
		}
		if (view.canGoForward()) {
			banner.enableButton(banner.forwardButton);
		} else {

			banner.disableButton(banner.forwardButton);

		}
		if (newProgress >= 90) {
			String title = banner.webView.getTitle();
			if (title != null && title.length() > 0) {
				banner.titleView.setText(title);
				banner.titleView.setSelected(true);
			} else {
				banner.titleView.setText(view.getUrl());
			}
		} else {
			banner.titleView.setText("正在载入...");
		}
		// Only at exactly 100 is the listener, if set, told of the load, with the banner's view
		// tag as its argument.
		if (newProgress == 100) {
			banner.webView.freeMemory();
			if (banner.listener != null) {
				banner.listener.onPageLoaded(banner.getTag());
			}
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}
}
