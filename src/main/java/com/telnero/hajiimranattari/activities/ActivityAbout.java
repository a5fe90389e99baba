/*
 * Shows the about menu and sends each tap to another screen. The three about rows open the paged
 * details screen at their own index, and the mureed row opens the web screen with a key. The
 * spiritual life row opens its screen only when a connection is found and shows an error dialog
 * otherwise. onCreate makes sure the database is open before the views are wired.
 */
package com.telnero.hajiimranattari.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.database.DatabaseAdapter;
import com.telnero.hajiimranattari.reusableviews.Dialogs;
import com.telnero.hajiimranattari.reusableviews.Toolbar;
import com.telnero.hajiimranattari.utilities.Connectivity;
import com.telnero.hajiimranattari.utilities.SharedPreferencesFunctions;

public class ActivityAbout extends BaseDownloadingActivity {

	private final String LOG_TAG = getClass().getSimpleName();
	
	private void initializeView() {
		// The about pages in the order of their rows in the about table.
		int[] pages = {R.id.aboutIntroduction, R.id.aboutBiography, R.id.aboutServices};
		for (int i = 0; i < pages.length; i++) {
			// A final copy of the loop index, because the listener runs later and needs its row's
			// value fixed; for example, tapping aboutServices passes 2.
			final int pos = i;
			findViewById(pages[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startAboutDetailsActivity(pos);
				}
			});
		}
		findViewById(R.id.aboutMureed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startMureedActivity();
			}
		});
		findViewById(R.id.aboutSpiritualLife).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSpiritualLifeActivity();
			}
		});
	}
	
	private void startAboutDetailsActivity(int pos) {
		Intent intent = new Intent(this, ActivityAboutDetails.class);
		intent.putExtra("position", pos);
		startActivity(intent);
	}
	
	private void startMureedActivity() {
		Intent intent = new Intent(this, ActivityWeb.class);
		intent.putExtra("key", "mureed");
		startActivity(intent);
	}
	private void startSpiritualLifeActivity() {
		if (Connectivity.isInternetOn(this, true)) {
			startActivity(new Intent(this, ActivitySpiritualLife.class));
		} else {
			Dialogs.showMessageDialog(this, "Error!", "No Internet Connection!");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		// Opens the shared database only when it is not yet available, so coming back to this
		// screen does not initialise it again.
		if (!DatabaseAdapter.isDatabaseAvailable())
			DatabaseAdapter.init(this);
			
		//set Toolbar
		Toolbar toolbar = new Toolbar("", this);
		toolbar.initializeView();
		
		SharedPreferencesFunctions.getApplicationLanguage(this);
		
		initializeView();
	}
}
