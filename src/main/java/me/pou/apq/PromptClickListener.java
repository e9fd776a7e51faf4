/*
 * Confirms a text prompt: it normalizes spaces in the typed text, then closes the dialog only if
 * the text is accepted.
 */
package me.pou.apq;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.callback.NameValidator;
import app.graphics.MiscUtils;

class PromptClickListener implements View.OnClickListener
{
	final App app;
	final EditText input;
	final boolean allowEmpty;
	final NameValidator validator;
	final AlertDialog dialog;

	PromptClickListener(App app, EditText input, boolean allowEmpty, NameValidator validator, AlertDialog dialog)
	{
		this.app = app;
		this.input = input;
		this.allowEmpty = allowEmpty;
		this.validator = validator;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		String text = MiscUtils.normalizeSpaces(input.getText().toString());

		// The dialog stays open if the text is empty and empty text is not allowed, in which case
		// the validator is never called, or if the validator rejects the text.
		if ((allowEmpty || !text.equals("")) && validator.onInput(text))
		{
			dialog.dismiss();
		}
	}
}
