/*
 * Request callback that fetches the detail of one class-column item, whose id comes from the
 * activity's "id" intent extra, and shows the activity's loading view while the request runs.
 * handleResponse reads the "message" object and fills the title, content, view count and video
 * time. It then chooses a local or remote video address, draws the favourite state, loads
 * comments, starts playback and sets up the share content. Every step runs inside one try block,
 * so an exception while reading the response is logged with the request URL and the steps after it
 * do not run.
 */
package cn.ixrotia.Activity;

import android.os.Message;
import android.text.Html;

import cn.ixrotia.MainApplication;
import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;
import cn.ixrotia.Util.SessionStore;

import com.orhanobut.logger.Logger;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import org.json.JSONObject;

class ClassColumnDetailCallback extends CommonUtil.ApiRequest {
    final ClassColumnContentActivity activity;

    ClassColumnDetailCallback(ClassColumnContentActivity activity, String url, Exception exception) {
        super(url, exception);
        this.activity = activity;
    }

    @Override
    public RequestParams buildParams(RequestParams params) {
        params.put("_a", "v1");
        params.put("_id",activity.getIntent().getStringExtra("id"));
        params.put("_f","arc");
        params.put("_u",MainApplication.getInstance().getUserToken());
        return params;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onFinish() {
        activity.hideLoading();
    }

    @Override
    public void handleResponse(JSONObject response) {
        try {
            JSONObject message = response.getJSONObject("message");
            String title = message.getString("title");
            activity.backTitle.setText(title);
            String content = message.getString("cont");
            activity.playContent.setText(Html.fromHtml(content));
            activity.playNumber.setText(message.getString("view_num"));
            activity.playTime.setText(message.getString("video_time"));
            // The video counts as present locally when SessionStore's key set holds the title plus
            // ".mp4". The local path is built from the public directory and that same name, so a
            // title "Lesson 1" maps to the public directory followed by "/Lesson 1.mp4".
            if(SessionStore.getInstance().getKeys().contains(title + ".mp4")) {
                //视频已下载, 使用本地地址
                activity.videoUrl = MainApplication.getPublicDirectory() + "/" + title + ".mp4";
            } else {
                //视频尚未下载, 使用网络视频
                activity.videoUrl = message.getString("video_link");
            }
            // The favourite flag is both kept on the activity and passed to updateCollectView, so
            // the stored value and the drawn state start out the same.
            activity.collected = message.getBoolean("has_fav");
            activity.updateCollectView(activity.collected);
            activity.loadComments();
            // videoUrl must be set before the click below, which starts playback from it.
            Message msg = activity.playerHandler.obtainMessage();
            // The player handler gets a message with arg1 set to 3 before the play button's click
            // is simulated.
            msg.arg1 = 3;
            activity.playerHandler.sendMessage(msg);
            activity.playIv.performClick();
            // The shared video always uses the remote video_link, even when playback uses the
            // downloaded file.
            UMVideo shareVideo = new UMVideo(message.getString("video_link"));
            UMImage videoImage = new UMImage(activity, R.mipmap.class_image1);
            shareVideo.setThumb(videoImage);
            // When content is non-empty, the title goes on the video and the content becomes the
            // share text. When content is empty, the video title is left blank and the title
            // becomes the share text instead.
            if (content != null && !content.isEmpty()) {
                shareVideo.setTitle(title);
                activity.shareService.setShareContent(content);
            } else {
                shareVideo.setTitle("");
                activity.shareService.setShareContent(title);
            }
            activity.shareService.setShareMedia(shareVideo);
        } catch (Exception e) {
            Logger.e(getUrl() + "\n" + CommonUtil.getExceptionDetail(e));
        }
    }
}
