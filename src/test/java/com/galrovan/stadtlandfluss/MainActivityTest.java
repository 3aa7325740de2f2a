/*
 * Robolectric tests of the start screen, which is opened through the package's launcher intent as
 * a device would open it. Each tap on an image button must start its target activity and finish
 * the start screen. The target is not started at once but later on the main looper, so tests idle
 * the looper before they check.
 */
package com.galrovan.stadtlandfluss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	// The app starts as the manifest says: its launcher intent opens the start screen.
	public MainActivity starte()
	{
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.galrovan.stadtlandfluss");
		// getLaunchIntentForPackage gives null when the manifest declares no launcher, and then
		// this line throws.
		assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, start).setup().get();
	}

	public void pruefeGestartet(MainActivity activity, Class<?> ziel)
	{
		assertEquals(ziel.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void spielStartenOeffnetSpiel()
	{
		MainActivity activity = starte();
		activity.ivSpielStarten.performClick();
		// The start is posted with a delay, so advancing the main looper one second lets it run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pruefeGestartet(activity, SpielStartenActivity.class);
	}

	@Test
	public void einstellungenOeffnetEinstellungen_andererTippWaehrendAnimationZaehltNicht()
	{
		MainActivity activity = starte();
		activity.ivEinstellungen.performClick();
		// This second tap falls inside the delay of the first. Nothing may be started yet, and
		// afterwards only the settings screen may have been started, with no second intent queued.
		activity.ivSpielStarten.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pruefeGestartet(activity, EinstellungenActivity.class);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
