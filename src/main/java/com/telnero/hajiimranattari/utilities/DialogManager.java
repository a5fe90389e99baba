/*
 * Chooses a fixed dialog width in pixels from the current screen width, stepping up through width
 * bands.
 */
package com.telnero.hajiimranattari.utilities;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DialogManager {

	public static int getDialogWidth(Activity activity){
		int width = 400 ;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int currentScreenWidth = metrics.widthPixels;
		// Screens from 401 to 450 pixels keep the default 400; a 720-pixel screen falls in the 800
		// band and gets 600.
		if( currentScreenWidth <= 400){
			width = 320;
		}else if( currentScreenWidth > 450){
			if( currentScreenWidth <= 500){
				width = 450 ;
			}else if( currentScreenWidth <= 600){
				width = 500;
			}else if( currentScreenWidth <= 800){
				width = 600;
			}else if( currentScreenWidth <= 1000){
				width = 750;
			}else if( currentScreenWidth <= 1200){
				width = 950;
			}else{
				width = 1100;
			}
		}
		
		return width;
	}
}
