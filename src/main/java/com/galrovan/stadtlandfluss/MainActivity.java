/*
 * Start screen with two image buttons, one for the settings and one for a game. A tap detaches the
 * other button's listener, records the target in isEinstellungen and plays the updown animation on
 * the tapped image. onAnimationEnd then opens the recorded screen and finishes this one. onResume
 * attaches both click listeners again.
 */
package com.galrovan.stadtlandfluss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class MainActivity extends Activity implements View.OnClickListener, Animation.AnimationListener
{
	public Animation animUpDown;
	public ImageView ivEinstellungen, ivSpielStarten;
	/**
	 * Set before each animation starts and read when it ends: true opens the settings, false opens
	 * the game.
	 */
	public boolean isEinstellungen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ivEinstellungen = (ImageView)findViewById(R.id.ivEinstellungen);
		ivEinstellungen.setOnClickListener(this);
		
		ivSpielStarten = (ImageView)findViewById(R.id.ivSpielStarten);
		ivSpielStarten.setOnClickListener(this);
		
		animUpDown = AnimationUtils.loadAnimation(this, R.anim.updown);	
		animUpDown.setAnimationListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.ivEinstellungen) goEinstellungen();
		else if (v.getId() == R.id.ivSpielStarten) goSpielStarten();
	}

	public void goEinstellungen()
	{
		// Detaching the other button stops a tap on it during the animation from overwriting
		// isEinstellungen.
		ivSpielStarten.setOnClickListener(null);
		isEinstellungen = true;
		ivEinstellungen.startAnimation(animUpDown);
	}
	
	public void goSpielStarten()
	{
		ivEinstellungen.setOnClickListener(null);
		isEinstellungen = false;
		ivSpielStarten.startAnimation(animUpDown);
	}
	
	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		if (isEinstellungen)
		{
	    	Intent intent = new Intent(MainActivity.this, EinstellungenActivity.class);
			startActivity(intent);
		}
		else
		{
	    	Intent intent = new Intent(MainActivity.this, SpielStartenActivity.class);
			startActivity(intent);
		}
		// Finishing takes the start screen off the back stack; the other screens open it again
		// with a new intent when they return.
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{	
	}
	
	@Override
	public void onResume()
	{
	    super.onResume();
		ivEinstellungen.setOnClickListener(this);
		ivSpielStarten.setOnClickListener(this);		
	}
}
