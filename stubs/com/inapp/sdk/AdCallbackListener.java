/*
 * Stand-in for the ad network's SDK, which no registry serves: the callbacks that an app
 * receives about its ads. Only the members that the settings screen uses.
 */
package com.inapp.sdk;

public interface AdCallbackListener {

	enum AdType { smartwall }

	void onAdError(String errorMessage);

	void onVideoAdFinished();

	void onVideoAdShowing();

	void onSDKIntegrationError(String errorMessage);

	void onSmartWallAdClosed();

	void onSmartWallAdShowing();

	void onAdCached(AdType adType);
}
