/*
 * Supplies a ViewPager with one AboutFragment per AboutBean in the list, in list order, and uses
 * each bean's name as that page's tab title.
 */
package com.telnero.hajiimranattari.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telnero.hajiimranattari.database.beans.AboutBean;
import com.telnero.hajiimranattari.fragments.AboutFragment;

import java.util.List;

public class AboutPagerAdapter extends FragmentPagerAdapter {

    private List<AboutBean> list;

    public AboutPagerAdapter(FragmentManager fm, List<AboutBean> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment, and the bean travels as a Serializable argument under
        // the key "about_fragment_argument".
        AboutFragment fragment = new AboutFragment();

        AboutBean bean = list.get(position);

        Bundle bundle = new Bundle();
        bundle.putSerializable("about_fragment_argument", bean);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getName();
    }
}
