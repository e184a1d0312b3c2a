/*
 * Stand-in for the ads SDK's InterstitialAd, which no registry here serves and no ad network is
 * reachable for: loadAd counts a blank ad as loaded, and show() opens and closes it at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
  private AdListener listener = new AdListener() {
  };
  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    // Loaded at once, unlike the SDK's network load.
    loaded = true;
    listener.onAdLoaded();
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    loaded = false;
    listener.onAdOpened();
    listener.onAdClosed();
  }
}
