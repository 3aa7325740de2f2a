/*
 * Edits the three game settings: round time in seconds, whether letters already drawn are left out
 * of later draws, and landscape mode. They are stored in the "EINSTELLUNGEN" preferences under
 * ZEIT, IGNORE and LAND, which the game screen reads when it starts. Stored values go into the
 * fields and from there into the widgets; the widgets are copied back and saved only when
 * backtomain runs.
 */
package com.galrovan.stadtlandfluss;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;

public class EinstellungenActivity extends Activity
{
	public NumberPicker npZeit;
	public CheckBox cbIgnore, cbLand;
	public int zeit = 45;
	public boolean ignore = false;
	public boolean land = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_einstellungen);
		
		// Must run before the widgets are set up, because their starting states are taken from
		// these fields.
		holeEinstellungen();

		npZeit = (NumberPicker)findViewById(R.id.npZeit);
		// Limits the selectable round time to 10 to 120 seconds.
		npZeit.setMinValue(10);
		npZeit.setMaxValue(120);
		npZeit.setValue(zeit);
		
		cbIgnore = (CheckBox)findViewById(R.id.cbIgnorieren);
		cbIgnore.setChecked(ignore);
		cbLand = (CheckBox)findViewById(R.id.cbLand);
		cbLand.setChecked(land);		
	}	
	
    public void schreibeEinstellungen()
    {
		SharedPreferences pref = getSharedPreferences("EINSTELLUNGEN", MODE_PRIVATE); 
		SharedPreferences.Editor editor = pref.edit();

		editor.putInt("ZEIT", zeit);
		editor.putBoolean("IGNORE", ignore);
		editor.putBoolean("LAND", land);
		// commit writes synchronously, so the values are stored before the main screen is started
		// below.
		editor.commit();
    }
    public void holeEinstellungen()
    {
		SharedPreferences pref = getSharedPreferences("EINSTELLUNGEN", MODE_PRIVATE); 
		zeit = pref.getInt("ZEIT", 45);
		ignore = pref.getBoolean("IGNORE", false);
		land = pref.getBoolean("LAND", false);
    }	
	
    public void backtomain(View v)
    {
		zeit = npZeit.getValue();
		ignore = cbIgnore.isChecked();
		land = cbLand.isChecked();
    	schreibeEinstellungen();
    	
    	Intent intent = new Intent(EinstellungenActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
    }
    
	@Override
	public void onBackPressed()
	{
    	// Returns to the main screen without reading the widgets, so any changes made here are
    	// discarded.
    	Intent intent = new Intent(EinstellungenActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}    
}
