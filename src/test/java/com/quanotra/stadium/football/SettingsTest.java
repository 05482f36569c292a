/*
 * Drives the live wallpaper's settings screen under Robolectric and checks what it shows, stores
 * and starts. Each test first calls open, which writes the given flags to the screen's shared
 * preferences and only then builds the activity, so the screen reads them as it starts. The
 * helpers tap rows, read the next started intent, install fake apps that can take an intent, and
 * fix the random roll that decides what the back key does. Because next consumes the queue of
 * started intents, each tap or click is followed by a read before the next action.
 */
package com.quanotra.stadium.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Web store page of the app; the tests expect it both as the rate link's fallback when no
	 * store app is present and as the text that sharing sends.
	 */
	static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.quanotra.machote";

	/**
	 * Screen under test; every call to open replaces it with a freshly built instance.
	 */
	livewallpaper_machoteSettings a;

	/** Opens the settings screen as the launcher does, with these flag pairs stored beforehand. */
	void open(String... flags) {
		// Flags must be committed before the activity is built, or onCreate would read the
		// previous values.
		SharedPreferences.Editor edit = RuntimeEnvironment.getApplication()
				.getSharedPreferences(livewallpaper_machoteSettings.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
		// Arguments are read as key and value pairs, so ("first_time", "no") stores one flag; an
		// odd count runs past the end of the array.
		for (int i = 0; i < flags.length; i += 2) {
			edit.putString(flags[i], flags[i + 1]);
		}
		edit.commit();
		// With no arguments, the stored preferences are left as they are, so a second open in one
		// test sees what the first visit wrote.
		a = Robolectric.buildActivity(livewallpaper_machoteSettings.class).setup().get();
	}

	/** Taps the row of the settings list that holds this preference. */
	void tap(String key) {
		ListView list = a.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Every adapter item is cast to Preference, and each row whose key matches is clicked,
			// so a duplicated key would be clicked twice.
			if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
				list.performItemClick(null, i, i);
			}
		}
	}

	Intent next() {
		// Returns null when nothing was started, which the Twitter test uses to show that no app
		// was opened.
		return shadowOf(a).getNextStartedActivity();
	}

	String flag(String key) {
		return a.pPrefs.getString(key, null);
	}

	/** Installs an app of this package that can take the intent. */
	void canTake(Intent intent, String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		// The activity name is the package plus ".Share", which is why the WhatsApp test expects
		// that exact component.
		info.activityInfo.name = packageName + ".Share";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	void sender(String packageName) {
		canTake(new Intent(Intent.ACTION_SEND).setType("text/plain"), packageName);
	}

	/** Fixes what onBackPressed rolls. */
	void roll(final int value) {
		// Random.nextInt(bound) gives 0 to bound minus 1, so value counts from one: roll(1) makes
		// every nextInt call return 0 and roll(2) makes it return 1, whatever the bound.
		a.r = new Random() {
			@Override
			public int nextInt(int bound) {
				return value - 1;
			}
		};
	}

	@Test
	public void opensWithFirstRunPromptPageAndAdWall() {
		open();
		// These keys hold stored flags, so none of them may appear as a row of the settings list.
		for (String key : new String[] {"app_rated", "app_shared", "first_time", "fullversion"}) {
			assertNull(a.findPreference(key));
		}
		assertTrue(a.mycustom_alertdialog.isShowing());
		assertEquals(a.getString(R.string.text_ratelike_first_free), a.lblcustom_alertdialog_ratelike.getText().toString());
		// The first visit records itself, so the next open no longer counts as a first run.
		assertEquals("no", flag("first_time"));
		WebView webView = (WebView) a.findViewById(R.id.webView1);
		assertEquals(View.VISIBLE, webView.getVisibility());
		assertEquals("http://www.sample-site.example/livewallpapers/free.php", shadowOf(webView).getLastLoadedUrl());
		// The ad object exists only while the app is unshared; the next test checks that it stays
		// null once app_shared is "yes".
		assertNotNull(a.airPlay);
		assertEquals(a.getString(R.string.text_shareremove), a.lblshareremove.getText().toString());
		assertEquals(a.getString(R.string.share_free), a.findPreference("share").getTitle());
	}

	@Test
	public void laterVisitOnceSharedHasNoPromptNorAdWall() {
		open("first_time", "no", "app_shared", "yes");
		assertFalse(a.mycustom_alertdialog.isShowing());
		assertEquals(a.getString(R.string.share), a.findPreference("share").getTitle());
		assertNull(a.airPlay);
	}

	@Test
	public void rateOpensStoreAndRecordsRating() {
		open();
		tap("rate");
		assertEquals("market://details?id=com.quanotra.machote", next().getDataString());
		assertEquals("yes", flag("app_rated"));
		// Rating is reachable three ways, the row, the menu item and the prompt's button, and each
		// must open the same store address.
		shadowOf(a).clickMenuItem(R.id.rate);
		assertEquals("market://details?id=com.quanotra.machote", next().getDataString());
		a.btnalertdialog_rate.performClick();
		assertEquals("market://details?id=com.quanotra.machote", next().getDataString());
		assertFalse(a.mycustom_alertdialog.isShowing());
	}

	@Test
	public void withoutStoreOrSocialAppsLinksFallBackToWebPages() {
		open();
		// With activity checking on, starting an intent that nothing can resolve throws, so the
		// screen has to fall back to the web page; canTake then registers a browser for that page
		// so the fallback start succeeds.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		String[][] rows = {
				{"rate", STORE_PAGE},
				{"facebook", "https://www.facebook.com/sample.page"},
				{"twitter", "https://twitter.com/#!/sample_user"}};
		for (String[] row : rows) {
			canTake(new Intent(Intent.ACTION_VIEW, Uri.parse(row[1])), "com.browser");
			tap(row[0]);
			assertEquals(row[1], next().getDataString());
		}
	}

	@Test
	public void linkRowsOpenTheirAddresses() {
		open();
		String[][] rows = {
				{"facebook", "fb://profile/000000000000000"},
				{"twitter", "twitter://user?screen_name=sample_user"},
				{"youtube", "http://www.youtube.com/user/sampleuser"},
				{"webpage", "http://www.sample-site.example/index.php"},
				{"more", "market://developer?id=Sample Studio"}};
		for (String[] row : rows) {
			tap(row[0]);
			assertEquals(row[1], next().getDataString());
		}
	}

	@Test
	public void sharePickerOpensFromRowMenuAndPrompt() {
		open();
		tap("share");
		assertTrue(a.mycustom_alertdialog_share.isShowing());
		// The picker is dismissed between paths so that each isShowing check proves that path
		// opened it again.
		a.mycustom_alertdialog_share.dismiss();
		shadowOf(a).clickMenuItem(R.id.share);
		assertTrue(a.mycustom_alertdialog_share.isShowing());
		a.mycustom_alertdialog_share.dismiss();
		a.btnalertdialog_share.performClick();
		assertTrue(a.mycustom_alertdialog_share.isShowing());
	}

	@Test
	public void shareToFacebookUsesItsAppOrTheSharerPage() {
		open();
		a.btnsharefacebook.performClick();
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + STORE_PAGE, next().getDataString());
		assertEquals("yes", flag("app_shared"));
		// Clearing the preferences resets app_shared, so the later assertion proves the second
		// share recorded it anew.
		a.pPrefs.edit().clear().commit();
		sender("com.facebook.katana");
		a.btnsharefacebook.performClick();
		Intent send = next();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.facebook.katana", send.getPackage());
		assertEquals("yes", flag("app_shared"));
	}

	@Test
	public void shareToTwitterPinsItsAppOrOpensItsStorePage() {
		open();
		a.btnsharetwitter.performClick();
		// With no app at all that can send text, nothing is started and no store page is opened.
		assertNull(next());
		sender("com.example.mail");
		a.btnsharetwitter.performClick();
		// A send app of another package is not enough: the screen opens the store page for the
		// Twitter app and shows a toast instead of sharing.
		assertEquals("market://details?id=com.twitter.android", next().getDataString());
		assertEquals("Twitter Needed", ShadowToast.getTextOfLatestToast());
		assertNull(flag("app_shared"));
		sender("com.twitter.android");
		a.btnsharetwitter.performClick();
		// The pinned send intent arrives wrapped in the extra of the started intent rather than
		// started directly.
		Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.twitter.android", send.getPackage());
		assertEquals("yes", flag("app_shared"));
	}

	@Test
	public void shareToWhatsAppTargetsItsAppOrOpensItsStorePage() {
		open();
		a.btnsharewhatsapp.performClick();
		assertEquals("market://details?id=com.whatsapp", next().getDataString());
		assertEquals("WhatsApp Needed", ShadowToast.getTextOfLatestToast());
		assertNull(flag("app_shared"));
		sender("com.whatsapp");
		a.btnsharewhatsapp.performClick();
		assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.Share"), next().getComponent());
		assertEquals("yes", flag("app_shared"));
	}

	@Test
	public void shareToOtherAppsOffersAChooserAndLeavesSharedUnset() {
		open();
		a.btnshareother.performClick();
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(STORE_PAGE, send.getStringExtra(Intent.EXTRA_TEXT));
		// Sharing through the general chooser does not count as shared, unlike the three named
		// services.
		assertNull(flag("app_shared"));
	}

	@Test
	public void otherRowOpensTheLiveWallpapersPage() {
		open();
		tap("other");
		Intent intent = next();
		assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		assertEquals("http://www.sample-site.example/livewallpapers/free.php",
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void openRowAndMenuStartTheLiveWallpaperPicker() {
		open();
		shadowOf(a).clickMenuItem(R.id.open);
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		tap("open");
		Intent intent = next();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// The picker intent is read from the wallpaper launcher's own queue, since that launcher,
		// not the settings screen, starts it.
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
		assertTrue(main.isFinishing());
	}

	@Test
	public void aboutShowsTheTextsThatTheFlagsCallFor() {
		open();
		shadowOf(a).clickMenuItem(R.id.about);
		Intent intent = next();
		AcercaDeActivity about = Robolectric.buildActivity(AcercaDeActivity.class, intent).setup().get();
		// Both texts show on the first launch, so the settings screen must pass "no" for rate,
		// share and full; any other value hides them.
		assertEquals(View.VISIBLE, about.findViewById(R.id.lblrate).getVisibility());
		assertEquals(View.VISIBLE, about.findViewById(R.id.lblshare).getVisibility());
		// The same intent is reused with two extras overwritten: rate "yes" hides the rate text,
		// and full "yes" alone hides the share text even though share is still "no".
		intent.putExtra("variable_rate", "yes").putExtra("variable_full", "yes");
		about = Robolectric.buildActivity(AcercaDeActivity.class, intent).setup().get();
		assertEquals(View.GONE, about.findViewById(R.id.lblrate).getVisibility());
		assertEquals(View.GONE, about.findViewById(R.id.lblshare).getVisibility());
	}

	@Test
	public void promptLaterDismissesOnFirstVisitAndNeverShowCloses() {
		open();
		a.btnalertdialog_later.performClick();
		assertFalse(a.mycustom_alertdialog.isShowing());
		assertFalse(a.isFinishing());
		// The second open finds first_time already "no", so this time "later" closes the screen
		// instead of only dismissing the prompt.
		open();
		a.btnalertdialog_later.performClick();
		assertTrue(a.isFinishing());
		open();
		a.btnalertdialog_nevershow.performClick();
		assertEquals("yes", flag("app_rated"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void backOnRollOfOneShowsPromptUntilASecondPressInTheWindowAndOnceRatedFinishes() {
		// Storing first_time "no" keeps the first-run prompt from showing at open, so any prompt
		// seen here comes from the back key.
		open("first_time", "no");
		roll(1);
		a.onBackPressed();
		assertTrue(a.mycustom_alertdialog.isShowing());
		// After three seconds have passed on the main looper, one press leaves the screen open and
		// an immediate second press finishes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		a.onBackPressed();
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// Once rated, a roll of one finishes at once instead of prompting.
		open("app_rated", "yes");
		roll(1);
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void backOnOtherRollsShowsTheCachedAdWhileUnshared() {
		open();
		final int[] starts = {0};
		// A dynamic proxy counts onActivityStarted calls; it is registered after open, so the
		// settings screen's own start is not counted, and the later check of zero shows the ad is
		// shown without starting any activity.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
				Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class},
						(proxy, method, args) -> method.getName().equals("onActivityStarted") ? starts[0]++ : null));
		roll(2);
		a.onBackPressed();
		// A roll of two while unshared shows the cached ad, then a toast, then finishes.
		assertEquals(a.getString(R.string.text_no_more_popups), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals(0, starts[0]);
		open("app_shared", "yes");
		roll(5);
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// The toast count runs over the whole test, so a total of one means the shared visit added
		// no toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void webViewKeepsOwnSiteAndHandsOtherLinksOn() {
		open();
		WebView webView = (WebView) a.findViewById(R.id.webView1);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Addresses on the app's own site return false, so the web view loads them itself and no
		// intent starts.
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://www.sample-site.example/index.php"));
		assertNull(next());
		// Any other address returns true and is handed to an outside viewer through a started
		// intent.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://elsewhere.example/"));
		assertEquals("http://elsewhere.example/", next().getDataString());
	}

	@Test
	public void offlineHidesTheWebView() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
			// Every known network is marked disconnected before open, because the screen decides
			// whether to show the web view while it starts.
			shadowOf(connectivity).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
		}
		open();
		assertEquals(View.GONE, a.findViewById(R.id.webView1).getVisibility());
	}
}
