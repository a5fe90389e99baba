/*
 * Shows the static about screen from the aboutdi layout and adds the shared toolbar titled "About
 * Us". It keeps no state and loads no data.
 */
package com.telnero.hajiimranattari.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.reusableviews.Toolbar;

public class AboutDI extends AppCompatActivity {
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutdi);
		
		//set Toolbar
		Toolbar toolbar = new Toolbar("About Us", this);
		toolbar.initializeView();
	}
}
