package cn.ixrotia.Activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class ThumbnailImageLoadListener extends com.b.a.b.f.d
{
    final ImageView imageView;
    
    ThumbnailImageLoadListener(ImageView imageView)
    {
        this.imageView = imageView;
    }
    
    @Override
    public void a(String imageUri, View view, Bitmap loadedImage)
    {
        super.a(imageUri, view, loadedImage);
        this.imageView.setImageBitmap(loadedImage);
    }
}
