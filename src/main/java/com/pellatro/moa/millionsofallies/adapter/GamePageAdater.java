/*
 * Feeds a ViewPager from a fixed list of fragments with optional tab titles. getItem falls back to
 * the first fragment when a position is past the list's end. getPageTitle returns null when no
 * titles were given or the title list is empty.
 */
package com.pellatro.moa.millionsofallies.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class GamePageAdater extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragmentList = null;
    private ArrayList<String> titles;

    public GamePageAdater(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragmentList = fragments;
    }

    public GamePageAdater(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        mFragmentList = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // For example, with three fragments, position 5 returns fragment 0.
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

            // Titles are indexed by page position, so the title list needs at least as many
            // entries as there are fragments.
            return titles.get(position);
        }
        return null;
    }
}
