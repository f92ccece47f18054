package com.lornelin.utils;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: gives them the application state (appState) and one "please wait"
 * dialog per screen. showProgress() while it is up does nothing more; dismissProgress() when it is
 * not up, or the screen is closing, does nothing.
 */
public class BaseActivity extends AppCompatActivity {

	public ApplicationController appState;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		appState = (ApplicationController) getApplicationContext();
		super.onCreate(savedInstanceState);
	}

	public void showProgress() {
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = Utils.createProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
