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

    /**
     * Builds a new page for each position: 0 is MyFragment, 1 is ClassFragment and 2 is
     * NoteFragment. Any other position gives null.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragment cf;
        switch (position) {
            case 0:
                cf = new MyFragment();
                break;
            case 1:
                cf = new ClassFragment();
                break;
            case 2:
                cf = new NoteFragment();
                break;
            default:
                cf = null;
                break;
        }
        return cf;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
