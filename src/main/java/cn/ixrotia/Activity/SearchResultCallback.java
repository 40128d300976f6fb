/*
 * Request callback for one keyword search. buildParams sends the keyword with page 1 and up to 100
 * results, and handleResponse adds each result, in array order, to SearchActivity's result
 * adapter. Each result's title is stored in resultMap against its id for later lookup on tap. The
 * first case-insensitive match of the keyword in the title is coloured red. A failure while
 * reading the response puts the no-results text in the empty view, shows it, and logs the URL and
 * the error.
 */
package cn.ixrotia.Activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.ixrotia.Util.CommonUtil;

import com.orhanobut.logger.Logger;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchResultCallback extends CommonUtil.ApiRequest {
    final SearchActivity activity;
    final String keyword;

    SearchResultCallback(SearchActivity activity, String url, Exception exception, String keyword) {
        super(url, exception);
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public RequestParams buildParams(RequestParams params) {
        params.put("action","v2");
        params.put("classid","0");
        params.put("page", "1");
        params.put("maxsize", "100");
        params.put("keyword", keyword);
        return params;
    }

    @Override
    public void handleResponse(JSONObject response) {
        try {
            JSONArray array = response.getJSONArray("msg");
            for (int i = 0; i < array.length(); i++) {
                // 将结果放到adapter中
                JSONObject obj = (JSONObject) array.get(i);
                String title = obj.getString("title");
                String id = obj.getString("id");
                activity.resultMap.put(title,id);
                // "关键字"高亮
                int idx1 = title.toLowerCase().indexOf(keyword.toLowerCase());
                // For example, keyword "java" in the title "Learn Java" gives idx1 6 and idx2 10,
                // so characters 6 to 9 turn red. With no match, idx1 is -1 and no span is set.
                int idx2 = idx1 + keyword.length();
                SpannableStringBuilder style = new SpannableStringBuilder(title);
                if (idx1 >= 0)
                    style.setSpan(new ForegroundColorSpan(Color.RED), idx1, idx2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 添加结果
                activity.resultAdapter.add(style);
            }
        } catch (Exception e) {
            activity.emptyView.setText("没有搜索到相应结果");
            activity.emptyView.setVisibility(View.VISIBLE);
            Logger.e(getUrl() + "\n" + CommonUtil.getExceptionDetail(e));
        }
    }
}
