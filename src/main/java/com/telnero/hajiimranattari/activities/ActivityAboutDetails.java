/*
 * Shows the about entries as swipeable tabbed pages and opens at the page chosen on the about
 * menu. The entries come from the database in the saved app language. Views are looked up first,
 * then the pager is filled, then the position from the intent is applied.
 */
package com.telnero.hajiimranattari.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.adapters.AboutPagerAdapter;
import com.telnero.hajiimranattari.database.DatabaseAdapter;
import com.telnero.hajiimranattari.database.beans.AboutBean;
import com.telnero.hajiimranattari.pagetransform.AccordionTransformer;
import com.telnero.hajiimranattari.reusableviews.Toolbar;
import com.telnero.hajiimranattari.utilities.SharedPreferencesFunctions;
import com.telnero.hajiimranattari.view.SlidingTabLayout;

import java.util.List;

public class ActivityAboutDetails extends BaseDownloadingActivity {
	
	private ViewPager viewPager;
	private SlidingTabLayout mSlidingTabLayout;
	
	private void initializeViewPager() {
		String language = SharedPreferencesFunctions.getApplicationLanguage(this);
		// A null language means none is stored, so "en" is used; with no saved setting, the
		// English rows are loaded.
		List<AboutBean> list = DatabaseAdapter.getAboutBeanList(language == null ? "en" : language);
		AboutPagerAdapter adapter = new AboutPagerAdapter(getSupportFragmentManager(), list); 
		viewPager.setAdapter(adapter);
		mSlidingTabLayout.setViewPager(viewPager);
		
		viewPager.setPageTransformer(true, new AccordionTransformer());
		viewPager.setCurrentItem(0);
	}
	
	private void initializeViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPagerViewPager);
		mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_details);
		
		if (!DatabaseAdapter.isDatabaseAvailable())
			DatabaseAdapter.init(this);
		
		//set Toolbar
		Toolbar toolbar = new Toolbar("Introduction", this);
		toolbar.initializeView();

		// Expects the launching intent to carry a "position" extra; getExtras() returns null when
		// no extras were sent, and this call would then throw.
		int pos = getIntent().getExtras().getInt("position");
		
		initializeViews();
		initializeViewPager();
		// Must run after initializeViewPager, whose own setCurrentItem(0) would otherwise leave
		// the pager on the first page.
		viewPager.setCurrentItem(pos);
	}
	

}
