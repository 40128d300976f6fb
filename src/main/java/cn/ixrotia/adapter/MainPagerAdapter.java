/*
 * Supplies the three top-level pages of a ViewPager through FragmentPagerAdapter: position 0
 * creates MyFragment, 1 ClassFragment and 2 NoteFragment. getCount returns PAGE_COUNT, so the
 * pager asks only for positions 0 to 2.
 */
package cn.ixrotia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.ixrotia.Fragment.BaseFragment;
import cn.ixrotia.Fragment.ClassFragment;
import cn.ixrotia.Fragment.MyFragment;
import cn.ixrotia.Fragment.NoteFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must equal the number of cases in getItem().
     */
    public static final int PAGE_COUNT = 3;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        switch (position) {
            case 0:
                fragment = new MyFragment();
                break;
            case 1:
                fragment = new ClassFragment();
                break;
            case 2:
                fragment = new NoteFragment();
                break;
            default:
                // Any position outside 0 to 2 yields null.
                fragment = null;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
