package cn.ixrotia.Fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class NetworkBitmapListener extends com.b.a.b.f.d {

    final BaseFragment fragment;
    final ImageView target;

    NetworkBitmapListener(BaseFragment fragment, ImageView view) {
        this.fragment = fragment;
        target = view;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
        target.setImageBitmap(loadedImage);
    }
}
