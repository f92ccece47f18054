package com.lornelin.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lornelin.kiranabuddy.R;

/**
 * Message boxes shown to the user.
 */
public class UserAlert {

	// a dialog with the title, the message and one OK button that closes it
	public static void showSingleActionAlert(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
