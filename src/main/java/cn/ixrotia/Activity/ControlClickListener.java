/*
 * Dispatches clicks from the player's volume button, back title and download icon by view id.
 * Volume toggles its panel, back either leaves screen mode 2 or goes back, and download runs only
 * when a video URL is known. Any other id does nothing.
 */
package cn.ixrotia.Activity;

import android.view.View;

import cn.ixrotia.R;

class ControlClickListener implements View.OnClickListener {
    final ClassColumnContentActivity activity;

    ControlClickListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.volume_bt:
                // A GONE panel becomes visible; a VISIBLE or INVISIBLE one becomes GONE.
                if (activity.volumeLayout.getVisibility() == View.GONE) {
                    activity.volumeLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.volumeLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.back_title:
                // In screen mode 2 the back title triggers fullscreenIv's click handler instead of
                // leaving the screen.
                if (activity.screenMode == 2) {
                    activity.fullscreenIv.callOnClick();
                } else {
                    activity.goBack();
                }
                break;

            case R.id.download_iv:
                // A null or empty videoUrl gets a toast saying the link does not exist, instead of
                // a download.
                if (activity.videoUrl != null && !activity.videoUrl.equals("")) {
                    activity.downloadVideo();
                } else {
                    activity.showToast("链接不存在");
                }
                break;

        }
    }
}
