/*
 * Downloads an image from the given URL in the background through HttpUtil.saveImageFromUrl and
 * reports only success or failure to a TaskCallBack on the UI thread. onCreate receives an empty
 * string, not image data.
 */
package com.quavatro.nosmoking.task;

import android.content.Context;
import android.os.AsyncTask;

import com.quavatro.nosmoking.base.TaskCallBack;
import com.quavatro.nosmoking.http.HttpUtil;
import com.quavatro.nosmoking.logic.Logic;

public class PicAsyncTask extends AsyncTask<String, String, String> {

	String url;
	Context context;
	TaskCallBack callBack;
	boolean weibo = false;

	public PicAsyncTask(Context context, String url, TaskCallBack callBack) {
		this.context = context;
		this.url = url;
		this.callBack = callBack;
		weibo = true;
	}

	/**
	 * 运行在UI线程中，在doInBackground()之后执行
	 */
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (Logic.getString(result).length() != 0) {
			callBack.onCreate("");
		} else {
			callBack.onError("");
		}
	}

	/**
	 * 后台运行的方法,可以运行非UI线程,可以执行耗时的方法
	 */
	protected String doInBackground(String... params) {
		boolean result = HttpUtil.saveImageFromUrl(url);
		// Maps the boolean to a non-empty marker or an empty string, so the length test in
		// onPostExecute can tell the two outcomes apart.
		return result ? "aa" : "";
	}

}
