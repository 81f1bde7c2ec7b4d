package com.oblatia.spanish.currentAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.oblatia.spanish.currentFragment.MyFragment;
import com.oblatia.spanish.fragment.HomeFragment;
import com.oblatia.spanish.fragment.StudyFragment;
import com.oblatia.spanish.fragment.TranslateFragment;

public class MainPager2Adapter extends FragmentStateAdapter {

    public static int HOME = 0;
    public static int TRANSLATE = 1;
    public static int STUDY = 2;
    public static int MY = 3;

    public MainPager2Adapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Positions 0 to 3 are the Home, Translate, Study and My pages. Each call makes a new page, as
     * the adapter owns the pages it is given and may ask again for one it has removed.
     */
    @Override
    public Fragment createFragment(int position) {
        return position == HOME ? new HomeFragment() : position == TRANSLATE ? new TranslateFragment()
                : position == STUDY ? new StudyFragment() : new MyFragment();
    }

    @Override
    public int getItemCount() {
        return 4;
    }
}
