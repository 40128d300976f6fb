/*
 * Handles the profile tab's avatar, history, comment and offline entries. The avatar opens the
 * photo popup for a logged-in user, history and comments open MyActivity with a list path and the
 * user token, and offline opens OfflineActivity.
 */
package cn.ixrotia.Fragment;

import android.content.Intent;
import android.view.View;

import cn.ixrotia.Activity.MyActivity;
import cn.ixrotia.Activity.OfflineActivity;
import cn.ixrotia.MainApplication;
import cn.ixrotia.R;

class ProfileClickListener implements View.OnClickListener {
    final MyFragment fragment;

    ProfileClickListener(MyFragment myFragment) {
        fragment = myFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_img:
                // Having a user token counts as being logged in here; without one, only a toast
                // appears.
                if (MainApplication.getInstance().hasUserToken()) {
                    fragment.showPopup();
                } else {
                    fragment.showShortToast("请先登录以后再设置头像");
                }
                break;
            case R.id.my_history: {
                Intent intent = new Intent(fragment.getActivity(), MyActivity.class);
                intent.putExtra("title", fragment.getResources().getString(R.string.history));
                // History and comments share MyActivity and differ only in title and list path; id
                // carries the user token.
                intent.putExtra("url", "/document/list_myview.php?action=v1");
                intent.putExtra("id", MainApplication.getInstance().getUserToken());
                fragment.startActivity(intent);
                break;
            }
            case R.id.my_comment: {
                Intent intent = new Intent(fragment.getActivity(), MyActivity.class);
                intent.putExtra("title", fragment.getResources().getString(R.string.my_comment));
                intent.putExtra("url", "/document/list_comt.php?action=v1");
                intent.putExtra("id", MainApplication.getInstance().getUserToken());
                fragment.startActivity(intent);
                break;
            }
            case R.id.my_offline: {
                // Starts with no extras and without the login check that the avatar has.
                Intent intent = new Intent(fragment.getActivity(), OfflineActivity.class);
                fragment.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
