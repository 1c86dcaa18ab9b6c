/*
 * Asks the user to rate the app. "Later" just closes the screen. "Rank" turns off the
 * PRF_RANK_SHOW preference, closes the screen, and then either opens a store page through RankApp
 * or shows a thanks toast, depending on which radio button is checked.
 */
package com.elnoro.trickyrooms;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.elnoro.trickyrooms.utils.util_sharedprf;

public class RankActivity extends Activity {

	
	@Override
	public void onCreate(final Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.RankGroup);
        
        Button btnClose=(Button)findViewById(R.id.Later);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "font/carterone.ttf");		

        btnClose.setTypeface(myFont);
     	btnClose.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
     	
     	
     	Button btnRank=(Button)findViewById(R.id.Rank);
    	btnRank.setTypeface(myFont);
    	btnRank.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				// Written before the selection is examined, so any press of Rank stores false,
				// whatever option is chosen.
				util_sharedprf.SetBooleanSharedPreferences(RankActivity.this, GetConstantString(R.string.PRF_RANK_SHOW), false);

				// finish only marks the activity to close, so the intent or toast below still runs
				// with this activity as its context.
				RankActivity.this.finish();
				Boolean bPlayRank=false;
				
				// getCheckedRadioButtonId returns -1 when nothing is checked. That case, like any
				// id other than radio0 or radio1, leaves bPlayRank false and leads to the thanks
				// toast.
				switch(radioGroup.getCheckedRadioButtonId())
				{
					case R.id.radio0:
					{
						bPlayRank=true;
						break;
					}
					case R.id.radio1:
					{
						bPlayRank=true;
						break;
					}
				}
				if(bPlayRank)
					RankActivity.this.RankApp();
				else
					Toast.makeText(RankActivity.this, GetConstantString(R.string.RANK_THANKS),Toast.LENGTH_LONG).show();
				
			}
		});
    }

	private String GetConstantString(int s)
	{	return getResources().getString(s);	}

	
	/**
	 * Tries a VIEW intent on the rank path first. If no installed app handles it, the same intent
	 * is retried with the install path, and if that also finds no handler a short error toast is
	 * shown.
	 */
	private void RankApp()
	{
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(GetConstantString(R.string.google_play_rank_path)));
        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
        	intent.setData(Uri.parse(GetConstantString(R.string.google_play_install_path)));
        	try
        	{
                startActivity(intent);
            }
            catch (ActivityNotFoundException e1)
            {
            	Toast.makeText(this, GetConstantString(R.string.RANK_ERROR), Toast.LENGTH_SHORT).show();
            }
        }
	}
}
