/*
 * Stand-in for the ad network's SDK, which no registry serves. It shows no ad: starting the
 * smart wall reports it cached, and showing the cached ad reports it showing, so that the
 * app's callbacks run.
 */
package com.inapp.sdk;

import android.app.Activity;

public class AirPlay {

	private final AdCallbackListener listener;

	public AirPlay(Activity activity, AdCallbackListener listener, boolean caching) {
		this.listener = listener;
	}

	public void startSmartWallAd() {
		listener.onAdCached(AdCallbackListener.AdType.smartwall);
	}

	public void showCachedAd(Activity activity, AdCallbackListener.AdType adType) {
		listener.onSmartWallAdShowing();
	}
}
