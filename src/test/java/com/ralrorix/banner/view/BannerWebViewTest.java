/*
 * Tests BannerWebView inside a plain Robolectric activity by reading its package-visible fields
 * and clicking its controls. progress() calls the web chrome client's onProgressChanged directly,
 * so no page is ever fetched and each test chooses the exact percentages. A custom shadow gives
 * WebView a title that each test sets. Button state is judged two ways: by the enabled flag, and
 * by whether the drawable carries the greyscale colour filter.
 */
package com.ralrorix.banner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BannerWebViewTest.ShadowTitledWebView.class)
public class BannerWebViewTest {

	/** Robolectric's web view, with a page title of the test's choosing. */
	@Implements(WebView.class)
	public static class ShadowTitledWebView extends ShadowWebView {
		/**
		 * This value is static, so it serves every web view. embed() resets it before each test,
		 * so a test that empties it does not affect the next one.
		 */
		static String title;

		@Implementation
		protected String getTitle() {
			return title;
		}
	}

	private static final String URL = "https://example.com/page";
	private Activity activity;
	private BannerWebView banner;

	@Before
	public void embed() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		banner = new BannerWebView(activity);
		activity.setContentView(banner);
		ShadowTitledWebView.title = "Example page";
	}

	private void progress(int percent) {
		// Goes through the client that BannerWebView registered on its web view, the same path a
		// real load's progress would take.
		shadowOf(banner.webView).getWebChromeClient().onProgressChanged(banner.webView, percent);
	}

	@Test
	public void loadShowsProgressThenTheTitleThenHidesTheBar() {
		banner.loadUrl(URL);
		assertEquals(URL, shadowOf(banner.webView).getLastLoadedUrl());

		progress(40);
		assertEquals(View.VISIBLE, banner.progressBar.getVisibility());
		assertEquals(40, banner.progressBar.getProgress());
		// At 40 percent the title still shows the fixed loading text. By 90 percent it shows the
		// page title.
		assertEquals("正在载入...", banner.titleView.getText().toString());
		progress(90);
		assertEquals("Example page", banner.titleView.getText().toString());
		// Reaching 100 hides the bar. A later lower value, as from a new load, shows the bar
		// again.
		progress(100);
		assertEquals(View.GONE, banner.progressBar.getVisibility());
		progress(10);
		assertEquals(View.VISIBLE, banner.progressBar.getVisibility());
	}

	@Test
	public void anEmptyTitleShowsTheUrl() {
		// An empty page title makes the view show the loaded URL instead.
		ShadowTitledWebView.title = "";
		banner.loadUrl(URL);
		progress(95);
		assertEquals(URL, banner.titleView.getText().toString());
	}

	@Test
	public void backAndForwardFollowTheHistory() {
		ShadowWebView web = shadowOf(banner.webView);
		// Before any history, back is both disabled and greyed out.
		assertDisabled(banner.backButton);
		web.pushEntryToHistory("https://example.com/1");
		web.pushEntryToHistory("https://example.com/2");
		// Button states are checked only after a progress callback, which is where the view
		// refreshes them from the history.
		progress(100);
		assertEnabled(banner.backButton);
		assertDisabled(banner.forwardButton);

		banner.backButton.performClick();
		// The shadow counts goBack calls and also steps its history back. After the next callback,
		// back is disabled and forward is enabled.
		assertEquals(1, web.getGoBackInvocations());
		progress(100);
		assertDisabled(banner.backButton);
		assertEnabled(banner.forwardButton);

		banner.forwardButton.performClick();
		assertEquals(1, web.getGoForwardInvocations());
	}

	@Test
	public void reloadReloadsThePage() {
		banner.loadUrl(URL);
		// The reload control is found by the numeric id that the view gives it.
		banner.findViewById(20006).performClick();
		assertEquals(1, shadowOf(banner.webView).getReloadInvocations());
	}

	@Test
	public void openInBrowserHandsTheUrlOnlyToAnActivityThatResolvesIt() {
		// Three cases follow: no URL loaded, a URL that nothing resolves, and a URL with a
		// registered viewer. Only the last one starts an activity.
		View jump = banner.findViewById(20007);
		jump.performClick();
		assertNull("no URL loaded", shadowOf(activity).getNextStartedActivity());

		banner.loadUrl(URL);
		jump.performClick();
		assertNull("no browser resolves it", shadowOf(activity).getNextStartedActivity());

		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "org.example.browser.Browser";
		// Registers a resolver for an ACTION_VIEW intent with the same URL, so the package manager
		// lookup made on the click finds it.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(URL)), browser);
		jump.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(URL, started.getDataString());
	}

	@Test
	public void theListenerGetsTheViewsTagOnceThePageHasLoaded() {
		List<Object> loaded = new ArrayList<>();
		banner.setTag("banner-1");
		banner.setPageLoadListener(loaded::add);
		// 99 percent does not count as loaded. Only 100 calls the listener, once, with the view's
		// own tag.
		progress(99);
		assertTrue(loaded.isEmpty());
		progress(100);
		assertEquals(List.of("banner-1"), loaded);
	}

	private static void assertEnabled(ImageButton button) {
		assertTrue(button.isEnabled());
		// Enabled means no colour filter at all, so enabling a button must clear the filter, not
		// just set full saturation.
		assertNull(button.getDrawable().getColorFilter());
	}

	private static void assertDisabled(ImageButton button) {
		assertFalse(button.isEnabled());
		// Disabled means the drawable carries a ColorMatrixColorFilter.
		assertTrue(button.getDrawable().getColorFilter() instanceof ColorMatrixColorFilter);
	}
}
