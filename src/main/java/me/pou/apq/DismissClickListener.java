/*
 * A click handler for an AlertDialog button that closes the dialog it was built with, whichever
 * view was clicked.
 */
package me.pou.apq;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener
{
	final App app;
	final AlertDialog dialog;

	DismissClickListener(App app, AlertDialog dialog)
	{
		this.app = app;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
