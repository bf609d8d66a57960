// Stand-in for Google Mobile Ads' RewardedVideoAd, which is not served here. The app only
// declares a field of this type, so it has no members.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
