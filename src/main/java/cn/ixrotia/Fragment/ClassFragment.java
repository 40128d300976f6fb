/*
 * Shows the class tab: a slideshow of two fixed ad images above four class entries. Each entry
 * opens the class detail screen through one shared click listener.
 */
package cn.ixrotia.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ixrotia.R;
import cn.ixrotia.Util.SlideShowView;

public class ClassFragment extends BaseFragment {

    private SlideShowView slideShow;
    private LinearLayout inductionLayout;
    private LinearLayout increaseLayout;
    private LinearLayout impromptuLayout;
    private LinearLayout jazzLayout;

    /**
     * One listener serves all four entries and tells them apart by view id, so a new entry needs a
     * matching case in ClassItemClickListener.
     */
    View.OnClickListener itemClickListener = new ClassItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class, container, false);
        // Must run first, since initSlideShow and bindClickListeners use the fields it fills.
        bindViews(view);
        initSlideShow();
        bindClickListeners();
        return view;
    }

    private void bindViews(View view) {
        slideShow = (SlideShowView) view.findViewById(R.id.slide);
        inductionLayout = (LinearLayout) view.findViewById(R.id.class_induction);
        increaseLayout = (LinearLayout) view.findViewById(R.id.class_increase);
        impromptuLayout = (LinearLayout) view.findViewById(R.id.class_impromptu);
        jazzLayout = (LinearLayout) view.findViewById(R.id.class_jazz);
    }

    private void initSlideShow() {
        // Mipmap resource ids, shown in this order.
        int[] images = {R.mipmap.class_ad1, R.mipmap.class_ad};
        slideShow.setDataList(images);
    }

    private void bindClickListeners() {
        inductionLayout.setOnClickListener(itemClickListener);
        increaseLayout.setOnClickListener(itemClickListener);
        impromptuLayout.setOnClickListener(itemClickListener);
        jazzLayout.setOnClickListener(itemClickListener);
    }
}
