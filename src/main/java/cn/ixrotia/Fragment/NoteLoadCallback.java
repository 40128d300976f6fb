/*
 * Request callback for NoteFragment: buildParams fills the query for the current user, and
 * handleResponse writes the reply into the fragment's adapter, the static favCount and the empty
 * view, then refreshes the main screen's note title when allowed.
 */
package cn.ixrotia.Fragment;

import android.view.View;

import cn.ixrotia.MainActivity;
import cn.ixrotia.MainApplication;
import cn.ixrotia.Util.CommonUtil;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the logged-in user's favourites into the notes list and updates the note count.
 */
class NoteLoadCallback extends CommonUtil.ApiRequest {

    final NoteFragment fragment;

    NoteLoadCallback(NoteFragment noteFragment, String url, Exception e) {
        super(url, e);
        fragment = noteFragment;
    }

    @Override
    public RequestParams buildParams(RequestParams params) {
        params.put("action", "v1");
        params.put("uid", MainApplication.getInstance().getUserToken());
        // A single request for page 1 with maxsize 100; no later pages are ever asked for.
        params.put("page", "1");
        params.put("maxsize", "100");
        params.put("classid", "0");
        return params;
    }

    @Override
    public void handleResponse(JSONObject jsonObject) {
        try {
            JSONArray array = jsonObject.getJSONArray("msg");
            fragment.adapter.setData(array);
            // favCount is static, so it is shared by every NoteFragment and keeps its value across
            // fragment instances.
            NoteFragment.favCount = fragment.adapter.getCount();
            fragment.emptyInfoLayout.setVisibility(NoteFragment.favCount == 0 ? View.VISIBLE : View.GONE);
            // 笔记页正在显示时才改标题
            if (fragment.getUserVisibleHint() && fragment.getActivity() instanceof MainActivity)
                ((MainActivity) fragment.getActivity()).updateNoteTitle();
        } catch (Exception e) {
            // A reply without a msg array fails before anything changes, so the list, the count
            // and the empty view keep their old state and only a log line with the URL remains.
            com.orhanobut.logger.Logger.e(getUrl() + "\n" + CommonUtil.getExceptionDetail(e));
        }
    }
}
