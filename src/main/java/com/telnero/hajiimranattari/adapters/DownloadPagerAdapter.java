/*
 * Backs a ViewPager with fragments and titles kept in two parallel lists. addFrag appends to both
 * together, so one index gives a page and its title, and getCount is the number of pages added.
 */
package com.telnero.hajiimranattari.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages in the order they are added, each with its title.
 */
public class DownloadPagerAdapter extends FragmentPagerAdapter {

    /**
     * fragments and titles stay the same length only because addFrag is the sole method that adds
     * to them.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public DownloadPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFrag(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
