/*
 * Captures the pixel size of an activity's default display in two fields, filled by the
 * constructor from DisplayMetrics and overwritten by whichever Calculate method is called later.
 * The dp getters divide those fields by the activity's current density, and getScreenType buckets
 * that density. getInstance builds a new object on every call, so nothing is shared between
 * callers.
 */
package com.at.virbac.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class DeviceScreenSize {
	
	private static final String TAG = "V_" + DeviceScreenSize.class.getSimpleName();
	
	private int height_inPx, width_inPx; 
	private Activity activity;
	
	private DeviceScreenSize(Activity activity) {
		
		// Frame 0 is this constructor, so frame 1 is its caller; the constructor is private and
		// only getInstance calls it, so that frame belongs to this class.
		Log.d(TAG, "callerClassName: "
				+ new Exception().getStackTrace()[1].getClassName());
			
		this.activity = activity;
		
		CalculateScreenSizeFromMetrics();
	}
	
	public static DeviceScreenSize getInstance(Activity thisActivity) {
		return new DeviceScreenSize(thisActivity);
	}
	
	
	@SuppressLint("NewApi") 
	public void CalculateScreenSizeCompat() {
		 Point size = new Point();
		 final WindowManager w = activity.getWindowManager();
		 // getSize exists from Honeycomb on; older devices fall back to Display.getWidth and
		 // getHeight.
		 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			 w.getDefaultDisplay().getSize(size);
			 width_inPx = size.x;
			 height_inPx = size.y;
		 }else {
			 Display d = w.getDefaultDisplay();
			 width_inPx = d.getWidth();
			 height_inPx = d.getHeight();
		 }
	}

	public void CalculateScreenSizeFromDisplay() {
		 Display display = activity.getWindowManager().getDefaultDisplay(); 
		
	        Point size = new Point();
	        display.getSize(size);
	        width_inPx = size.x;
	        height_inPx = size.y;
	}

	public void CalculateScreenSizeFromMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	
        height_inPx = metrics.heightPixels;
        width_inPx = metrics.widthPixels;
	}

	public int getHeightInPx() {
		return height_inPx;
	}
	
	public int getWidthInPx() {
		return width_inPx;
	}
	
	/**
	 * At density 3.0, 1920 px gives 640 dp.
	 */
	public float getHeightInDp() {

		return height_inPx / activity.getResources().getDisplayMetrics().density;
		
	}
	public float getWidthInDp() {
		
		return width_inPx / activity.getResources().getDisplayMetrics().density;
		
	}
	
	/**
	 * Checks thresholds from highest to lowest: density 2.625 is below 3.0 but at least 2.0, so it
	 * reports "xhdpi"; anything under 1.0, such as 0.75, is "ldpi".
	 */
	public String  getScreenType() {

		final double density = activity.getResources().getDisplayMetrics().density;

		String screenType = "";

		if (density >= 4.0)
		{
		    screenType = "xxxhdpi";
		}

		else if (density >= 3.0)
		{
		    screenType = "xxhdpi";
		}

		else if (density >= 2.0)
		{
		    screenType = "xhdpi";
		}

		else if (density >= 1.5)
		{
		    screenType = "hdpi";
		}

		else if (density >= 1.0)
		{
		    screenType = "mdpi";
		}

		else
		{
		    screenType = "ldpi";
		}
		
		return screenType;
	}
	
}
