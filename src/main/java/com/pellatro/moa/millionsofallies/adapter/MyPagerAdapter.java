/*
 * Feeds a ViewPager from a list of fragments plus tab titles, both passed to the single
 * constructor. getItem returns the first fragment for any position past the list's end.
 * getPageTitle returns null when the titles are null or empty.
 */
package com.pellatro.moa.millionsofallies.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList = null;
    private List<String> titles;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragmentList = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // For example, with two fragments, position 4 returns fragment 0.
        return position < mFragmentList.size() ? mFragmentList.get(position) : mFragmentList.get(0);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null && titles.size() > 0) {

            // Titles are read by page position, so the title list must be at least as long as the
            // fragment list.
            return titles.get(position);
        }
        return null;
    }
}
