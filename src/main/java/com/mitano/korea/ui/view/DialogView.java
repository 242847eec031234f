/*
 * Builds a dialog with no title from view_dialog and shows the embassy number read from resources.
 * The call button closes the dialog and then starts a phone call to that number. The cancel button
 * only closes it.
 */
package com.mitano.korea.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mitano.korea.R;

/**
 * Shows the embassy's phone number with a button that calls it and one that closes the dialog.
 */
public class DialogView extends Dialog {

	public DialogView(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_dialog);
		final String phone = context.getString(R.string.embassy_phone);
		((TextView) findViewById(R.id.dialog_phone)).setText(phone);
		findViewById(R.id.dialog_call).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// ACTION_CALL dials at once instead of opening the dialer, and Android needs the
				// call-phone permission for it.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				getContext().startActivity(intent);
			}
		});
		findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
