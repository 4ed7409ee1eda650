/*
 * Supplies a ViewPager with fragments and their tab titles. They are kept in two parallel lists
 * that addFrag fills together, so index i in each list refers to the same page.
 */
package com.sytarel.anliku.myview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pages with titles, in addFrag order.
 */
public class ImgTabFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Parallel to mFragmentTitleList. Both lists grow only through addFrag, so their sizes stay
     * equal and getPageTitle stays in step with getItem.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ImgTabFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFrag(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
