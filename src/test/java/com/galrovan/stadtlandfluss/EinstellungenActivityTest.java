/*
 * Robolectric tests of the settings screen: each test opens a new instance, moves the time picker
 * and both checkboxes away from their defaults, then leaves by OK or by Back. OK must write all
 * three values to the "EINSTELLUNGEN" preferences so that a second instance starts with them. Back
 * must write nothing. Both ways must start the main screen and finish the settings screen.
 */
package com.galrovan.stadtlandfluss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EinstellungenActivityTest
{
	public EinstellungenActivity oeffne()
	{
		return Robolectric.buildActivity(EinstellungenActivity.class).setup().get();
	}

	public void aendere(EinstellungenActivity activity)
	{
		// These defaults hold only while the "EINSTELLUNGEN" store is empty, which Robolectric
		// gives each test by resetting app state between tests.
		assertEquals(45, activity.npZeit.getValue());
		assertFalse(activity.cbIgnore.isChecked());
		assertFalse(activity.cbLand.isChecked());
		activity.npZeit.setValue(90);
		activity.cbIgnore.setChecked(true);
		activity.cbLand.setChecked(true);
	}

	public void pruefeZurueck(EinstellungenActivity activity)
	{
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void okSpeichertUndKehrtZurueck()
	{
		EinstellungenActivity activity = oeffne();
		aendere(activity);
		ViewGroup inhalt = (ViewGroup)activity.npZeit.getParent();
		// The OK button is taken to be the last child of the picker's parent, so reordering that
		// layout makes this click a different view.
		inhalt.getChildAt(inhalt.getChildCount() - 1).performClick();

		SharedPreferences pref = activity.getSharedPreferences("EINSTELLUNGEN", Context.MODE_PRIVATE);
		assertEquals(90, pref.getInt("ZEIT", 0));
		assertTrue(pref.getBoolean("IGNORE", false));
		assertTrue(pref.getBoolean("LAND", false));
		pruefeZurueck(activity);

		// The new instance reads the same store, so it must start with 90 and both boxes checked,
		// not the defaults.
		EinstellungenActivity neu = oeffne();
		assertEquals(90, neu.npZeit.getValue());
		assertTrue(neu.cbIgnore.isChecked());
		assertTrue(neu.cbLand.isChecked());
	}

	@Test
	public void zurueckVerwirftAenderungen()
	{
		EinstellungenActivity activity = oeffne();
		aendere(activity);
		activity.onBackPressed();
		// An empty getAll means Back wrote no key at all, not even the unchanged values.
		assertTrue(activity.getSharedPreferences("EINSTELLUNGEN", Context.MODE_PRIVATE).getAll().isEmpty());
		pruefeZurueck(activity);
	}
}
