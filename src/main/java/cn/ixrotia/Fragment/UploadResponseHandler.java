/*
 * Uploads the cropped avatar in three sizes for the logged-in user and shows upload progress on
 * the avatar view. On success it shows the cropped file in the avatar view.
 */
package cn.ixrotia.Fragment;

import android.graphics.BitmapFactory;

import cn.ixrotia.MainApplication;
import cn.ixrotia.Util.CommonUtil;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

class UploadResponseHandler extends CommonUtil.ApiRequest {

    final MyFragment fragment;
    final File middleImage;
    final File smallImage;

    UploadResponseHandler(MyFragment myFragment, String url, Exception e, File middleFile, File smallFile) {
        super(url, e);
        fragment = myFragment;
        this.middleImage = middleFile;
        this.smallImage = smallFile;
    }

    @Override
    public RequestParams buildParams(RequestParams params) {
        // RequestParams.put with a File throws FileNotFoundException for a missing file. The catch
        // logs it and returns the params filled up to that point.
        try {
            params.put("uid", MainApplication.getInstance().getUserToken());
            params.put("action", "v1");
            params.put("source", "android");
            // The full-size part is the cropped face_200.jpg held in the fragment's imageFile.
            params.put("imgfile_big", fragment.imageFile);
            params.put("imgfile_middle", middleImage);
            params.put("imgfile_small", smallImage);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
        }
        return params;
    }

    @Override
    public void onProgress(int percent, long count, long total) {
        // percent goes straight into the avatar view's progress.
        fragment.avatarView.setProgress(percent);
    }

    @Override
    public void onFailure() {
        fragment.showShortToast("上传失败");
    }

    @Override
    public void handleResponse(JSONObject jsonObject) {
        // The response body is not read; success shows the local cropped file, and
        // try-with-resources closes the stream.
        try (FileInputStream in = new FileInputStream(fragment.imageFile)) {
            fragment.avatarView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(getUrl() + "\n" + CommonUtil.getExceptionDetail(e));
        }

    }
}
