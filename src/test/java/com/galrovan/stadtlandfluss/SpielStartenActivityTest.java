/*
 * Robolectric tests of the game screen. starte writes the time in seconds, the ignore flag and the
 * landscape flag to the "EINSTELLUNGEN" preferences before it builds the activity, so each test
 * chooses its settings. Speech readiness is fired by hand through the text-to-speech init
 * listener, and time passes only when warte idles the main looper. The waits assume that a round
 * is a letter spin of at most 6 s, a 2.5 s pause and then ZEIT seconds of countdown. During the
 * countdown "3", "2", "1" are spoken and the sound plays at the end. The controller field keeps
 * the last activity built, so that pruefeZurueck and the tests can drive its teardown.
 */
package com.galrovan.stadtlandfluss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SpielStartenActivityTest
{
	/**
	 * Indexed by letter minus 'A', so the 26 words must stay in alphabet order.
	 */
	public static final List<String> WOERTER = Arrays.asList("Anton", "Berta", "Cäsar", "Dora", "Emil",
			"Friedrich", "Gustav", "Heinrich", "Ida", "Julius", "Kaufmann", "Ludwig", "Martha", "Nordpol",
			"Otto", "Paula", "Quelle", "Richard", "Samuel", "Theodor", "Ulrich", "Viktor", "Wilhelm",
			"Xanthippe", "Ypsilon", "Zacharias");

	public ActivityController<SpielStartenActivity> controller;

	@Before
	public void medien()
	{
		// The host knows the sound; Robolectric decodes no file.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	public SpielStartenActivity starte(int zeit, boolean ignore, boolean land)
	{
		// commit writes synchronously, so the values are stored before the activity is built on
		// the next line.
		RuntimeEnvironment.getApplication().getSharedPreferences("EINSTELLUNGEN", Context.MODE_PRIVATE).edit()
				.putInt("ZEIT", zeit).putBoolean("IGNORE", ignore).putBoolean("LAND", land).commit();
		// Each call replaces the controller, so a later teardown only closes the latest activity.
		controller = Robolectric.buildActivity(SpielStartenActivity.class).setup();
		// A call on the player in a state that a device refuses fails the test.
		shadowOf(controller.get().mpZonk).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		return controller.get();
	}

	public void sprachBereit(SpielStartenActivity activity)
	{
		// Nothing else calls the init listener in these tests, so the test itself decides when
		// speech becomes ready.
		shadowOf(activity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
	}

	public void warte(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public List<String> gesprochen(SpielStartenActivity activity)
	{
		return shadowOf(activity.tts).getSpokenTextList();
	}

	public String ansage(String buchstabe)
	{
		// For example "M" gives 'M' - 'A' = 12, so the result is "M,wie,Martha".
		return buchstabe + ",wie," + WOERTER.get(buchstabe.charAt(0) - 'A');
	}

	@Test
	public void eineRunde()
	{
		SpielStartenActivity activity = starte(10, false, false);
		assertEquals(View.VISIBLE, activity.btnLos.getVisibility());
		activity.btnLos.performClick();
		assertEquals(View.INVISIBLE, activity.btnLos.getVisibility());

		// Past the longest spin the letter still turns until speech is ready.
		warte(7000);
		// Speech is not ready yet, so nothing may have been spoken even after 7 s.
		assertTrue(gesprochen(activity).isEmpty());
		sprachBereit(activity);
		warte(100);
		// Speech was just made ready, so the letter shown now is the final one, and it must be the
		// only thing spoken.
		String buchstabe = activity.tvBstb.getText().toString();
		assertEquals(List.of(ansage(buchstabe)), gesprochen(activity));

		// The pause and the 10 s countdown elapse. The letter then moves to tvOben, tvBstb shows
		// "0", and only the last three seconds are spoken.
		warte(2500 + 10 * 1000);
		assertEquals(buchstabe, activity.tvOben.getText().toString());
		assertEquals("0", activity.tvBstb.getText().toString());
		assertEquals(List.of(ansage(buchstabe), "3", "2", "1"), gesprochen(activity));
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(activity.mpZonk).getState());
		assertEquals(View.VISIBLE, activity.btnNext.getVisibility());
		assertEquals(View.VISIBLE, activity.btnStop.getVisibility());
		assertEquals(View.INVISIBLE, activity.btnLos.getVisibility());
	}

	@Test
	public void ohneWiederholungSind26RundenVerschiedenUndJederMitSeinemWort()
	{
		// Speech is ready before the first click, so every round takes the full spin, pause and
		// countdown within each wait.
		SpielStartenActivity activity = starte(10, true, false);
		sprachBereit(activity);
		Set<String> buchstaben = new HashSet<>();
		for (int runde = 0; runde < 26; runde++)
		{
			(runde == 0 ? activity.btnLos : activity.btnNext).performClick();
			warte(6000 + 2500 + 10 * 1000);
			String buchstabe = activity.tvOben.getText().toString();
			assertTrue(gesprochen(activity).contains(ansage(buchstabe)));
			buchstaben.add(buchstabe);
		}
		// Any repeated letter would leave fewer than 26 entries in the set.
		assertEquals(26, buchstaben.size());
	}

	@Test
	public void querformatNachEinstellung()
	{
		// Both activities use the same application preferences, and the second starte overwrites
		// LAND before building.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, starte(45, false, true).getRequestedOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, starte(45, false, false).getRequestedOrientation());
	}

	public void pruefeZurueck(SpielStartenActivity activity)
	{
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// No timer is left: the letter and the speech stay as they are.
		String angezeigt = activity.tvBstb.getText().toString();
		int gesagt = gesprochen(activity).size();
		// 30 s is longer than any spin, pause and countdown, so a timer still running would change
		// the letter or the speech.
		warte(30000);
		assertEquals(angezeigt, activity.tvBstb.getText().toString());
		assertEquals(gesagt, gesprochen(activity).size());
		// Closing the screen releases the sound player.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mpZonk).getState());
	}

	@Test
	public void stopUndZurueckBeendenDasSpiel()
	{
		SpielStartenActivity activity = starte(10, false, false);
		sprachBereit(activity);
		activity.btnLos.performClick();
		warte(6000 + 2500 + 10 * 1000);
		activity.btnStop.performClick();
		pruefeZurueck(activity);

		activity = starte(10, false, false);
		sprachBereit(activity);
		activity.btnLos.performClick();
		// 8 s is less than 6 s of spin plus the 2.5 s pause, so the round is still running when
		// Back is pressed.
		warte(8000);
		activity.onBackPressed();
		pruefeZurueck(activity);

		// Closed mid-round without Stop or Back, the countdown does not touch the released player.
		activity = starte(10, false, false);
		sprachBereit(activity);
		activity.btnLos.performClick();
		warte(8000);
		// This closes the screen directly, with no Stop or Back first.
		controller.pause().stop().destroy();
		// Because of the ASSERT behaviour set in starte, any call on the released player from a
		// leftover timer fails the test here.
		warte(30000);
	}
}
