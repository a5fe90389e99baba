/*
 * Builds one centred TextView tab per page of a ViewPager inside a horizontal strip and keeps the
 * highlight in step with the pager. setViewPager reads the adapter's page count and titles once,
 * so the pager must already have its adapter, and pages added later get no tab. A tap sets the
 * pager's page. The pager's page-change callback then calls selectTab, which restyles every tab
 * and scrolls the chosen one toward the middle.
 */
package com.telnero.hajiimranattari.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnero.hajiimranattari.R;

/**
 * A scrolling row of tabs, one per page title of a ViewPager. A tap opens its page, and the tab of
 * the shown page is highlighted and scrolled into view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only child of the scroll view. It holds the tabs in page order, so child index i is page
     * i, which selectTab relies on.
     */
    private final LinearLayout tabStrip;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport, together with a weight of 1 on each tab, makes a few tabs stretch to
        // share the whole width; many tabs overflow the width and scroll instead.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Clearing first lets setViewPager run again without doubling the tabs.
        tabStrip.removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            // Copied to a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(32, 24, 32, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the field rather than the parameter, so a tap drives whichever
                    // pager was set last.
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
        }
        // The highlight follows every page change, swipes included, not only taps on tabs.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Styles the tabs for the starting page at once, since no page-change event arrives for
        // the page already shown.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.orangeTextColor : R.color.whiteTextColor));
        }
        // getChildAt returns null for a position out of range, such as -1 or a pager with no
        // pages, and the scroll is then skipped.
        View selected = tabStrip.getChildAt(position);
        if (selected != null) {
            // Puts the tab's centre at the view's centre. For example, a 200 px tab at left 900 in
            // a 600 px view scrolls to 900 - (600 - 200) / 2 = 700. HorizontalScrollView clamps
            // values past either end.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
    }
}
