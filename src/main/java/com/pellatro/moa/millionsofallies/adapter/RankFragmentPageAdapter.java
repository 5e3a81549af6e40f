/*
 * Supplies a FragmentPagerAdapter with a fixed list of fragments, one page per list entry, with
 * each position mapping straight to a list index.
 */
package com.pellatro.moa.millionsofallies.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class RankFragmentPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private FragmentManager mFragmentManager;

    public RankFragmentPageAdapter(@NonNull FragmentManager fm,
                                   List<Fragment> fragments) {
        // Calls the FragmentPagerAdapter constructor that takes no behavior flag.
        super(fm);
        this.mFragments = fragments;
    }

    /**
     * This constructor leaves mFragments null, so getItem and getCount throw unless the list is set
     * some other way.
     */
    public RankFragmentPageAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }
    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position is used directly as the list index, so it must lie in 0 to getCount() - 1.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

}
