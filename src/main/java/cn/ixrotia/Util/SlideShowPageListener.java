package cn.ixrotia.Util;

import android.support.v4.view.ViewPager;

/**
 * Keeps currentIndex on the page the user swiped to, so the timer continues from there.
 */
class SlideShowPageListener implements ViewPager.OnPageChangeListener {
    final SlideShowView slideShow;

    SlideShowPageListener(SlideShowView slideShow) {
        this.slideShow = slideShow;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        slideShow.currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
