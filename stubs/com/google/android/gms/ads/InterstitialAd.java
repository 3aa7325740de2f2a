// Stand-in for the ad SDK, which is not served here: only the members that SpielStartenActivity calls.
// There is no ad server, so every request fails to load and show shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd
{
	// The error code that a request gets when no ad is there to fill it.
	private static final int KEINE_WERBUNG = 3;

	private AdListener listener;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener adListener)
	{
		listener = adListener;
	}

	public void loadAd(AdRequest request)
	{
		// Failure is reported inside loadAd itself, while the real SDK reports load results later
		// through the listener.
		if (listener != null) listener.onAdFailedToLoad(KEINE_WERBUNG);
	}

	public void show()
	{
	}
}
