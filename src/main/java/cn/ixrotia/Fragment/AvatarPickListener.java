/*
 * Serves the three buttons of MyFragment's avatar popup: it hides the keyboard, points the
 * fragment's shared imageFile at face_200.jpg, launches the camera or the gallery picker, and then
 * closes the popup. MyFragment.onActivityResult tells the two launches apart by the request code
 * sent here.
 */
package cn.ixrotia.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import cn.ixrotia.MainApplication;
import cn.ixrotia.R;

import java.io.File;

class AvatarPickListener implements View.OnClickListener {

    final MyFragment fragment;

    AvatarPickListener(MyFragment myFragment) {
        fragment = myFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hideKeyboard();
        // the captured or picked avatar ends up in this file
        fragment.imageFile = new File(MainApplication.getInstance().getAppDirectory() + "/face_200.jpg");
        switch (view.getId()) {
            case R.id.BU_CAP:
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its photo into imageFile, which is the file onActivityResult
                // later crops for REQUEST_CAPTURE.
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fragment.imageFile));
                fragment.startActivityForResult(camera, MyFragment.REQUEST_CAPTURE);
                break;
            case R.id.BU_PO:
                Intent pick = new Intent(Intent.ACTION_PICK, null);
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                fragment.startActivityForResult(pick, MyFragment.REQUEST_PICK_IMAGE);
                break;
            // The cancel button lands here, so it only gets the shared steps before and after the
            // switch.
            default:
                break;
        }
        fragment.dismissPopup();
    }
}
