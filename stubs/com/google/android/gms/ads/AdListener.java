// Stand-in for the ad SDK, which is not served here: only the members that SpielStartenActivity calls.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdClosed()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
	}
}
