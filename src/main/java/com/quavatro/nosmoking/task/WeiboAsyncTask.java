/*
 * Fetches data from a URL in the background with HttpUtil.getDataParam and passes the JSON text
 * from the returned Response to a WeiboCallBack on the UI thread. A non-empty text reaches
 * onCreate unchanged; otherwise onError is called with an empty string.
 */
package com.quavatro.nosmoking.task;

import android.content.Context;
import android.os.AsyncTask;

import com.quavatro.nosmoking.base.WeiboCallBack;
import com.quavatro.nosmoking.bean.Response;
import com.quavatro.nosmoking.http.HttpUtil;
import com.quavatro.nosmoking.logic.Logic;

public class WeiboAsyncTask extends AsyncTask<String, String, String> {

	String url;
	Context context;
	WeiboCallBack weiboCallBack;
	boolean weibo = false;

	public WeiboAsyncTask(Context context, String url,
			WeiboCallBack weiboCallBack) {
		this.context = context;
		this.url = url;
		this.weiboCallBack = weiboCallBack;
		weibo = true;
	}

	/**
	 * 运行在UI线程中，在doInBackground()之后执行
	 */
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (Logic.getString(result).length() != 0) {
			weiboCallBack.onCreate(result);
		} else {
			weiboCallBack.onError("");
		}
	}

	/**
	 * 后台运行的方法,可以运行非UI线程,可以执行耗时的方法
	 */
	protected String doInBackground(String... params) {
		// The params passed to execute are ignored, because the URL comes from the constructor.
		Response response = HttpUtil.getDataParam(url);
		return response.getJsonData();
	}

}
