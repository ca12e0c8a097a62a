/*
 * Supplies a one-page ViewPager whose only page is a MainFragment.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed.
 */
package com.talnoza.network.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talnoza.network.ui.MainFragment;

public class WhitePagerAdapter extends FragmentPagerAdapter {
    private static final int NUM_PAGES = 1;

    public WhitePagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // getCount returns 1, so the pager only asks for position 0, which gets a new
        // MainFragment.
        switch (position) {
            case 0:
                // 实例化第一页的Fragment
                return new MainFragment();
            default:
                return null; // 默认情况下不应该发生
        }
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }
}
