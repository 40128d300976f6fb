/*
 * Image-loading callback that, once loading completes, sets the bitmap on the ImageView given at
 * construction rather than on the view passed to the callback.
 */
package cn.ixrotia.Activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class ThumbnailImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
{
    final ImageView imageView;
    
    ThumbnailImageLoadListener(ImageView imageView)
    {
        this.imageView = imageView;
    }
    
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        super.onLoadingComplete(imageUri, view, loadedImage);
        this.imageView.setImageBitmap(loadedImage);
    }
}
