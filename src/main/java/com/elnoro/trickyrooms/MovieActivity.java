/*
 * Plays a video bundled as a raw resource, shown at most once per install: the PRF_VIDEO_SHOW
 * preference is read and then set to false. A touch on the video, a playback error or the end of
 * the video closes the activity.
 */
package com.elnoro.trickyrooms;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elnoro.trickyrooms.utils.util_sharedprf;

public class MovieActivity extends Activity{

	VideoView m_vv;
	// ****************************************************************************
	// LOAD
	// ****************************************************************************
	@Override
	public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The preference defaults to true when it has never been written, so the first launch
        // plays the video.
        boolean isToPlay = util_sharedprf.GetBooleanSharedPreferences(this, GetConstantString(R.string.PRF_VIDEO_SHOW),true);
        if(isToPlay==false)
        	finish();
        
        //Set to false so it doesnt replay 
        util_sharedprf.SetBooleanSharedPreferences(this, GetConstantString(R.string.PRF_VIDEO_SHOW),false);
        setContentView(R.layout.activity_movie);
         
        m_vv = (VideoView)findViewById(R.id.videoView);
		// Builds an android.resource URI from the package name and the raw resource id, so the
		// video is read from the app's own resources.
		String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.intro;
		
		
		m_vv.setVideoURI( Uri.parse(uriPath) );
		m_vv.setMediaController(new MediaController(this));
		m_vv.start();
		
		m_vv.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) 
			{
				finish();
				return true;
			}
        });
		
		//Touch to Skip
		m_vv.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				finish();
				// Returning false leaves the touch unconsumed; the finish call alone ends the
				// screen.
				return false;
			}
		});
		
		//Exit when finished
		m_vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{

			@Override
			public void onCompletion(MediaPlayer mp) 
			{
				finish();
				
			}
		});
		
    }
		
	@Override
    public void onDestroy()
	{
		// Playback is stopped and the view suspended before the superclass teardown, so the player
		// is not left running after the activity goes away.
		m_vv.stopPlayback();
		m_vv.suspend();
		super.onDestroy();
	}
	
	private String GetConstantString(int s)
	{	return getResources().getString(s);	}


}
