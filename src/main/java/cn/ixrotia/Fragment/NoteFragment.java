/*
 * Shows the user's favorite lessons in a list and keeps a static favorite count that others read
 * through getFavCount. NoteLoadCallback loads the favorites when the fragment becomes visible
 * after a login, which the logged-in flag in MainApplication signals.
 */
package cn.ixrotia.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ixrotia.MainApplication;
import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;
import cn.ixrotia.adapter.SelectableLessonAdapter;

public class NoteFragment extends BaseFragment {

    public static final String LIST_FAV_PATH = "/document/list_fav.php";

    private ListView listView;
    /**
     * Only read and cleared in this class. When it is true, the next visibility change copies the
     * adapter's count into favCount.
     */
    boolean needsCountRefresh = false;
    LinearLayout emptyInfoLayout;
    SelectableLessonAdapter adapter;

    /**
     * Static, so the count is shared by all instances and kept when the fragment is recreated.
     */
    static int favCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note, container, false);
        bindViews(view);
        initAdapter();
        initListeners();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // LoginResponseHandler sets this flag, and clearing it right away means one reload per
            // login, not one per tab switch.
            if (MainApplication.getInstance().isLoggedIn()) {
                loadFavorites();
                MainApplication.getInstance().setLoggedIn(false);
            }
            if (needsCountRefresh) {
                needsCountRefresh = false;
                favCount = adapter.getCount();
            }
        } catch (Exception e) {
            // Any exception is logged, and the hint change still takes effect because super was
            // called first.
            com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
        }

    }

    public static int getFavCount() {
        return favCount;
    }

    private void loadFavorites() {
        new NoteLoadCallback(this, LIST_FAV_PATH, new Exception());
    }

    private void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.note_lv);
        emptyInfoLayout = (LinearLayout) view.findViewById(R.id.not_info);
    }

    private void initAdapter() {
        adapter = new SelectableLessonAdapter(getActivity(), R.layout.item_column_class);
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        listView.setOnItemClickListener(new NoteItemClickListener(this));
    }
}
