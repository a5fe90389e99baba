/*
 * Shows downloaded items on a two-page pager, with video at index 0 and audio at index 1. A switch
 * and a tappable container are two more ways to flip between the pages. onCreate makes sure the
 * database is ready first. initializeViews then binds the widgets and the container click handler,
 * and initializeViewPager attaches the adapter, the switch listener, the transformer and the
 * page-change listener. videoTabShown and the visibility of the two buttons follow the current
 * page, and the page-change listener keeps the switch and buttons in step with whatever moved the
 * pager.
 */
package com.telnero.hajiimranattari.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.adapters.DownloadPagerAdapter;
import com.telnero.hajiimranattari.database.DatabaseAdapter;
import com.telnero.hajiimranattari.fragments.AudioDownloadFrag;
import com.telnero.hajiimranattari.fragments.VideoDownloadFrag;
import com.telnero.hajiimranattari.pagetransform.AccordionTransformer;
import com.telnero.hajiimranattari.reusableviews.Toolbar;
import com.telnero.hajiimranattari.view.CustomSwitch;

public class ActivityDownloads extends BaseDownloadingActivity {

    private ViewPager viewPager;
    private CustomSwitch tabLayout;


    LinearLayout tabLayoutContainer;
    Button videoButton, audioButton;
    /**
     * Public so other code can tell which page is showing; starts true to match the pager's
     * initial page 0.
     */
    public boolean videoTabShown = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_viewpager);
        // The database is set up only when not already available, and before the views and
        // fragments that may read from it.
        if (!DatabaseAdapter.isDatabaseAvailable()) {
            DatabaseAdapter.init(this);
        }
        Toolbar toolbar = new Toolbar("Downloaded Items", this);
        toolbar.initializeView();
        initializeViews();
        initializeViewPager();
    }


    /**
     * Drives the switch-to-pager direction: unchecked selects page 0 (video) and checked selects
     * page 1 (audio); the pager-to-switch direction lives in onPageSelected.
     */
    private void createTabIcons() {
        tabLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }

            }
        });
    }

    /**
     * The order of addFrag calls fixes the page indices, Video at 0 and Audio at 1, which every
     * index check in this class relies on.
     */
    private void createViewPager(ViewPager viewPager) {
        DownloadPagerAdapter adapter = new DownloadPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new VideoDownloadFrag(), "Video");
        adapter.addFrag(new AudioDownloadFrag(), "Audio");
        viewPager.setAdapter(adapter);
    }


    private void initializeViewPager() {
        createViewPager(viewPager);
        createTabIcons();
        // The first argument asks the pager to draw pages in reverse order while the accordion
        // transform runs.
        viewPager.setPageTransformer(true, new AccordionTransformer());
        // Starting on page 0 matches videoTabShown being true and the initial button visibility
        // set in initializeViews.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe or a tap on the container moves the switch with the page.
                tabLayout.setChecked(position == 1);
                // Only the button naming the current page stays visible; INVISIBLE keeps the
                // hidden one's space in the layout.
                if (position == 0) {
                    videoTabShown = true;
                    audioButton.setVisibility(View.INVISIBLE);
                    videoButton.setVisibility(View.VISIBLE);
                } else {
                    videoTabShown = false;
                    audioButton.setVisibility(View.VISIBLE);
                    videoButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initializeViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPagerViewPager);
        tabLayout = (CustomSwitch) findViewById(R.id.tabs);
        tabLayoutContainer = (LinearLayout) findViewById(R.id.tab_layout);
        videoButton = (Button) findViewById(R.id.video_btn);
        audioButton = (Button) findViewById(R.id.audio_btn);
        videoButton.setVisibility(View.VISIBLE);
        audioButton.setVisibility(View.INVISIBLE);
        // Devices without a phone radio get 40-unit button text instead of the layout's default
        // size.
        if (isTab()) {
            videoButton.setTextSize(40.0f);
            audioButton.setTextSize(40.0f);
        }

        // Each tap flips to the other page, with videoTabShown deciding the direction: from video
        // (true) it goes to page 1, otherwise back to page 0.
        tabLayoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoTabShown) {
                    videoTabShown = false;
                    viewPager.setCurrentItem(1);
                    audioButton.setVisibility(View.VISIBLE);
                    videoButton.setVisibility(View.INVISIBLE);
                } else {
                    videoTabShown = true;
                    viewPager.setCurrentItem(0);
                    audioButton.setVisibility(View.INVISIBLE);
                    videoButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Treats any device whose phone type is PHONE_TYPE_NONE, such as one with no cellular radio,
     * as a tablet.
     */
    public boolean isTab() {
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }


}
