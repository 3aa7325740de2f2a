// Stand-in for the ad SDK, which is not served here: only the members that SpielStartenActivity calls.
package com.google.android.gms.ads;

public final class AdRequest
{
	public static final class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
