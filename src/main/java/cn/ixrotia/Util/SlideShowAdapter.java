/*
 * PagerAdapter over SlideShowView's prebuilt ImageViews, with one page per image. Each page object
 * is the ImageView itself.
 */
package cn.ixrotia.Util;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class SlideShowAdapter extends PagerAdapter {
    final SlideShowView slideShow;

    SlideShowAdapter(SlideShowView slideShow) {
        this.slideShow = slideShow;
    }

    @Override
    public int getCount() {
        return slideShow.imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity test is enough because instantiateItem returns the view itself as the page
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = slideShow.imageViews.get(position);
        // The same ImageView instance is reused each time its page is instantiated, so destroyItem
        // must have removed it from the container before it is added again.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
