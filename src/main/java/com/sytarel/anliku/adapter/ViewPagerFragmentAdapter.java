package com.sytarel.anliku.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sytarel.anliku.myview.ImgTabFragmentPagerAdapter;

/**
 * Same as ImgTabFragmentPagerAdapter, but the add method is called addFragment.
 */
public class ViewPagerFragmentAdapter extends ImgTabFragmentPagerAdapter {
    public ViewPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        addFrag(fragment, title);
    }
}
