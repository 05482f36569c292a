/*
 * The start, not a test: opens the settings screen in Robolectric as the launcher icon does and
 * prints what it shows. Run by the README's start command; mvn test does not pick it up.
 */
package com.quanotra.stadium.football;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceScreen;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsLauncher {

	@Test
	public void start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		livewallpaper_machoteSettings settings = Robolectric.buildActivity(livewallpaper_machoteSettings.class, launch).setup().get();

		System.out.println("== " + settings.getTitle() + " ==");
		PreferenceScreen screen = settings.getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			System.out.println("  " + screen.getPreference(i).getTitle());
		}

		if (settings.mycustom_alertdialog.isShowing()) {
			System.out.println("Prompt: " + settings.lblcustom_alertdialog_ratelike.getText());
			for (Button button : new Button[] {settings.btnalertdialog_rate, settings.btnalertdialog_share,
					settings.btnalertdialog_later, settings.btnalertdialog_nevershow}) {
				if (button.getVisibility() == View.VISIBLE) {
					System.out.println("  [" + button.getText() + "]");
				}
			}
		}

		WebView webView = (WebView) settings.findViewById(R.id.webView1);
		System.out.println("Web page: " + shadowOf(webView).getLastLoadedUrl());
	}
}
