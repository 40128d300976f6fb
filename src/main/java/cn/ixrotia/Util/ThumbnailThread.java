/*
 * Runs on its own thread over a list of video maps, making a micro-kind thumbnail from each "path"
 * and storing it under "bitmap" in that same map.
 */
package cn.ixrotia.Util;

import android.graphics.Bitmap;
import android.provider.MediaStore.Video.Thumbnails;

import java.util.HashMap;
import java.util.Vector;

// Adds a thumbnail bitmap to each video entry in the background.
final class ThumbnailThread extends Thread {
	final Vector items;
	final int width,height;
	ThumbnailThread(Vector items,int width,int height){
		super();
		this.items=items;
		this.width=width;
		this.height=height;
	}
	@Override
	public void run() {
		for (int i = 0; i < items.size(); i++) {
			HashMap<String,Object> map=(HashMap<String, Object>) items.get(i);
			// A file that yields no thumbnail stores null under "bitmap".
			Bitmap bitmap=CommonUtil.createVideoThumbnail((String) map.get("path"), width, height, Thumbnails.MICRO_KIND);
			map.put("bitmap", bitmap);
		}
	}
}
