/*
 * Connects the async HTTP library's JSON callbacks to an ApiRequest: each callback goes to the
 * matching hook, and title, status and URL are logged, with bodies only when showDetail is set.
 * Object replies go to handleResponse and, unless the "error" field is "0010", the "message" field
 * goes to onMessage. Failures call the no-arg onFailure first, then the typed one.
 */
package cn.ixrotia.Util;

import cz.msebera.android.httpclient.Header;

import com.orhanobut.logger.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forwards async HTTP callbacks to an ApiRequest; title holds the report text, printed with the
 * status and request URL.
 */
class ReportResponseHandler extends JsonHttpResponseHandler {
	final CommonUtil.ApiRequest request;
	final String title;

	ReportResponseHandler(CommonUtil.ApiRequest request, String title) {
		super();
		this.request = request;
		this.title = title;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// A missing "error" or "message" key throws JSONException, and the empty catch drops
			// it, and anything thrown by handleResponse, so the detail logging below is skipped
			// too.
			request.handleResponse(response);
			// "0010" suppresses onMessage; any other code forwards the server message.
			if (!response.getString("error").equals("0010"))
				request.onMessage(response.getString("message"));
			if (request.showDetail) {
				Logger.json(response.toString());
				Logger.d(title + "\n状态码:" + statusCode + "\n" + request.url);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		Logger.d(title + "\n状态码:" + statusCode + "\n" + request.url);
		request.onSuccess(statusCode, headers, response);
		if (request.showDetail)
			Logger.json(response.toString());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String response) {
		// Plain-text replies have no ApiRequest hook and are only logged.
		super.onSuccess(statusCode, headers, response);
		Logger.d(title + "\n状态码:" + statusCode + "\n" + request.url);
		if (request.showDetail)
			Logger.json(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		request.onFailure();
		request.onFailure(statusCode, headers, throwable, errorResponse);
		Logger.e(title + "\n状态码:" + statusCode + "\n" + request.url);
		if (request.showDetail && errorResponse != null)
			Logger.json(errorResponse.toString());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		request.onFailure();
		request.onFailure(statusCode, headers, throwable, errorResponse);
		Logger.e(title + "\n状态码:" + statusCode + "\n" + request.url);
		if (request.showDetail && errorResponse != null)
			Logger.json(errorResponse.toString());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String errorResponse, Throwable throwable) {
		super.onFailure(statusCode, headers, errorResponse, throwable);
		request.onFailure();
		request.onFailure(statusCode, headers, throwable, errorResponse);
		Logger.e(title + "\n状态码:" + statusCode + "\n" + request.url);
		if (request.showDetail)
			Logger.json(errorResponse);
	}

	@Override
	public void onStart() {
		request.onStart();
	}

	@Override
	public void onFinish() {
		request.onFinish();
	}

	@Override
	public void onProgress(long count, long total) {
		// Percent from byte counts, e.g. 512 of 2048 gives 25; progress logging is skipped when
		// total is 1 or less.
		int percent = (int) (count * 1.0 / total * 100);
		request.onProgress(percent, count, total);
		if (request.showDetail&&total>1)
			Logger.d(title + "当前进度==>" + percent + "\n当前字节==>" + count
					+ "\n总字节==>" + total);
	}
}
