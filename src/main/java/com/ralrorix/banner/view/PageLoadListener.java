package com.ralrorix.banner.view;

/**
 * Told by BannerWebView when its page has loaded fully.
 */
public interface PageLoadListener {

	/** tag is the BannerWebView's own tag, so one listener can tell several views apart. */
	void onPageLoaded(Object tag);
}
