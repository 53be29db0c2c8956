/*
 * Builds in code a small browser panel: a title bar on top, then the web page, a horizontal
 * progress bar and a bottom toolbar with back, forward, refresh and open-in-browser buttons. Views
 * are placed in a RelativeLayout by numeric ids assigned here. The same ids route clicks in
 * onClick and pick icons in enableButton and disableButton. ProgressChromeClient, installed on the
 * WebView, writes to the package-visible fields to update progress, title and button states and to
 * notify the PageLoadListener.
 */
package com.ralrorix.banner.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorix.banner.util.AssetUtils;
import com.ralrorix.banner.util.UiUtils;

import java.util.List;

public class BannerWebView extends LinearLayout implements View.OnClickListener {

	/**
	 * The hosting activity; it is used for dp conversion, asset loading, finishing, and starting
	 * the external browser.
	 */
	private Activity activity = null;
	WebView webView;

	/**
	 * Stays null until setPageLoadListener is called; ProgressChromeClient checks for null before
	 * using it.
	 */
	PageLoadListener listener = null;
	TextView titleView;
	ImageButton backButton, forwardButton;
	/**
	 * Each history button has a normal and a dimmed icon; enableButton and disableButton swap
	 * between them by button id.
	 */
	private Drawable backIcon, backDisabledIcon, forwardDisabledIcon,
			forwardIcon;
	private LinearLayout toolbar;
	ProgressBar progressBar;

	public BannerWebView(Activity context) {
		super(context);
		this.activity = context;
		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		initViews(context);

	}

	private int dp(int unit) {
		return UiUtils.dpToPx(activity, unit);
	}

	private void reloadPage() {
		webView.reload();
	}

	/**
	 * Only ids 20001 (back) and 20002 (forward) get an icon change; any other button is only made
	 * unclickable.
	 */
	final void disableButton(ImageButton button) {
		button.setEnabled(false);
		button.setClickable(false);
		switch (button.getId()) {
		case 20001:
			button.setImageDrawable(backDisabledIcon);
			break;
		case 20002:
			button.setImageDrawable(forwardDisabledIcon);
			break;
		default:
			break;
		}
	}

	void enableButton(ImageButton button) {
		button.setEnabled(true);
		button.setClickable(true);
		switch (button.getId()) {
		case 20001:
			button.setImageDrawable(backIcon);
			break;
		case 20002:
			button.setImageDrawable(forwardIcon);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the current URL to another app through ACTION_VIEW. Nothing happens when the WebView
	 * has no URL yet or when queryIntentActivities finds no handler. Skipping the call in that
	 * case avoids the ActivityNotFoundException that startActivity would throw.
	 */
	private void openInBrowser() {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		if (webView.getUrl() != null) {
			intent.setData(Uri.parse(webView.getUrl()));
			PackageManager pm = activity.getPackageManager();
			List<ResolveInfo> list = pm.queryIntentActivities(intent,
					0);
			if (list != null && list.size() != 0)
				activity.startActivity(intent);
		}
	}

	public void initViews(Context context) {
		RelativeLayout rl = new RelativeLayout(context);

		rl.setBackgroundColor(0xff5297be);
		addView(rl);

		toolbar = new LinearLayout(context);
		toolbar.setId(20003);
		toolbar.setBackgroundColor(0x991f0906);
		toolbar.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		rl.addView(toolbar, lp3);

		titleView = new TextView(context);
		titleView.setId(20000);
		titleView.setTextSize(12);
		titleView.setTextColor(0xff000000);
		GradientDrawable titleBackground = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xffffffff, 0xffdddddd, 0xffffffff });
		// Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
		// top corners get dp(2) and the bottom ones dp(1).
		titleBackground.setCornerRadii(new float[] { dp(2), dp(2), dp(2), dp(2), dp(1),
				dp(1), dp(1), dp(1) });
		titleView.setBackgroundDrawable(titleBackground);
		titleView.setPadding(dp(3), dp(3), dp(3), dp(3));
		// Marquee scrolling needs single-line text and a selected view; ProgressChromeClient
		// selects the view once a title is shown.
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleView.setSingleLine();

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		rl.addView(titleView, lp2);

		backButton = new ImageButton(context);
		backButton.setId(20001);
		// StateListDrawable uses the first matching state, so pressed is listed first: a pressed
		// button shows the grey fill, and an enabled, unpressed one shows a transparent fill.
		StateListDrawable sld1 = new StateListDrawable();
		sld1.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(0xff777777));
		sld1.addState(new int[] { android.R.attr.state_enabled },
				new ColorDrawable(0x00000000));
		backButton.setBackgroundDrawable(sld1);
		backDisabledIcon = UiUtils.adjustDrawable(
				AssetUtils.loadDrawable(activity, "ralrorix_banner_res/go_back.png"),
				0.0F);
		backIcon = AssetUtils.loadDrawable(activity,
				"ralrorix_banner_res/go_back.png");
		// Starts on the dimmed icon; ProgressChromeClient enables the button once the page history
		// allows going back.
		backButton.setImageDrawable(backDisabledIcon);
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Giving all four buttons weight 1 splits the toolbar width evenly among them.
		lp4.weight = 1;
		lp4.gravity = Gravity.CENTER;
		toolbar.addView(backButton, lp4);

		backButton.setOnClickListener(this);

		forwardButton = new ImageButton(activity);
		forwardButton.setId(20002);
		StateListDrawable sld2 = new StateListDrawable();
		sld2.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(0xff777777));
		sld2.addState(new int[] { android.R.attr.state_enabled },
				new ColorDrawable(0x00000000));
		forwardButton.setBackgroundDrawable(sld2);

		forwardDisabledIcon = UiUtils.adjustDrawable(
				AssetUtils.loadDrawable(activity,
						"ralrorix_banner_res/go_forward.png"), 0.0F);

		forwardIcon = AssetUtils.loadDrawable(activity,
				"ralrorix_banner_res/go_forward.png");
		forwardButton.setImageDrawable(forwardDisabledIcon);
		forwardButton.setOnClickListener(this);
		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp5.weight = 1;
		lp5.gravity = Gravity.CENTER;
		toolbar.addView(forwardButton, lp5);

		ImageButton refreshButton = new ImageButton(context);
		refreshButton.setId(20006);
		refreshButton.setImageDrawable(AssetUtils.loadDrawable(context,
				"ralrorix_banner_res/refresh.png"));
		StateListDrawable sld3 = new StateListDrawable();
		sld3.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(0xff777777));
		sld3.addState(new int[] { android.R.attr.state_enabled },
				new ColorDrawable(0x00000000));
		refreshButton.setBackgroundDrawable(sld3);
		LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp6.weight = 1;
		lp6.gravity = Gravity.CENTER;
		toolbar.addView(refreshButton, lp6);

		refreshButton.setOnClickListener(this);

		ImageButton jumpButton = new ImageButton(context);
		jumpButton.setId(20007);
		jumpButton.setImageDrawable(AssetUtils.loadDrawable(context,
				"ralrorix_banner_res/jump.png"));
		StateListDrawable sld4 = new StateListDrawable();
		sld4.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(0xff777777));
		sld4.addState(new int[] { android.R.attr.state_enabled },
				new ColorDrawable(0x00000000));
		jumpButton.setBackgroundDrawable(sld4);
		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp7.weight = 1;
		lp7.gravity = Gravity.CENTER;
		toolbar.addView(jumpButton, lp7);

		jumpButton.setOnClickListener(this);


		// The horizontal style is what makes setProgress draw a bar; its height is a fixed 8
		// pixels, not dp.
		progressBar = new ProgressBar(activity, null,
				android.R.attr.progressBarStyleHorizontal);
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 8);
		// Refers to the toolbar's id 20003, so the bar sits directly above the toolbar.
		lp8.addRule(RelativeLayout.ABOVE, 20003);

		progressBar.setId(20004);

		rl.addView(progressBar, lp8);

		webView = new WebView(context);

		webView.setPadding(0, 0, 0, 0);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setBackgroundColor(0xffffffff);
		webView.requestFocus();
		WebSettings setting = webView.getSettings();
		// JavaScript, saved form data, overview mode with a wide viewport, and zoom controls let
		// full desktop pages fit and scale inside the panel.
		setting.setJavaScriptEnabled(true);
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		setting.setSaveFormData(true);
		setting.setLoadWithOverviewMode(true);
		setting.setUseWideViewPort(true);
		setting.setBuiltInZoomControls(true);
		// The plain WebViewClient keeps link navigation inside this WebView instead of handing it
		// to another app.
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new WebViewClient());
		RelativeLayout.LayoutParams lb = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pinned between the title (20000) and the progress bar (20004), so the page fills the
		// space left between them.
		lb.addRule(RelativeLayout.BELOW, 20000);
		lb.addRule(RelativeLayout.ABOVE, 20004);

		rl.addView(webView, lb);

		// Both history buttons start disabled; ProgressChromeClient enables them as history builds
		// up.
		disableButton(forwardButton);
		disableButton(backButton);
	}

	public void setPageLoadListener(PageLoadListener listener) {
		this.listener = listener;
	}

	/**
	 * Relies on webView, which the constructor creates through initViews; progress and title
	 * updates then arrive through ProgressChromeClient.
	 */
	public void loadUrl(String url) {

		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the ids set in initViews: 20001 back, 20002 forward, 20006 reload, 20007
		// open in browser. The canGoBack and canGoForward checks make those taps do nothing when
		// there is no history.
		switch (v.getId()) {
		case 20001:
			if (webView.canGoBack())
				webView.goBack();
			break;
		case 20002:
			if (webView.canGoForward())
				webView.goForward();
			break;
		case 20005:
			activity.finish();
			break;
		case 20006:
			reloadPage();
			break;
		case 20007:
			openInBrowser();
			break;
		}
	}
}
