/*
 * Builds and handles the comment post made after CommentSubmitClickListener has checked the input.
 * buildParams fills the request from the item id in the activity's intent, the stored user token
 * and the text in commentInput. handleResponse then resets the input and reloads the comment list.
 */
package cn.ixrotia.Activity;

import android.view.View;

import cn.ixrotia.MainApplication;
import cn.ixrotia.Util.CommonUtil;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class CommentPostRequestCallback extends CommonUtil.ApiRequest {

    final CommentSubmitClickListener clickListener;

    CommentPostRequestCallback(CommentSubmitClickListener clickListener, String url, Exception e) {
        super(url, e);
        this.clickListener = clickListener;
    }

    /**
     * Overrides the CommonUtil.ApiRequest hook; every value except the id, token and comment text
     * is a fixed string.
     */
    @Override
    public RequestParams buildParams(RequestParams params) {
        params.put("action", "v1");
        params.put("aid", clickListener.activity.getIntent().getStringExtra("id"));
        params.put("fromuid", MainApplication.getInstance().getUserToken());
        params.put("comt", clickListener.activity.commentInput.getText().toString());
        params.put("fid", "0");
        params.put("tfid", "0");
        params.put("touid", "0");
        params.put("class", "5");
        return params;
    }

    @Override
    public void handleResponse(JSONObject jsonObject) {
        // Reset order is: empty the box, drop its focus, hide the container, then reload the
        // comments so the new one appears.
        clickListener.activity.commentInput.setText("");
        clickListener.activity.commentInput.clearFocus();
        clickListener.activity.commentContainer.setVisibility(View.GONE);
        clickListener.activity.loadComments();
    }
}
