package org.alvedex.prayerwatchlive.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import app.util.Navigator;

import org.alvedex.prayerwatchlive.R;

public class AboutActivity extends BaseActivity {
	
	private WebView videoWebView;
	
	/**
	 * Navigate to the website.
	 */
	private void openWebsite() {
		Navigator.openUrl(this, config.getUrlLinks().getHomeUrl());
	}
	
	/**
	 * Load the about video.
	 */
	
	@SuppressLint("SetJavaScriptEnabled")
	private void loadVideo() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float sideMargins =
				getResources().getDimension(R.dimen.about_content_side_margins);
		// Width in dp is the screen width minus both side margins, each converted from pixels. For
		// example, 1080 px at density 3 with 48 px margins gives 360 - 32 = 328.
		float width = (displayMetrics.widthPixels / displayMetrics.density) -
				((2 * sideMargins) / displayMetrics.density);
		// 0.5625 is 9/16, so a width of 328 gives 184.5, which rounds to 185.
		float height = width * 0.5625F; // 16:9
		WebSettings webSettings = videoWebView.getSettings();
		// The embedded player needs JavaScript, which is why the lint warning is suppressed.
		webSettings.setJavaScriptEnabled(true);
		String videoUrl = "https://player.vimeo.com/video/" + config.getAboutSection().getAboutVideoId();
		String html = "<html><body style=\"margin:0\">" +
				"<iframe src=\"" + videoUrl + "\" " +
				"width=\"" + Math.round(width) + "\" " +
				"height=\"" + Math.round(height) + "\" " +
				"frameborder=\"0\" webkitallowfullscreen mozallowfullscreen allowfullscreen></iframe>" +
				"</body></html>";
		videoWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
	}
	
	/**
	 * Bind the views into programmatically accessible views.
	 */
	private void bindViews() {
		this.videoWebView = findViewById(R.id.ehc_video_webview);
		
		Button aboutWebsiteButton = findViewById(R.id.about_website_button);
		aboutWebsiteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				openWebsite();
			}
		});
		
		// config is set in BaseActivity.onCreate before bindViews runs, so the video ID is
		// available here.
		loadVideo();
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setupToolbar();
		bindViews();
	}
	
	/**
	 * Called when activity is on the way out. Make sure the web content is properly destroyed.
	 */
	@Override
	public void onDestroy() {
		// The web view is destroyed before super.onDestroy, and the field is cleared so the
		// destroyed view is not used again.
		videoWebView.destroy();
		videoWebView = null;
		super.onDestroy();
	}
	
	/**
	 * Called when activity is paused to return to previous activity.
	 * Make sure the web content is properly paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		videoWebView.onPause();
		// pauseTimers affects every WebView in the process, so it must stay paired with
		// resumeTimers in onResume.
		videoWebView.pauseTimers();
	}
	
	/**
	 * Called when activity is resumed from previous activity,
	 * Make sure the web content is properly resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		videoWebView.resumeTimers();
		videoWebView.onResume();
	}
}
