/*
 * startLoading builds the dialog on its first call and only shows it again on later calls.
 * stopMainProgressBar does nothing when no dialog exists or none is showing, so it may run any
 * number of times.
 */
package com.quavatro.nosmoking.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.quavatro.nosmoking.R;

/**
 * Screens that wait on a request: startLoading shows a modal loading dialog and
 * stopMainProgressBar closes it.
 */
public class BaseActivity extends Activity {
	private Dialog loadingDialog;

	public void startLoading() {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.dialog1);
			// Back cannot close this dialog, so only stopMainProgressBar removes it.
			loadingDialog.setCancelable(false);
		}
		loadingDialog.show();
	}

	public void stopMainProgressBar() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
