/*
 * The start, not a test: opens the settings screen in Robolectric as the launcher icon does and
 * prints what it shows. Run by the README's start command; mvn test does not pick it up.
 */
package com.quanotra.stadium.football;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

		Dialog prompt = ShadowDialog.getLatestDialog();
		if (prompt != null && prompt.isShowing()) {
			ViewGroup buttons = (ViewGroup) settings.lblcustom_alertdialog_ratelike.getParent();
			System.out.println("Prompt: " + settings.lblcustom_alertdialog_ratelike.getText());
			for (int i = 0; i < buttons.getChildCount(); i++) {
				if (buttons.getChildAt(i) != settings.lblcustom_alertdialog_ratelike && buttons.getChildAt(i).isShown()) {
					System.out.println("  [" + ((TextView) buttons.getChildAt(i)).getText() + "]");
				}
			}
		}

		WebView webView = (WebView) settings.findViewById(R.id.webView1);
		System.out.println("Web page: " + shadowOf(webView).getLastLoadedUrl());
	}
}
