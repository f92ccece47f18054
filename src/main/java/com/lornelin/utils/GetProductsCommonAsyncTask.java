/*
 * Fetches one page of products for the category, customer and vendor stored in the
 * ApplicationController, on a background thread. It passes the raw response string to an
 * AsyncTaskCompleteListener. The caller supplies the page size and number, and the ids are read
 * once in the constructor. The dialog is dismissed before the callback fires.
 */
package com.lornelin.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lornelin.interfaces.AsyncTaskCompleteListener;
import com.lornelin.webservice.WebServiceGetProducts;

public class GetProductsCommonAsyncTask extends
		AsyncTask<String, Void, String> {

	Context context;
	private AsyncTaskCompleteListener<String> callback;
	ProgressDialog progressDialog;
	ApplicationController appState;
	String catId;
	String custId;
	String vendId;
	int pagesize;
	int pageNumber;

	public GetProductsCommonAsyncTask(Context context,
			AsyncTaskCompleteListener<String> cb,int pagesizee, int pageNo) {
		this.context = context;
		this.callback = cb;
		appState = (ApplicationController) context.getApplicationContext();
		// These are read at construction, so changing the stored category later doesn't alter a
		// task that was already created.
		this.catId = appState.getCatId();
		this.custId = appState.getCustId();
		this.vendId=appState.getVendId();
		this.pagesize=pagesizee;
		this.pageNumber=pageNo;
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Page 1 shows a dialog that can't be cancelled; pageNo 2 and up fetch with no dialog.
		if(pageNumber==1){
			if (progressDialog == null) {
				progressDialog = Utils.createProgressDialog(context);
				progressDialog.show();
				progressDialog.setCancelable(false);
			} else {
				progressDialog.show();
			}			
		}


	}

	@Override
	protected String doInBackground(String... params) {

		WebServiceGetProducts prods = new WebServiceGetProducts();
		String response = prods
				.getProducts(catId, custId,vendId, pagesize, pageNumber);
		Log.d("@@@response", "@@@@@response" + response);
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		 System.out.println("on Post execute called");
		callback.onTaskComplete(result);

	}

}
