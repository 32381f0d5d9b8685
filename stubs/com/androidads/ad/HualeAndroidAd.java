// Stand-in for the ad service: shows nothing, counts the calls.
package com.androidads.ad;

public final class HualeAndroidAd {
	public static final HualeAndroidAd $this = new HualeAndroidAd();
	public int continueAdsShown;

	public void showHualeContinueAds() {
		continueAdsShown++;
	}
}
