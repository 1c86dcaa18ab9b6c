/*
 * Lists six halls side by side in a horizontal scroll, one hall per block of five levels, and
 * opens LevelsMenu for the hall that is picked. The hall being played comes from the "LEVEL"
 * extra, and the furthest unlocked hall comes from the stored level preference. Halls past that
 * get no click listener and a plain box background. Item sizes come from SetItemWidth, and the
 * first focus event uses that width to scroll the current hall into view.
 */
package com.elnoro.trickyrooms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnoro.trickyrooms.utils.util_screen;
import com.elnoro.trickyrooms.utils.util_sdk;
import com.elnoro.trickyrooms.utils.util_sharedprf;

import java.io.IOException;
import java.io.InputStream;

public class HallsActivity extends Activity {

	/**
	 * Stays 1 when no extras arrive; a click overwrites it before LevelsMenu starts.
	 */
	private int m_iCurrentLevel = 1;
	private int m_iCurrentWorld = 1;
	private static final int c_NumOfDoors = 5;
	private static final int c_NUM_OF_HALLS = 6;
	private int m_iImageW = 0;
	private boolean m_bFirstFocus = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle ext = getIntent().getExtras();
		String sVal;

		if ( ext!= null ) {
			sVal = ext.getString("LEVEL");
			m_iCurrentLevel = Integer.parseInt(sVal);
			// Maps a level to its hall of five: levels 1 to 5 give 1, and level 7 gives
			// ((7-1)/5)+1 = 2.
			m_iCurrentWorld = ((m_iCurrentLevel - 1) / c_NumOfDoors) + 1;
		}
		
		String sTotalLevel = util_sharedprf.GetSharedPreferences(this, GetConstantString(R.string.PRF_LEVEL), "1");
		int Totallevel = Integer.parseInt(sTotalLevel);
		// Highest hall reached; a stored level 12 gives ((12-1)/5)+1 = 3, which unlocks halls 1 to
		// 3.
		final int TotalWorld = ((Totallevel - 1) / c_NumOfDoors) + 1;

		setContentView(R.layout.activity_hall);

		int[] res = SetItemWidth();
		m_iImageW = res[0];
		
		LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout);

		for (int i=0; i < c_NUM_OF_HALLS; i++) {
			LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			View btn = layoutInflater.inflate(R.layout.hall_item, null);

			// The view is added first so that getLayoutParams returns LinearLayout params that can
			// then be resized.
			linearLayout1.addView(btn);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
			params.width = res[0];
			params.height = res[1];
			btn.setLayoutParams(params);

			// The tag is the 1-based hall number, which the click handler reads back.
			btn.setTag((i+1));

			LinearLayout ly = (LinearLayout) btn.findViewById(R.id.id_ly_bk);
			ImageView img = (ImageView) btn.findViewById(R.id.id_img_hall);

			Drawable d = null;
			// A missing image is only logged, and d stays null but is still passed to
			// setBackground.
			try {
				InputStream hall = getAssets().open("gfx/LevelsMenu/hall" + Integer.toString(i+1) + ".jpg");
				d = Drawable.createFromStream(hall, null);
				hall.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			util_sdk.setBackground(ly,d);

			// i is 0-based, so i <= TotalWorld - 1 unlocks exactly the halls reached.
			if ( i <= TotalWorld - 1) {

				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(HallsActivity.this, LevelsMenu.class);
						intent.putExtra("IsFromMainScreen",true);
						int iHall = (Integer) v.getTag();

			        	// A finished hall opens at its last level, which is its number times five,
			        	// and the furthest hall opens at the stored level; with a stored level 12,
			        	// hall 2 opens level 10 and hall 3 opens level 12.
			        	if ( iHall < TotalWorld )
			        		m_iCurrentLevel = iHall * c_NumOfDoors;
			    		else
			    			m_iCurrentLevel = Totallevel;

						intent.putExtra("LEVEL", Integer.toString(m_iCurrentLevel));
						startActivity(intent);
						finish();

					}
				});
			} else {
				util_sdk.setBackground(img,getResources().getDrawable(R.drawable.shape_with_only_solid_box));
			}

			// Only the current hall keeps the layout's image; every other hall has it cleared.
			if (i != m_iCurrentWorld - 1) {
				img.setImageBitmap(null);
			}
		}

	}

	@Override 
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Scrolling waits for the first focus, when item sizes are laid out, and runs once. For
		// hall 3 with a 400 px width it scrolls to 2*400 - 100 = 700, so a quarter of the previous
		// hall stays visible.
		if ( m_bFirstFocus ) {
			HorizontalScrollView hsv = (HorizontalScrollView)findViewById(R.id.scrollView);
			hsv.scrollTo(((m_iCurrentWorld-1)*m_iImageW) - m_iImageW/4,0);
			m_bFirstFocus = false;
		}
	} 

	@Override
	protected void onResume() {
		overridePendingTransition(R.anim.push_up_in, 0);
		super.onResume();
	}

	/**
	 * Each item is the screen size in dp divided by 1.5, minus 5 dp, returned in px as {width,
	 * height}; a 360 dp wide screen gives 360/1.5 - 5 = 235 dp.
	 */
	private int[] SetItemWidth() {
		Display display = getWindowManager().getDefaultDisplay(); 
		Point size = util_sdk.GetScreenSize(display);
		int w = size.x;
		int h = size.y;

		w = util_screen.pxToDp(w);
		h = util_screen.pxToDp(h);

		w = (int) (w/1.5f) - 5;
		h = (int) (h/1.5f) - 5;

		int[] temp = new int[2];
		temp[0] = util_screen.dpToPx(w);
		temp[1] = util_screen.dpToPx(h);

		return temp;
	}

	private String GetConstantString(int s) {
		return getResources().getString(s);
	}

}
