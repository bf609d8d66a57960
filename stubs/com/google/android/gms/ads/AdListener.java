// Stand-in for Google Mobile Ads' AdListener, which is not served here. The stand-in ads never
// load or show, so no callback is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
