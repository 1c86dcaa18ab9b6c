/*
 * Static helpers with no shared state: random integers, an element-wise comparison of int arrays,
 * and a toast whose default layout gets an icon inserted beside its text.
 */
package com.elnoro.trickyrooms.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public final class GeneralUtil {

	private GeneralUtil() {
	   
	}
	
	/**
	 * Returns 0 to iMax-1, and iMax must be positive or nextInt throws.
	 */
	public static int GetRandom(int iMax)
	{
		return new Random().nextInt(iMax);
	}
	
	/**
	 * Returns a value from iMinrange up to iMax-1, e.g. (10, 3) gives 3 to 9, and iMax must exceed
	 * iMinrange.
	 */
	public static int GetRandom(int iMax,int iMinrange)
	{
		return iMinrange + new Random().nextInt(iMax - iMinrange);
	}
	
	public static boolean ArrayCompare(int[] array1, int[] array2) {

	    // The same reference, including both arrays being null, counts as equal, while a single
	    // null counts as unequal.
	    if(array1 == array2)
	      return true;

	    if(array1 == null || array2 == null)
	      return false;

	    // Compare length
	    int length = array1.length;
	    if(array2.length != length)
	      return false;

	    for(int i=0; i<length; i++)
	      if(array1[i] !=array2[i])
	        return false;

	    return true;    
	  }
	
	 public static Toast makeImageToast(Context context, int imageResourceId, CharSequence text, int duration) {
	        Toast toast = Toast.makeText(context, text, duration);
	        View toastView = toast.getView();
	        LinearLayout group = null;
	        TextView message = null;

	        // The icon is added only when the toast view is a LinearLayout holding exactly one
	        // TextView; otherwise the plain toast is returned unchanged.
	        if (toastView instanceof LinearLayout) {
	            group = (LinearLayout) toastView;
	            if (group.getChildCount() == 1) {
	                View child = group.getChildAt(0);
	                if (child instanceof TextView) {
	                    message = (TextView) child;
	                }
	            }
	        }

	        if (group != null && message != null) {
	            ViewGroup.LayoutParams params = message.getLayoutParams();
	            ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
	            float factor = context.getResources().getDisplayMetrics().density;
	            // Converts 50 dp and 15 dp to pixels with rounding, so at density 1.5 these give
	            // 75 px and 23 px.
	            int imageDim = (int) (50 * factor + 0.5f);
	            int imagePadding = (int) (15 * factor + 0.5f);

	            ImageView image = new ImageView(context);
	            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageDim, imageDim);
	            lp.setMargins(0, 0, imagePadding, 0);
	            lp.gravity = Gravity.CENTER_VERTICAL;

	            image.setImageResource(imageResourceId);
	            image.setLayoutParams(lp);

	            // Switching the layout to horizontal and inserting at index 0 places the image to
	            // the left of the centred text.
	            group.setOrientation(LinearLayout.HORIZONTAL);
	            group.addView(image, 0);
	        }
	        return toast;
	    }
}
