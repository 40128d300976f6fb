/*
 * setDataList builds one page per image and the pager, then starts a timer whose SlideShowTask
 * moves the carousel on. currentIndex is shared with SlideShowPageListener, which updates it when
 * the user swipes. Detaching from the window cancels the timer.
 */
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
    /**
     * Index of the page on screen; SlideShowPageListener writes it when a page is selected.
     */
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
        // One ImageView per resource id, kept in the given order; CENTER_CROP makes each image
        // fill its page.
        for (int resId : imageResIds) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(resId);
            imageViews.add(imageView);
        }
        viewPager = new ViewPager(getContext());
        viewPager.addOnPageChangeListener(new SlideShowPageListener(this));
        viewPager.setAdapter(new SlideShowAdapter(this));
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // A daemon timer thread, so it never keeps the process alive; its tasks run on that
        // thread, not the UI thread.
        timer = new Timer(true);
        // The first advance comes after 4000 ms, then one every 4000 ms at a fixed rate.
        timer.scheduleAtFixedRate(new SlideShowTask(this), SLIDE_INTERVAL_MS, SLIDE_INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the timer thread once the view leaves the window; a cancelled
        // Timer cannot be restarted.
        timer.cancel();
    }
}
