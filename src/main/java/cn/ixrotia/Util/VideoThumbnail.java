/*
 * Grabs a frame from a video, opened from the Uri when one is given and otherwise from the file
 * path. If an IllegalArgumentException is thrown, it shows a short toast, logs the error and
 * returns null.
 */
package cn.ixrotia.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class VideoThumbnail {

	public static Bitmap extractFrame(final Context context, final Uri videoUri, final String videoPath) {

		MediaMetadataRetriever media = new MediaMetadataRetriever();
		
		Bitmap bitmap = null;
		try {
			if (videoUri != null) {
				media.setDataSource(context, videoUri);
			} else {
				media.setDataSource(videoPath);
			}
			String duration = media
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			int videoLength = Integer.valueOf(duration) / 1000;
			
			// The time is in microseconds, so this asks for a frame at the very start.
			bitmap = media.getFrameAtTime(1);
			
		} catch (IllegalArgumentException ex) {
			Toast.makeText(context, "地址已过期", Toast.LENGTH_SHORT).show();
			Log.e(context.getClass().getName() + "=="+new Throwable().getStackTrace()[0].getLineNumber() + "行", "log_err===>" + ex);
		}
		return bitmap;
	}
}
