package com.oblatia.spanish.currentAdapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.oblatia.spanish.currentFragment.MyFragment;
import com.oblatia.spanish.fragment.HomeFragment;
import com.oblatia.spanish.fragment.StudyFragment;
import com.oblatia.spanish.fragment.TranslateFragment;

public class MainPager2Adapter extends FragmentStateAdapter {

    public static int ONE = 0;
    public static int TWO = 1;
    public static int THREE = 2;
    public static int FOUR = 3;
    /**
     * The array is static, so every new adapter overwrites positions 0 to 3 with fresh Home,
     * Translate, Study and My fragments. The item count is therefore always 4.
     */
    private static final SparseArray<Fragment> arr = new SparseArray<Fragment>() ;


    public MainPager2Adapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        arr.put(ONE , new HomeFragment()) ;
        arr.put(TWO , new TranslateFragment()) ;
        arr.put(THREE , new StudyFragment()) ;
        arr.put(FOUR , new MyFragment()) ;
    }

    @Override
    public Fragment createFragment(int position) {
        return arr.get(position) ;
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }
}
