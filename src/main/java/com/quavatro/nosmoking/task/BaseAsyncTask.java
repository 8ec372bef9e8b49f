/*
 * Runs one HTTP request for a fixed URL on a worker thread and hands the text result to one of two
 * callback types on the UI thread. The constructor used sets the weibo flag, and onPostExecute
 * reads that flag to choose between TaskCallBack and WeiboCallBack. The other callback field stays
 * null.
 */
package com.quavatro.nosmoking.task;

import android.content.Context;
import android.os.AsyncTask;

import com.quavatro.nosmoking.base.TaskCallBack;
import com.quavatro.nosmoking.base.WeiboCallBack;
import com.quavatro.nosmoking.http.HttpUtil;
import com.quavatro.nosmoking.logic.Logic;

public class BaseAsyncTask extends AsyncTask<String, String, String> {
	
	String url;
	Context context;
	TaskCallBack callBack;
	WeiboCallBack weiboCallBack;
	boolean weibo = false;
	
	public BaseAsyncTask(Context c,String url,TaskCallBack callBack) {
		this.context = c;
		this.url = url;
		this.callBack = callBack;
		weibo = false;
	}
	public BaseAsyncTask(Context context, String url,
			WeiboCallBack weiboCallBack) {
		 this.context=context; 
		 this.url=url; 
		 this.weiboCallBack=weiboCallBack;
		 weibo = true;
	}
	/**
	 * 运行在UI线程中，在doInBackground()之后执行
	 */
	protected void onPostExecute(String result) {  
		super.onPostExecute(result);
		// A non-empty result goes to onCreate unchanged. An empty result calls onError with an
		// empty message.
		if (weibo == true) {
			if (Logic.getString(result).length() != 0) {
				weiboCallBack.onCreate(result);
			}else {
				weiboCallBack.onError("");
			}
		}else {
			if (Logic.getString(result).length() != 0) {
				callBack.onCreate(result);
			}else {
				callBack.onError("");
			}
		}
    }
	/**
	 * 后台运行的方法,可以运行非UI线程,可以执行耗时的方法
	 */
	protected String doInBackground(String... params) {  
		return HttpUtil.getRespcode(url);
    }
	 
}
