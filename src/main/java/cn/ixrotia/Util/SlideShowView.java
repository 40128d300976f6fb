package cn.ixrotia.Util;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Image carousel: a ViewPager over one ImageView per image, advanced every 4 s by SlideShowTask.
 */
public class SlideShowView extends FrameLayout {
    private static final long SLIDE_INTERVAL_MS = 4000;

    ViewPager viewPager;
    int currentIndex;
    List<ImageView> imageViews = new ArrayList<>();
    Handler handler = new SlideShowHandler(this);
    private Timer timer;

    public SlideShowView(Context context) {
        super(context);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDataList(int[] imageResIds) {
        List<ImageView> views = new ArrayList<>();
        for (int resId : imageResIds) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(resId);
            views.add(imageView);
        }
        imageViews = views;
        currentIndex = 0;

        if (viewPager == null) {
            viewPager = new ViewPager(getContext());
            viewPager.addOnPageChangeListener(new SlideShowPageListener(this));
            addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        viewPager.setAdapter(new SlideShowAdapter(this));

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // 没有图片时不轮播, 否则 SlideShowTask 会除以0
        if (!imageViews.isEmpty()) {
            timer = new Timer(true);
            timer.scheduleAtFixedRate(new SlideShowTask(this), SLIDE_INTERVAL_MS, SLIDE_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
