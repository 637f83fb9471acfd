package screens;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The home screen's sponsor banner: a tap on it is a sponsor click.
 */
final class BannerWebViewClient extends WebViewClient {
	final ParkFinderHomeScreen screen;

	BannerWebViewClient(ParkFinderHomeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every URL the banner loads counts as a sponsor click; returning true keeps the WebView
		// from loading it.
		return ParkFinderHomeScreen.handleSponsorClick(this.screen);
	}
}
