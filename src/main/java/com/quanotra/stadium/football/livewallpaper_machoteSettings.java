/*
 * Runs the settings screen of a live wallpaper: it inflates preferences stored in one
 * shared-preferences file, hides the three bookkeeping flags, and adds rate, share and social
 * links plus an ad wall. onCreate reads the app_rated, app_shared and first_time flags once into
 * string fields, builds two dialogs (a rate prompt and a share picker), and wires their buttons to
 * the helper methods further down. Those helpers launch store, social or web intents and write the
 * flags back through setrated, setshared and setfirsttime. onBackPressed rolls a random number to
 * choose between showing the rate prompt again and showing a cached ad before finishing.
 */
package com.quanotra.stadium.football;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.inapp.sdk.AdCallbackListener;
import com.inapp.sdk.AirPlay;

import java.util.List;
import java.util.Random;

/**
 * Registers itself as a change listener on the preferences file, but its callback at the bottom is
 * empty, so the cached flag fields only ever hold the values read in onCreate.
 */
public class livewallpaper_machoteSettings extends PreferenceActivity 
implements SharedPreferences.OnSharedPreferenceChangeListener{

	/**
	 * Name of the single preferences file shared by the preference screen and by pPrefs. The three
	 * flags are stored in it as the strings "yes" and "no", not as booleans.
	 */
	public static final String SHARED_PREFS_NAME = "livewallpaper_machoteLWSettings";
	public SharedPreferences pPrefs;
	/**
	 * Snapshots of the stored flags taken in onCreate. setrated, setshared and setfirsttime write
	 * to storage but never update these fields, so later checks in the same activity see the
	 * startup values.
	 */
	String value_app_rated;
	String value_app_shared;
	String value_first_time;
	String text_AppName;
	String text_Rate;
	String text_RateLike;
	String text_RateLike_free;
	String text_RateLike_first;
	String text_RateLike_first_free;
	String text_Later;
	String text_Share;
	String text_Share_free;
	String text_NeverShow;
	String text_check_this_app;
	String text_shareremove;
	String text_no_more_popups;

	/**
	 * Compared against "yes" and "no" throughout. Only this initializer assigns it, so the
	 * free-version branches are the ones that run.
	 */
	String my_app_full="no";

	//CHANGE THE PACKAGE NAME AND THE DEVELOPER NAME WITH YOURS
	String package_name= "com.quanotra.machote";
	String package_name_full= "com.quanotra.machote";		
	/**
	 * Web store link built from package_name. It is the fallback for rate() and the link text in
	 * every share path.
	 */
	String  package_route_full =  "https://play.google.com/store/apps/details?id="+package_name;
	String developer_name="Sample Studio";

	//CHANGE THE URLS TO YOUR WEB PAGE, FACEBOOK, TWITTER AND YOUTUBE
	String urlmyweb="http://www.sample-site.example";
	String urlmywebview="http://www.sample-site.example/livewallpapers/free.php";  	
	String urlmywebview2="http://www.sample-site.example/index.php";  	
	String fbprofileid="000000000000000";
	String fbusername="sample.page";
	String twitterusername="sample_user";
	String youtubeuser="sampleuser";

	/**
	 * Its value is never read.
	 */
	boolean clickrecommended=true;

	/**
	 * Bounds for the roll in onBackPressed: nextInt(5 - 1 + 1) + 1 yields 1 to 5, and only 1 takes
	 * the rate-prompt path, so that path is taken about one press in five.
	 */
	int min=1;
	int max = 5;
	Random r = new Random();

	//DIALOG AND BUTTONS VARIABLES
	Dialog mycustom_alertdialog;
	Dialog mycustom_alertdialog_share;
	TextView lblshareremove;
	TextView lblcustom_alertdialog_ratelike;
	Button btnrate;
	Button btnshare;
	Button btnpagina;
	Button btntwitter;
	Button btnfacebook;
	Button btnyoutube;
	Button btnrecommended;
	Button btnmas_apps;
	Button btnalertdialog_rate;
	Button btnalertdialog_share;
	Button btnalertdialog_later;
	Button btnalertdialog_nevershow;
	Button btnsharefacebook;
	Button btnsharegoogleplus;
	Button btnsharetwitter;
	Button btnsharewhatsapp;
	Button btnshareother;

	/**
	 * Created lazily in onCreate and only when the app has not been shared. onBackPressed
	 * null-checks it for that reason.
	 */
	AirPlay airPlay;

	@SuppressLint({ "InlinedApi", "SetJavaScriptEnabled" })
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custompreference);

		text_AppName= getResources().getString(R.string.app_name);
		text_Rate= getResources().getString(R.string.rate);          
		text_RateLike= getResources().getString(R.string.text_ratelike);
		text_RateLike_free= getResources().getString(R.string.text_ratelike_free);
		text_RateLike_first= getResources().getString(R.string.text_ratelike_first);
		text_RateLike_first_free=getResources().getString(R.string.text_ratelike_first_free);
		text_Later= getResources().getString(R.string.text_later);
		text_Share= getResources().getString(R.string.share);
		text_Share_free= getResources().getString(R.string.share_free);
		text_NeverShow= getResources().getString(R.string.text_nevershow);
		text_check_this_app=getResources().getString(R.string.text_check_this_app);
		text_shareremove=getResources().getString(R.string.text_shareremove);
		text_no_more_popups=getResources().getString(R.string.text_no_more_popups);

		// Both dialogs are built and their buttons looked up before any flag check, because the
		// first-run branch below may show the rate dialog right away.
		mycustom_alertdialog = new Dialog (this);
		mycustom_alertdialog.setContentView(R.layout.custom_alertdialog);
		mycustom_alertdialog.setTitle(text_AppName);

		btnalertdialog_rate = (Button) mycustom_alertdialog.findViewById(R.id.alertdialog_rate);
		btnalertdialog_share = (Button) mycustom_alertdialog.findViewById(R.id.alertdialog_share);
		btnalertdialog_nevershow = (Button) mycustom_alertdialog.findViewById(R.id.alertdialog_nevershow);
		btnalertdialog_later = (Button) mycustom_alertdialog.findViewById(R.id.alertdialog_later);


		mycustom_alertdialog_share = new Dialog (this);
		mycustom_alertdialog_share.setContentView(R.layout.custom_share_intent);
		mycustom_alertdialog_share.setTitle(text_Share);
		btnsharefacebook =(Button) mycustom_alertdialog_share.findViewById(R.id.btnsharefacebook);
		btnsharetwitter =(Button) mycustom_alertdialog_share.findViewById(R.id.btnsharetwitter);
		btnsharewhatsapp =(Button) mycustom_alertdialog_share.findViewById(R.id.btnsharewhatsapp);
		btnshareother =(Button) mycustom_alertdialog_share.findViewById(R.id.btnshareother);

		// This must run before addPreferencesFromResource so that the inflated preferences read
		// and write SHARED_PREFS_NAME instead of the default file.
		getPreferenceManager().setSharedPreferencesName(SHARED_PREFS_NAME);

		addPreferencesFromResource(R.xml.wallpaper_settings);

		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		// Opens the same file directly so the flag helpers can read and write keys that are no
		// longer on screen.
		pPrefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		pPrefs.registerOnSharedPreferenceChangeListener(this);

		value_app_rated = pPrefs.getString("app_rated", "no");
		value_app_shared = pPrefs.getString("app_shared", "no");
		value_first_time = pPrefs.getString("first_time", "yes");

		PreferenceScreen preferenceScreen = getPreferenceScreen();

		// The three flag entries are taken off the screen so the user cannot toggle them. Their
		// stored values are kept and are still read through pPrefs.
		Preference customPref_rated = getPreferenceManager().findPreference("app_rated");
		preferenceScreen.removePreference(customPref_rated);

		Preference customPref_share = getPreferenceManager().findPreference("app_shared");
		preferenceScreen.removePreference(customPref_share);

		Preference customPref_firsttime = getPreferenceManager().findPreference("first_time");
		preferenceScreen.removePreference(customPref_firsttime);

		lblshareremove=(TextView) mycustom_alertdialog_share.findViewById(R.id.lblshareremove);
		Preference share_text = findPreference("share");

		// Full version or already shared picks the plain share title. Otherwise the free title and
		// the share-to-remove label are used.
		if (my_app_full.equals("yes") || value_app_shared.equals("yes"))
		{
			share_text.setTitle(text_Share);
			lblshareremove.setText(text_RateLike);
		}
		else
		{
			share_text.setTitle(text_Share_free);
			lblshareremove.setText(text_shareremove);
		}

		// With no connection the embedded page is hidden. The free branch below still calls
		// loadUrl on the hidden view.
		if(!verificaConexion(this)) {
			WebView  webView = (WebView) findViewById(R.id.webView1);
			webView.setVisibility(View.GONE);
		}

		lblcustom_alertdialog_ratelike=(TextView)mycustom_alertdialog.findViewById(R.id.lblratelike);

		if(my_app_full.equals("yes"))
		{
			lblcustom_alertdialog_ratelike.setText(text_RateLike);}
		else
		{
			lblcustom_alertdialog_ratelike.setText(text_RateLike_free);
		}

		// First-run prompt: shown once, then first_time is stored as "no". value_first_time stays
		// "yes" for this session, so the Later button only dismisses during that first visit.
		if(my_app_full.equals("yes"))
		{
			if(value_first_time.equals("yes"))
			{ lblcustom_alertdialog_ratelike.setText(text_RateLike_first);
			mycustom_alertdialog.show();
			setfirsttime();
			}}
		if(my_app_full.equals("no"))
		{
			if(value_first_time.equals("yes"))
			{ lblcustom_alertdialog_ratelike.setText(text_RateLike_first_free);
			mycustom_alertdialog.show();
			setfirsttime();
			}}

		WebView webView = (WebView)findViewById(R.id.webView1);

		if (my_app_full.equals("yes"))
		{
			
			// The full-version entry is removed in both branches, so it never appears. The
			// matching click case in onPreferenceTreeClick cannot fire from this screen.
			Preference nunca = getPreferenceManager().findPreference("fullversion");
			preferenceScreen.removePreference(nunca);

			webView.setVisibility(View.GONE);
			setshared();
		}
		else
		{
			Preference nunca = getPreferenceManager().findPreference("fullversion");
			preferenceScreen.removePreference(nunca);

			// Never-show is visible by default. nextInt(6) + 1 yields 1 to 6, and a roll of 1
			// hides it, so about one prompt in six lacks that button.
			btnalertdialog_nevershow.setVisibility(View.VISIBLE);
			int randomvalue=r.nextInt(6)+1;
			if(randomvalue==1)
			{btnalertdialog_nevershow.setVisibility(View.GONE);}

			webView.setWebViewClient(new WebViewClient() {
				// URLs under urlmyweb stay inside the WebView (false means the view loads them
				// itself). Any other URL, including null, is handed to an external ACTION_VIEW
				// activity, and true stops the WebView from loading it.
				public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
					if (url != null && url.startsWith(urlmyweb)) {
						return false;
					} else {
						view.getContext().startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;
					}
				}
			});

			webView.loadUrl(urlmywebview);
		}

		// Rating opens the store and records app_rated as "yes", which stops onBackPressed from
		// showing the prompt again in later sessions.
		btnalertdialog_rate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				rate();
				setrated();
				mycustom_alertdialog.dismiss();
			}
		});

		btnalertdialog_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mycustom_alertdialog_share.show();
			}
		});

		// Stores app_rated as "yes" even though nothing was rated, then leaves the screen.
		btnalertdialog_nevershow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				setrated();
				finish();
			}
		});

		// The branch depends on the cached first-run value: on the first visit the dialog is only
		// dismissed, and on later visits the whole settings screen closes.
		btnalertdialog_later.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				if(value_first_time.equals("yes"))
				{mycustom_alertdialog.dismiss();
				setfirsttime();
				}else{finish();}
			}
		});

		btnsharefacebook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ShareIntentFacebook();
			}
		});

		btnsharetwitter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ShareIntentTwitter("twitter");
			}
		});

		btnsharewhatsapp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ShareIntentWhatsApp();
			}
		});

		btnshareother.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				share();
			}
		});
		
		// The ad wall is started only while app_shared is "no". A successful share in an earlier
		// session switches it off for later visits.
		if(!value_app_shared.equals("yes")){
		if (airPlay == null) {
			airPlay = new AirPlay(livewallpaper_machoteSettings.this, adCallbackListener, true);
		}
		airPlay.startSmartWallAd();
		}
	}

	@SuppressWarnings("deprecation")
	protected void onDestroy() {
		// Unregisters only the listener added through the preference manager's SharedPreferences.
		// The one added through pPrefs is not removed here.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

		if (preference.getKey().equalsIgnoreCase("fullversion"))
		{
			fullversion();
		}
		if (preference.getKey().equalsIgnoreCase("more"))
		{ 
			more_apps();
		}
		// Like the dialog button, a rate click records app_rated as "yes" as soon as the store
		// intent is started.
		if (preference.getKey().equalsIgnoreCase("rate"))
		{
			rate();
			setrated();
		}
		if (preference.getKey().equalsIgnoreCase("share"))
		{  
			mycustom_alertdialog_share.show();
		}
		if (preference.getKey().equalsIgnoreCase("webpage"))
		{  
			webpage();
		}
		if (preference.getKey().equalsIgnoreCase("other"))
		{  
			webpagelivewallpapers();
		}
		if (preference.getKey().equalsIgnoreCase("open"))
		{  
			Intent i_launch_lw = new Intent(livewallpaper_machoteSettings.this, MainActivity.class);
			startActivity(i_launch_lw);
		}
		if (preference.getKey().equalsIgnoreCase("facebook"))
		{  
			facebook();
		}
		if (preference.getKey().equalsIgnoreCase("twitter"))
		{  
			twitter();
		}
		if (preference.getKey().equalsIgnoreCase("youtube"))
		{  
			youtube();
		}
		return false;
	}

	/**
	 * Returns true if either of the first two entries reported by getAllNetworkInfo is in the
	 * CONNECTED state. Later entries are not examined, and an empty array gives false.
	 */
	public static boolean verificaConexion(Context ctx) { 
		boolean bConectado = false; 
		ConnectivityManager connec = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE); 
		// No sólo wifi, también GPRS 
		NetworkInfo[] redes = connec.getAllNetworkInfo(); 
		for (int i = 0; i < 2 && i < redes.length; i++) { 
			// ¿Tenemos conexión? ponemos a true 
			if (redes[i].getState() == NetworkInfo.State.CONNECTED) { 
				bConectado = true; 
			} 
		} 

		return bConectado; 
	} 

	/**
	 * Set by a first qualifying back press and cleared by a posted Runnable 3000 ms later. A
	 * second qualifying press inside that window performs the real back action.
	 */
	boolean doubleBackToExitPressedOnce;

	@Override
	public void onBackPressed() {
		// The roll is made again on every press, so the two presses of the double-press exit must
		// each land on 1 to reach super.onBackPressed.
		int randomvalue=r.nextInt(max-min+1)+min;
		if (randomvalue==1)
		{
			// Only a user who has not rated sees the prompt again, and only after the first run.
			// Once rated, the roll of 1 simply finishes.
			if(value_app_rated.equals("no"))
			{ 
				if(value_first_time.equals("no"))
				{mycustom_alertdialog.show();}

				if (doubleBackToExitPressedOnce) 
				{
					super.onBackPressed();
				} else {
					this.doubleBackToExitPressedOnce = true;
					
					new Handler().postDelayed(new Runnable() {  
				         public void run() {  
				        	 doubleBackToExitPressedOnce = false;  
				            }  
				        }, 3000);  
				}

			}
			else{finish();}
		}
		else
		{
			// Rolls of 2 to 5: an unshared app shows the cached smart-wall ad, if the ad object
			// exists, and then finishes. A shared app just finishes.
			if(value_app_shared.equals("no"))
			{
				if (airPlay != null) {
					airPlay.showCachedAd(this, AdCallbackListener.AdType.smartwall);
				}
				finish();
			}
			else{finish();}
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	/**
	 * Each handled item does its action and then still falls through to the superclass result.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.open:
			Intent i_launch_lw = new Intent(livewallpaper_machoteSettings.this, MainActivity.class);
			startActivity(i_launch_lw);
			break;

		case R.id.share:
			mycustom_alertdialog_share.show();
			break;

		case R.id.rate:
			rate();
			setrated();
			break;

		case R.id.about:
			Intent i_about_activity = new Intent(livewallpaper_machoteSettings.this, AcercaDeActivity.class);
			// The about screen receives the three flags as strings under these extra names so it
			// can adapt to rated, shared and full state.
			i_about_activity.putExtra("variable_rate", value_app_rated);
			i_about_activity.putExtra("variable_share", value_app_shared);
			i_about_activity.putExtra("variable_full", my_app_full);
			startActivity(i_about_activity);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * commit writes synchronously, so the flag is stored before any activity launched just before
	 * it can bring the user back.
	 */
	public void setrated() {
		SharedPreferences.Editor edit = pPrefs.edit();  	    			
		edit.putString("app_rated","yes");
		edit.commit();
	}  

	public void setshared() {
		SharedPreferences.Editor edit = pPrefs.edit();  	    			
		edit.putString("app_shared","yes");
		edit.commit();
	}  

	public void setfirsttime() {
		SharedPreferences.Editor edit = pPrefs.edit();  	    			
		edit.putString("first_time","no");
		edit.commit();
	}  

	/**
	 * Tries the market: scheme first. If no activity handles it, the ActivityNotFoundException is
	 * caught and the https store page is opened instead.
	 */
	public void rate() {
		try{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(package_route_full)));
		}
	}

	/**
	 * Generic plain-text chooser with the store link. Unlike the targeted share helpers, this path
	 * never calls setshared.
	 */
	public void share() { 
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check this App");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, package_route_full);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * Any exception from the app deep link, not only ActivityNotFoundException, triggers the web
	 * profile fallback.
	 */
	public void twitter(){
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("twitter://user?screen_name="+twitterusername)));
		} catch (Exception e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://twitter.com/#!/"+twitterusername)));
		}
	}

	public void facebook(){
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/"+fbprofileid)));
		} catch (Exception e){
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"+fbusername)));
		}
	}

	/**
	 * Has no fallback: if no activity can view the URL, the exception from startActivity is not
	 * caught here.
	 */
	public void youtube(){
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("http://www.youtube.com/user/"+youtubeuser));

		startActivity(i);
	}

	public void webpage(){
		Intent webIntent = new Intent(Intent.ACTION_VIEW);
		webIntent.setData(Uri.parse(urlmywebview2));
		startActivity(webIntent);
	}

	/**
	 * Opens the in-app WebviewActivity and passes "livewallpaper" under variable_enviada as the
	 * page selector.
	 */
	public void webpagelivewallpapers(){
		Intent i = new Intent(livewallpaper_machoteSettings.this,WebviewActivity.class);
		i.putExtra("variable_enviada", "livewallpaper");
		startActivity(i);
	}

	/**
	 * Same two-step store lookup as rate(), but for package_name_full and with an http fallback
	 * URL.
	 */
	public void fullversion(){
		try {  
			Intent i = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("market://details?id="+package_name_full));   
			startActivity(i);  
		} catch (android.content.ActivityNotFoundException anfe) {  
			Intent i = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="+package_name_full));   
			startActivity(i);  
		}  
	}

	/**
	 * Opens the developer's listing by developer_name, with the usual market: attempt first and a
	 * web store fallback.
	 */
	public void more_apps(){
		try {  
			Intent i = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("market://developer?id="+developer_name));   
			startActivity(i);  
		} catch (android.content.ActivityNotFoundException anfe) {  
			Intent i = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/developer?id="+developer_name));   
			startActivity(i);  
		}  
	}

	/**
	 * Scans every activity that accepts plain-text ACTION_SEND for the type string in its
	 * lowercased package or class name. The first match is pinned with setPackage. For example,
	 * with type "twitter" a package whose name contains "twitter" is chosen. If the query returns
	 * nothing at all, the method does nothing.
	 */
	private void ShareIntentTwitter(String type){
		boolean TwitterAppFound = false; 
		Intent share = new Intent(Intent.ACTION_SEND);

		share.setType("text/plain");
		final List<ResolveInfo> matches = getPackageManager().queryIntentActivities(share, 0);

		if (!matches.isEmpty()) {
			for (ResolveInfo info : matches) {
				//Check if any of the accounts packagename is present in Twitter package name
				if (info.activityInfo.packageName.toLowerCase().contains(type) || info.activityInfo.name.toLowerCase().contains(type) ) {
					share.putExtra(Intent.EXTRA_SUBJECT, text_AppName);

					String shareBody =  text_check_this_app+" \n"+package_route_full;
					share.putExtra(Intent.EXTRA_TEXT, shareBody);
					share.setPackage(info.activityInfo.packageName);
					TwitterAppFound = true;
					break;
				}
			}

			// A match opens a chooser limited to that package and counts as shared. No match sends
			// the user to the client's store page with a short toast instead.
			if (TwitterAppFound) {
				this.startActivity(Intent.createChooser(share, "Select"));
				setshared();
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.twitter.android")));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.twitter.android")));
				}
				Toast toast= Toast.makeText(this, "Twitter Needed", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * Targets the first handler whose package starts with the Facebook app prefix. Otherwise it
	 * replaces the intent with a browser view of the sharer URL, with the store link appended.
	 */
	private void ShareIntentFacebook(){

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, package_route_full);

		boolean found = false;

		// See if official Facebook app is found
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(share, 0);

		for (ResolveInfo info : list) {
			if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
				share.setPackage(info.activityInfo.packageName);
				found = true;
				break;
			}    
		}

		// As fallback, launch sharer.php in a browser
		if (!found) {
			String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + package_route_full;
			share = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
		}

		startActivity(share);

		// Called on both paths, so app_shared becomes "yes" as soon as either intent starts,
		// whether or not anything is posted.
		setshared();
	}

	/**
	 * Builds an explicit ComponentName from the first WhatsApp handler found, so startActivity
	 * goes straight to it without a chooser.
	 */
	public void ShareIntentWhatsApp(){
		boolean WhatsAppFound = false;  
		Intent share = new Intent(Intent.ACTION_SEND);

		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, text_check_this_app+" \n"+package_route_full);

		List<ResolveInfo> matches = getPackageManager().queryIntentActivities(share, 0);
		
		for (final ResolveInfo info : matches) {
			if (info.activityInfo.packageName.startsWith("com.whatsapp")) {
				final ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);

				share.addCategory(Intent.CATEGORY_LAUNCHER);
				// setFlags replaces any flags already on the intent with exactly these two.
				share.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
				share.setComponent(name);

				WhatsAppFound = true;
				break;
			}  
		}

		// Only a launched WhatsApp share marks the app shared. Otherwise the store page opens and
		// a toast explains why.
		if (WhatsAppFound) {
			startActivity(share);
			setshared();
		} else {

			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp")));
			} 
			catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp")));
			}
			Toast toast= Toast.makeText(this,"WhatsApp Needed", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	
	/**
	 * Ad callbacks; shows a notice when the smart wall appears.
	 */
	AdCallbackListener adCallbackListener = new AdCallbackListener() {
		// The field is initialized during construction, before onCreate passes it to AirPlay.
		// Every callback except the smart-wall-showing one is a deliberate no-op.
		@Override
		public void onAdError(String errorMessage) {
		}
		@Override
		public void onVideoAdFinished() {
		}
		@Override
		public void onVideoAdShowing() {
		}
		@Override
		public void onSDKIntegrationError(String arg0) {
		}
		@Override
		public void onSmartWallAdClosed() {
		}
		// Each time the smart wall appears, this shows the localized no-more-popups text as a long
		// toast.
		@Override
		public void onSmartWallAdShowing() {
			Toast.makeText(getBaseContext(), text_no_more_popups, Toast.LENGTH_LONG).show();
		}
		@Override
		public void onAdCached(AdType arg0) {
		}
	};

	/**
	 * Receives changes from both registrations but does nothing, so value_app_rated and the other
	 * cached fields are not refreshed when storage changes.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

}
