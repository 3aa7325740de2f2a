/*
 * Runs one round of a letter game. The Los button shuffles letters on screen for three to six
 * seconds, settles on a random letter and speaks it with its word, then counts down the stored
 * round time, ending with a sound and the Next and Stop buttons. Both phases are Runnables on one
 * Handler and share zufall, zeitcounter and bstbcounter; zufallfertig and zeitfertig clear that
 * Handler's queue when their phase ends. Settings are read before the layout is set because LAND
 * picks the orientation. An interstitial ad is requested at start, and Los appears only after the
 * ad closes or fails to load.
 */
package com.galrovan.stadtlandfluss;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class SpielStartenActivity extends Activity implements TextToSpeech.OnInitListener
{
	/**
	 * Letters A to Z by index; bstbx holds, at the same index, a word from the string resources
	 * that is spoken after the letter.
	 */
	public String[] bstb = new String[26];
	public String[] bstbx = new String[26];
	
	public Button	btnLos,
					btnNext,
					btnStop;
	public TextView tvBstb, tvOben;

	//************* Animation
	public int bstbcounter = 0;
	/**
	 * Milliseconds elapsed while shuffling, then reused as the seconds left in the countdown.
	 */
	public int zeitcounter = 0;
	
	/**
	 * Shuffle length in milliseconds, drawn anew on each los call.
	 */
	public int zzeit;

	public Handler h;

	/**
	 * Index into bstb and bstbx of the letter drawn for the current round.
	 */
	public int zufall;
	
	public int zeit;

	public MediaPlayer mpZonk;
	
	//************* Sprach Ausgabe
	public TextToSpeech tts;
	/**
	 * Set by onInit. The shuffle does not stop until this is true, so the letter is never spoken
	 * before the engine has been initialised.
	 */
	public boolean ttsinit = false;
	
	//************* Einstellungen
	public boolean ignore = false;
	public boolean land    = false;
	
	//************* Werbung
    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";	
	public InterstitialAd interstitial;
	/**
	 * Letters drawn so far, joined into one string; with ignore on, a draw that matches any letter
	 * here is repeated.
	 */
	public String used = "";
	public boolean adloaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		holeEinstellungen();
		
		if (land) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_spiel_starten);

		setBstb();
		
		tvBstb = (TextView)findViewById(R.id.tvBstb);
		tvOben = (TextView)findViewById(R.id.tvOben);
		
		btnLos  = (Button)findViewById(R.id.btnLos);
		btnNext = (Button)findViewById(R.id.btnNext);
		btnStop = (Button)findViewById(R.id.btnStop);
		
		mpZonk = MediaPlayer.create(this, R.raw.timeover);
		
		h = new Handler();

		tts = new TextToSpeech(this, this);	
			
		// Stays hidden until the ad listener below shows it, so a round cannot start while the ad
		// is loading.
		btnLos.setVisibility(View.INVISIBLE);			
		
		adloaded = false;
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AD_UNIT_ID);
		
		AdRequest.Builder adRequest = new AdRequest.Builder();
		
		interstitial.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{   
				adloaded = true;
			    // The ad is shown as soon as it loads, and Los becomes visible only once the ad is
			    // closed.
			    interstitial.show();
			}		
			
			@Override
			public void onAdClosed()
			{	
				btnLos.setVisibility(View.VISIBLE);				
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				adloaded = false;
				btnLos.setVisibility(View.VISIBLE);
			}
		});				
		interstitial.loadAd(adRequest.build());			
	}

	//***** Buchstaben setzen
	public void setBstb()
	{
		bstb[0] = "A";
		bstb[1] = "B";
		bstb[2] = "C";
		bstb[3] = "D";
		bstb[4] = "E";
		bstb[5] = "F";
		bstb[6] = "G";
		bstb[7] = "H";
		bstb[8] = "I";
		bstb[9] = "J";
		bstb[10] = "K";
		bstb[11] = "L";
		bstb[12] = "M";
		bstb[13] = "N";
		bstb[14] = "O";
		bstb[15] = "P";
		bstb[16] = "Q";
		bstb[17] = "R";
		bstb[18] = "S";
		bstb[19] = "T";
		bstb[20] = "U";
		bstb[21] = "V";
		bstb[22] = "W";
		bstb[23] = "X";
		bstb[24] = "Y";
		bstb[25] = "Z";
		
		bstbx[0] = getString(R.string.a);
		bstbx[1] = getString(R.string.b);
		bstbx[2] = getString(R.string.c);
		bstbx[3] = getString(R.string.d);
		bstbx[4] = getString(R.string.e);
		bstbx[5] = getString(R.string.f);
		bstbx[6] = getString(R.string.g);
		bstbx[7] = getString(R.string.h);
		bstbx[8] = getString(R.string.i);
		bstbx[9] = getString(R.string.j);
		bstbx[10] = getString(R.string.k);
		bstbx[11] = getString(R.string.l);
		bstbx[12] = getString(R.string.m);
		bstbx[13] = getString(R.string.n);
		bstbx[14] = getString(R.string.o);
		bstbx[15] = getString(R.string.p);
		bstbx[16] = getString(R.string.q);
		bstbx[17] = getString(R.string.r);
		bstbx[18] = getString(R.string.s);
		bstbx[19] = getString(R.string.t);
		bstbx[20] = getString(R.string.u);
		bstbx[21] = getString(R.string.v);
		bstbx[22] = getString(R.string.w);
		bstbx[23] = getString(R.string.x);
		bstbx[24] = getString(R.string.y);
		bstbx[25] = getString(R.string.z);
	}
	
	//***** Knöpfe 1
	public void los(View v)
	{
		tvOben.setText("");
		btnLos.setVisibility(View.INVISIBLE);
		btnNext.setVisibility(View.INVISIBLE);
		btnStop.setVisibility(View.INVISIBLE);
		
		Random rnd = new Random();
		zufall = rnd.nextInt(26);
		
		// At this point used holds at most 25 letters, because of the reset below, so this redraw
		// loop always finds a free letter.
		if (ignore) while (used.contains(bstb[zufall])) zufall = rnd.nextInt(26);
		
		
		used += bstb[zufall];
		// reset once every letter has been drawn, otherwise the loop above never ends
		if (used.length() >= 26) used = "";

		
		bstbcounter = 0;
		zeitcounter = 0;
		// Yields 3000, 4000, 5000 or 6000 ms, which at 100 ms per tick is 30 to 60 shuffle ticks.
		zzeit = (rnd.nextInt(4) + 3) * 1000;
		
		h.post(runnableBstb);
	}

	public void zufallfertig()
	{
		// Drops any pending shuffle tick before the countdown is scheduled on the same Handler.
		h.removeCallbacksAndMessages(null);
		h.removeCallbacksAndMessages(0);
		
		tvBstb.setText(bstb[zufall]);
		String laber1 = bstb[zufall];
		String laber2 = getString(R.string.wie);
		String laber3 = bstbx[zufall];
		// QUEUE_FLUSH drops pending speech. The text spoken is the letter,
		// the wie string and the letter's word.
		tts.speak(laber1 + "," + laber2 + "," + laber3, TextToSpeech.QUEUE_FLUSH, null);
		
		// zeitcounter switches from milliseconds to seconds here; the first countdown tick runs
		// 2500 ms later, while the letter is being spoken.
		zeitcounter = zeit;
		h.postDelayed(runnableZeit, 2500);
	}
	
	public void zeitfertig()
	{
		mpZonk.start();
		h.removeCallbacksAndMessages(null);
		h.removeCallbacksAndMessages(0);
		
		btnNext.setVisibility(View.VISIBLE);
		btnStop.setVisibility(View.VISIBLE);
	}	
	
	@Override
	public void onInit(int status)
	{
		tts.setLanguage(getResources().getConfiguration().locale);
		ttsinit = true;
	}	
	
	@Override
	public void onDestroy()
	{
	    super.onDestroy();
	    // Releases the speech engine, the pending ticks and the sound when the activity is
	    // destroyed.
	    tts.shutdown();
	    h.removeCallbacksAndMessages(null);
	    mpZonk.release();
	}	
	
    public void schreibeEinstellungen()
    {
		SharedPreferences pref = getSharedPreferences("EINSTELLUNGEN", MODE_PRIVATE); 
		SharedPreferences.Editor editor = pref.edit();

		editor.putInt("ZEIT", zeit);
		editor.putBoolean("IGNORE", ignore);
		editor.commit();
    }
    public void holeEinstellungen()
    {
		SharedPreferences pref = getSharedPreferences("EINSTELLUNGEN", MODE_PRIVATE); 
		zeit = pref.getInt("ZEIT", 45);
		ignore = pref.getBoolean("IGNORE", false);
		land = pref.getBoolean("LAND", false);
    }	
    
    //**************** Knöpfe 2
    public void stop(View v)
    {
    	Intent intent = new Intent(SpielStartenActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
    }
   
	@Override
	public void onBackPressed()
	{
		// Pending ticks are removed first so neither Runnable updates the views after the activity
		// finishes.
		h.removeCallbacksAndMessages(null);
		h.removeCallbacksAndMessages(0);  
    	
		Intent intent = new Intent(SpielStartenActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	//***************** RUNNABLE'S
	private Runnable runnableBstb = new Runnable()
	{
		@Override
		public void run()
		{
			// Increments before drawing, so the display runs B to Z, then A, wrapping index 25
			// back to 0.
			bstbcounter++;
			if (bstbcounter > 25) bstbcounter = 0;
			
			zeitcounter += 100;
			
			tvBstb.setText(bstb[bstbcounter]);			
			
			// Stops once the drawn time has passed and speech is ready; until then it keeps
			// shuffling every 100 ms, even past zzeit.
			if (zeitcounter >= zzeit & ttsinit) zufallfertig();
			else h.postDelayed(this, 100);
		}
	};

	private Runnable runnableZeit = new Runnable()
	{
		@Override
		public void run()
		{
			// Shows the drawn letter in the top view while the large view turns into the
			// countdown.
			tvOben.setText(bstb[zufall]); //Buchstabe
			
			// Decrements before display: with zeit 45 the first tick shows 44 and the 45th tick
			// shows 0 and ends the round.
			zeitcounter--;
			
			String time = Integer.toString(zeitcounter);		
			
			// Speaks only 3, 2 and 1, and QUEUE_FLUSH cuts off anything still being spoken.
			if (zeitcounter < 4 & zeitcounter > 0) tts.speak(time, TextToSpeech.QUEUE_FLUSH, null);
			
			tvBstb.setText(time);
				
			// At zero the round ends; otherwise the next tick runs one second later.
			if (zeitcounter <= 0) zeitfertig();
			else h.postDelayed(this, 1000);
		}
	};	
}
