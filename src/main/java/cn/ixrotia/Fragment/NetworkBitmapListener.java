/*
 * Receives bitmaps that BaseFragment.loadImage fetches from http sources and sets them on the
 * ImageView given at construction.
 */
package cn.ixrotia.Fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class NetworkBitmapListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final BaseFragment fragment;
    final ImageView target;

    NetworkBitmapListener(BaseFragment fragment, ImageView view) {
        this.fragment = fragment;
        target = view;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // The view parameter is not used; the target field decides where the bitmap goes.
        target.setImageBitmap(loadedImage);
    }
}
