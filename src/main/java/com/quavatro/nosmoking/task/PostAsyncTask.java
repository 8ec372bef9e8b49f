/*
 * Posts a RecordValue to the given URL on a worker thread via HttpUtil.Post and tells the
 * TaskCallBack on the UI thread whether the reply was non-empty. The reply text itself is dropped:
 * onCreate always receives an empty string.
 */
package com.quavatro.nosmoking.task;

import android.content.Context;
import android.os.AsyncTask;

import com.quavatro.nosmoking.base.TaskCallBack;
import com.quavatro.nosmoking.bean.RecordValue;
import com.quavatro.nosmoking.http.HttpUtil;
import com.quavatro.nosmoking.logic.Logic;

public class PostAsyncTask extends AsyncTask<String, String, String> {

	String url;
	Context context;
	TaskCallBack callBack;
	RecordValue recordValue;

	public PostAsyncTask(Context context, String url, RecordValue recordValue,
			TaskCallBack callBack) {
		this.context = context;
		this.url = url;
		this.recordValue = recordValue;
		this.callBack = callBack;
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
		// The params passed to execute are ignored, since the URL and the record come from the
		// constructor.
		return HttpUtil.Post(url, recordValue);
	}

}
