/*
 * Stand-in for the ads SDK's AdListener, which no registry here serves: the callbacks the app
 * overrides, each doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdOpened() {
  }

  public void onAdLeftApplication() {
  }

  public void onAdClosed() {
  }

  public void onAdClicked() {
  }
}
