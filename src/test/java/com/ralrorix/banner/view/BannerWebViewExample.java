/*
 * Builds a BannerWebView in code, tags it, and logs that tag when its page has loaded. The
 * listener is attached before loadUrl, so the first load's completion reaches it.
 */
package com.ralrorix.banner.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * How an activity embeds BannerWebView: make it the content, listen for the loaded page, load a
 * URL. Start it with mvn -B -q test-compile exec:java
 * -Dexec.args=com.ralrorix.banner.view.BannerWebViewExample
 */
public class BannerWebViewExample extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BannerWebView banner = new BannerWebView(this);
		banner.setTag("example");
		banner.setPageLoadListener(new PageLoadListener() {
			@Override
			public void onPageLoaded(Object tag) {
				Log.i("BannerWebViewExample", "page loaded in " + tag);
			}
		});
		setContentView(banner);
		banner.loadUrl("https://example.com/");
	}
}
