package com.sytarel.anliku.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sytarel.anliku.myview.ImgTabFragmentPagerAdapter;

/**
 * 同ImgTabFragmentPagerAdapter，添加方法叫addFragment。
 */
public class ViewPagerFragmentAdapter extends ImgTabFragmentPagerAdapter {
    public ViewPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        addFrag(fragment, title);
    }
}
