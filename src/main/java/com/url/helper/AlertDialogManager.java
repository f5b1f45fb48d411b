package com.url.helper;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager {

	/** Shows an alert with the title, the message and an OK button. */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status, boolean flag) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}
}
