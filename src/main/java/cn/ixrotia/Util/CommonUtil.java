/*
 * Static helpers that the app calls directly: clipboard copy, package version lookup, image and
 * video bitmap loading and scaling, stream copying and a blocking multipart upload, many of which
 * log failures through getExceptionDetail and return a default rather than throwing.
 * listDownloadedVideos reads a download record for each .mp4 file from shared preferences, builds
 * one map per finished file, and hands the list to ThumbnailThread, which fills in thumbnails
 * later. ApiRequest subclasses report to the server: the constructor builds the detail text, a
 * PostTask runs post on the main looper, and the shared PerRequestContextClient sends it with a
 * ReportResponseHandler that calls back into the request.
 */
package cn.ixrotia.Util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import cn.ixrotia.MainApplication;

import com.orhanobut.logger.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for the clipboard, package version, downloaded-video listing, bitmap loading and
 * scaling, stream copying, multipart upload and API requests.
 */
public class CommonUtil {
	/**
	 * Tag for uploadFile's Log output.
	 */
	private final static String LOG_TAG = "uploadFile";
	/**
	 * Connect and read timeout for uploadFile, in milliseconds, so 10 seconds each.
	 */
	private static final int TIMEOUT_MS = 10000;
	/**
	 * Charset named in uploadFile's headers; the multipart header bytes themselves come from
	 * getBytes() with the platform default encoding.
	 */
	private static final String CHARSET = "utf-8";
	/**
	 * Shared by every ApiRequest and created by the first one constructed, so getHttpClient
	 * returns null until then.
	 */
	private static AsyncHttpClient httpClient;

	/**
	 * Replaces the primary clip with a plain-text clip labelled title; content is trimmed first,
	 * so a null content throws NullPointerException.
	 */
	public static void copyToClipboard(Context context, String title,
			String content) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(title, content.trim()));
	}

	/**
	 * Returns the installed versionCode, or 1 if the package lookup throws; the failure is only
	 * logged.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Logger.e(getExceptionDetail(e));
		}
		return versionCode;
	}

	/**
	 * Same lookup for versionName, falling back to an empty string.
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Logger.e(getExceptionDetail(e));
		}
		return versionName;
	}

	/**
	 * Lists finished downloads in filePath: only non-directory files ending in .mp4 (checked
	 * case-insensitively after trimming) that have a preference entry keyed by their file name.
	 * The entry holds progress, total and URL joined by "==>", e.g. "100==>0==>u" gives count
	 * "100", a total taken from the file length because the stored total is 0, and url "u". The
	 * Vector is returned at once, and "bitmap" is added to each map later by another thread.
	 */
	public static Vector<HashMap<String, Object>> listDownloadedVideos(
			String filePath, int width, int height) {
		Vector<HashMap<String, Object>> videos = new Vector<HashMap<String, Object>>();
		File file = new File(filePath);
		// listFiles returns null when filePath is not a readable directory; the list then stays
		// empty but the thumbnail thread still starts.
		File[] subFile = file.listFiles();
		if (subFile != null) {
			for (int i = 0; i < subFile.length; i++) {
				if (!subFile[i].isDirectory()) {
					String fileName = subFile[i].getName();
					if (!(fileName.trim().toLowerCase().endsWith(".mp4")))
						continue;
					SharedPreferences sp = MainApplication.getInstance()
							.getSharedPreferences("downloadInfo",
									Context.MODE_PRIVATE);
					String pref = sp.getString(fileName, "");
					if (!pref.isEmpty()) {
						// For a finished entry the record must have at least three parts:
						// progress, total, URL.
						String[] prefInfo = pref.split("==>");
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("filename", fileName);
						// Only a progress of exactly "100" counts as finished; any other value
						// takes the else branch.
						if (prefInfo[0].equals("100")) {
							map.put("count", prefInfo[0]);
							// A blank or zero stored total falls back to the on-disk size,
							// formatted as a decimal string.
							if (prefInfo[1].isEmpty()
									|| prefInfo[1].equals("0")) {
								map.put("total", subFile[i].length() + "");
							} else {
								map.put("total", prefInfo[1]);
							}
							map.put("url", prefInfo[2]);
							map.put("path", subFile[i].getPath());
							map.put("wantDownload", false);
							videos.add(map);
							// Registers the file name with the SessionStore singleton for each
							// entry added.
							SessionStore.getInstance().addKey(fileName);
						} else {
							file.delete();
						}
					}
				}
			}
		}
		// The thumbnail thread writes into these same maps while the caller may already be reading
		// them.
		startThumbnailThread(videos, width, height);
		return videos;
	}

	private static void startThumbnailThread(
			Vector<HashMap<String, Object>> videos, int width, int height) {
		ThumbnailThread thumbnailThread = new ThumbnailThread(videos, width,
				height);
		thumbnailThread.start();
	}

	/**
	 * Takes the platform thumbnail of the given kind, then crops and scales it to width by height;
	 * OPTIONS_RECYCLE_INPUT frees the intermediate bitmap.
	 */
	public static Bitmap createVideoThumbnail(String videoPath, int width,
			int height, int kind) {
		// 获取视频的缩略图
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * Grabs a frame with getFrameAtTime and no time argument, stretches it to width by height via
	 * scaleBitmap, and returns null on any failure; the retriever is released in every case.
	 */
	public static Bitmap getVideoFrame(String video, int width, int height) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			retriever.setDataSource(video, new HashMap<String, String>());
			bitmap = retriever.getFrameAtTime();
			bitmap = scaleBitmap(bitmap, width, height);
		} catch (Exception e) {
			Logger.e(getExceptionDetail(e));
			bitmap = null;
		} finally {
			try {
				retriever.release();
			} catch (IOException e) {
				Logger.e(getExceptionDetail(e));
			}
		}
		return bitmap;
	}

	public static int dp2px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel, e.g. 11dp at density 1.5 gives
		// 16.5 + 0.5 = 17.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * load bitmap from resource
	 */
	public static Bitmap decodeResourceBitmap(Context context, int resourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of four; the purgeable flags let the pixels be
		// reclaimed on older platforms and are ignored on newer ones.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resourceId);

		return BitmapFactory.decodeStream(is, null, options);
	}

	/**
	 * download image
	 */
	public static Bitmap downloadBitmap(String urlString, int size) {
		ByteArrayOutputStream out = null;
		InputStream in = null;
		Bitmap bitmap = null;
		byte[] bytes = new byte[1024];
		// A null URL skips everything and returns null.
		if (urlString != null) {
			try {
				// init connect url
				URL url = new URL(urlString);
				// download image
				in = (InputStream) url.getContent();
				// load into buffer
				BufferedInputStream bis = new BufferedInputStream(in, 4096);
				out = new ByteArrayOutputStream();
				int count = 0;
				// The whole body is buffered in 1 KB chunks because it is decoded twice, once for
				// bounds and once for pixels.
				while ((count = bis.read(bytes)) != -1) {
					out.write(bytes, 0, count);
				}
				out.close();
				bis.close();

			} catch (MalformedURLException e) {
				Logger.e(getExceptionDetail(e));
				// A malformed URL returns null at once; an IOException instead falls through and
				// tries to decode whatever was buffered.
				return bitmap;
			} catch (IOException e) {
				Logger.e(getExceptionDetail(e));
			}
			if (out != null) {
				byte[] data = out.toByteArray();

				BitmapFactory.Options options = new BitmapFactory.Options();
				// This pass fills outHeight without allocating pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				options.inJustDecodeBounds = false;

				// Sample size is image height over size, truncated and clamped to 1..3; e.g.
				// height 1000 with size 300 gives 3.33 → 3, and height 200 gives 0 → 1.
				// BitmapFactory rounds inSampleSize down to a power of two, so 3 acts as 2.
				int be = (int) ((float) options.outHeight / (float) size);
				if (be <= 0)
					be = 1;
				else if (be > 3)
					be = 3;
				options.inSampleSize = be;
				try {
					bitmap = BitmapFactory.decodeByteArray(data, 0,
							data.length, options);
				} catch (OutOfMemoryError e) {
					bitmap = null;
					System.gc();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Returns a JPEG stream at quality 100, squared to size on both sides without keeping
	 * the aspect ratio; null if decoding or scaling throws.
	 */
	public static InputStream compressImage(File image, int size) {
		ByteArrayInputStream isBitmap = null;
		try {
			FileInputStream in = new FileInputStream(image);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// createScaledBitmap already yields size by size, so scaleBitmap then redraws it at
			// the same size with filtering.
			bitmap = Bitmap
					.createScaledBitmap(bitmap, size, size, false);
			bitmap = scaleBitmap(bitmap, size, size);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			isBitmap = new ByteArrayInputStream(os.toByteArray());
		} catch (Exception e) {
			Logger.e(getExceptionDetail(e));
		}
		return isBitmap;
	}

	/**
	 * Stretches src to exactly des_width by des_height with separate x and y factors, so the
	 * aspect ratio is not kept; e.g. 200x100 to 100x100 scales x by 0.5 and y by 1.
	 */
	public static Bitmap scaleBitmap(Bitmap src, double des_width,
			double des_height) {
		float width = src.getWidth();
		float height = src.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) des_width / width, (float) des_height / height);
		return Bitmap.createBitmap(src, 0, 0, (int) width, (int) height,
				matrix, true);
	}

	/**
	 * Reads all text with the platform default charset, ending every line with \n (a last line
	 * without one gains one), and closes is; a read error returns what was read so far.
	 */
	public static String readStream(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is),
				16384);
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			Logger.e(e.getStackTrace()[0].getLineNumber() + "行" + e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Logger.e(e.getStackTrace()[0].getLineNumber() + "行" + e);
			}
		}
		return sb.toString();
	}

	/**
	 * Copies is into destFile in 8 KB chunks, overwriting it, and closes both streams on success;
	 * on any exception it only logs and the caller is not told.
	 */
	public static void copyStreamToFile(InputStream is, File destFile) {
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(destFile);
			int maxBufferSize = 1024 * 8;
			byte[] buffer = new byte[maxBufferSize];
			int bytesRead = 0;
			while ((bytesRead = is.read(buffer, 0, maxBufferSize)) != -1) {

				fos.write(buffer, 0, bytesRead);
			}
			fos.close();
			is.close();

		} catch (Exception e) {
			Logger.e(getExceptionDetail(e));
		}
	}

	/**
	 * Sends file as one multipart part named "file" over a blocking HttpURLConnection and returns
	 * the HTTP status, or 0 when file is null or an exception occurs before a status is read. It
	 * blocks on network I/O, so it must not run on the main thread.
	 */
	public static int uploadFile(File file, String urlStr) {
		int res = 0;
		// A random UUID as boundary makes it unlikely to occur inside the file bytes.
		String boundary = UUID.randomUUID().toString();
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + boundary);
			// With a null file no body is written and nothing is sent.
			if (file != null) {
				// 把文件已流文件的方式 推入到url中
				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());

				StringBuffer sb = new StringBuffer();
				// Part header: boundary line, disposition with the file name, content type, then a
				// blank line before the raw bytes.
				sb.append("--").append(boundary).append("\r\n")
						.append("Content-Disposition: form-data; "
								+ "name=\"file\"; filename=\"" + file.getName()
								+ "\"" + "\r\n")
						.append("Content-Type: application/octet-stream; charset="
								+ CHARSET + "\r\n").append("\r\n");
				dos.write(sb.toString().getBytes());

				InputStream is = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				int len = 0;
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
				}
				is.close();
				// CRLF ends the file bytes; the closing boundary carries the trailing "--" that
				// ends the multipart body.
				dos.write("\r\n".getBytes());
				dos.write(("--" + boundary + "--\r\n").getBytes());
				dos.flush();
				// 响应吗200表示成功
				res = conn.getResponseCode();
				Log.e(LOG_TAG, "response code:" + res);
				if (res == HttpURLConnection.HTTP_OK) {
					Log.e(LOG_TAG, "request success");
					// Each byte becomes one char; the body is logged, not returned.
					InputStream input = conn.getInputStream();
					StringBuffer sb1 = new StringBuffer();
					int ch;
					while ((ch = input.read()) != -1) {
						sb1.append((char) ch);
					}
					Log.e(LOG_TAG, "result : " + sb1.toString());
				} else {
					Log.e(LOG_TAG, "request error");
				}
			}
		} catch (Exception e) {
			Logger.e(getExceptionDetail(e));
		}
		return res;
	}

	/**
	 * Returns the MediaStore DATA column of the first row for contentUri, or an empty string when
	 * the query gives null or anything throws. managedQuery ties the cursor to the activity's
	 * lifecycle, so it is not closed here.
	 */
	public static String getRealPathFromUri(Activity context, Uri contentUri) {
		String path = "";
		try {
			String[] proj = { MediaStore.Images.Media.DATA };

			// 好像是android多媒体数据库的封装接口，具体的看Android文档
			Cursor cursor = context.managedQuery(contentUri, proj, null, null,
					null);
			if (cursor != null) {
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				// 最后根据索引值获取图片路径
				path = cursor.getString(column_index);
			}
		} catch (Exception e) {
			Logger.e(getExceptionDetail(e));
		}
		return path;
	}

	/**
	 * Builds the message, then only stack frames whose text contains the app's package name, one
	 * per line as Class.method(File:line); platform and library frames are dropped. With a null
	 * message the text starts with "at ". Needs MainApplication.getInstance() to be set.
	 */
	public static String getExceptionDetail(Exception e) {
		String detail = "";
		String msg = e.getMessage();
		if (msg != null)
			detail += msg + "\nat ";
		else
			detail += "at ";
		for (StackTraceElement element : e.getStackTrace()) {
			if (element.toString().contains(
					MainApplication.getInstance().getPackageName())) {
				detail += element.getClassName() + ".";
				detail += element.getMethodName();
				detail += "(" + element.getFileName();
				detail += ":" + element.getLineNumber() + ")  \n";
			}
		}
		return detail;
	}

	/**
	 * Posts the request on the main looper once it is constructed; subclasses supply the request
	 * params and handle the JSON reply.
	 */
	public static abstract class ApiRequest {
		/**
		 * True only when extra content was passed; ReportResponseHandler then logs response bodies
		 * and progress.
		 */
		public boolean showDetail;
		public static final String BASE_URL = "http://app.service.example";
		/**
		 * Built when the request is sent, after the subclass's constructor has set its own fields.
		 */
		private RequestParams params;
		/**
		 * Full URL with the encoded params after "?", set in post, exposed by getUrl and printed
		 * in ReportResponseHandler's logs.
		 */
		String url;

		public AsyncHttpClient getHttpClient() {
			return httpClient;
		}

		public String getUrl() {
			return url;
		}

		/**
		 * Sends exception details with no extra content, so showDetail stays false.
		 */
		public ApiRequest(String title, Exception e) {
			this(title, e, null);
		}

		/**
		 * title is either used as is when it contains "http" or appended to BASE_URL; the body
		 * text is content, a newline, then getExceptionDetail(e). e must not be null, since its
		 * message is read.
		 */
		public ApiRequest(String title, Exception e, String content) {

			if (httpClient == null)
				httpClient = new PerRequestContextClient();

			String detail;
			if (content == null) {
				detail = "";
				showDetail = false;
			} else {
				detail = content + "\n";
				showDetail = true;
			}

			detail += CommonUtil.getExceptionDetail(e);
			if (title.contains("http"))
				send(title, detail);
			else
				send(BASE_URL + title, detail);
		}

		/**
		 * Posting delays buildParams until this and the subclass's constructor have finished, and
		 * runs the request from the main thread.
		 */
		private void send(String url, String message) {
			new Handler(Looper.getMainLooper()).post(new PostTask(this, url, message));
		}

		/**
		 * The POST goes to url without the query string, so params travel in the body; message
		 * becomes the handler's title for logging.
		 */
		final void post(String url, String message) {
			params = buildParams(new RequestParams());
			this.url = url + "?" + params;
			httpClient.post(url, params, new ReportResponseHandler(this,
					message));
		}

		/**
		 * Empty default hooks called by ReportResponseHandler; subclasses override only what they
		 * need.
		 */
		public void onSuccess(int statusCode, Header[] headers,
				JSONArray response) {
		}

		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
		}

		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONArray errorResponse) {
		}

		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String errorResponse) {
		}

		public void onProgress(int percent, long count, long total) {
		}

		public void onMessage(String msg) {
		}

		public void onStart() {
		}

		public void onFinish() {
		}

		/**
		 * No-arg failure hook, called before the typed onFailure for every failure kind.
		 */
		public void onFailure() {
		}

		/**
		 * Adds this request's fields to params and returns the params to send; called once per
		 * request, on the main thread.
		 */
		public abstract RequestParams buildParams(RequestParams params);

		/**
		 * Receives each JSON object reply before the error code is checked.
		 */
		public abstract void handleResponse(JSONObject response);
	}

	/**
	 * Carries request, URL and message to the main looper; run just calls post.
	 */
	static class PostTask implements Runnable {
		final ApiRequest request;
		final String url;
		final String message;

		PostTask(ApiRequest request, String url, String message) {
			this.request = request;
			this.url = url;
			this.message = message;
		}

		@Override
		public void run() {
			request.post(url, message);
		}
	}

	/**
	 * An AsyncHttpClient for requests that run at once. The client's one HttpContext is not
	 * thread-safe: a request could read another request's released connection from it and fail
	 * with "Connection has been shut down". Each request gets its own context on top of it.
	 */
	public static class PerRequestContextClient extends AsyncHttpClient {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			// A BasicHttpContext built on the shared one gives each request its own attribute map,
			// while reads of missing keys still fall back to the shared context.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest,
					contentType, responseHandler, context);
		}
	}
}
