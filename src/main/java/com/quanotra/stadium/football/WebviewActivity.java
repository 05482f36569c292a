/*
 * In-app web page. The extra variable_enviada selects the page: "livewallpaper" loads the live
 * wallpapers page.
 */
package com.quanotra.stadium.football;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebviewActivity extends Activity {

	//CHANGE THE URL TO YOUR WEB PAGE, AS IN THE SETTINGS SCREEN
	String urlmywebview="http://www.sample-site.example/livewallpapers/free.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		WebView webView = (WebView) findViewById(R.id.webView);
		if ("livewallpaper".equals(getIntent().getStringExtra("variable_enviada")))
		{
			webView.loadUrl(urlmywebview);
		}
	}
}
