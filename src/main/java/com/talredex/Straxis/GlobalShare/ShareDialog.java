/*
 * Offers the sharing channels the provider enables and, on a pick, turns the provider's ShareData
 * into a system intent. showDialog must run before onClick, because the clicked index is looked up
 * in the channels list it fills. The data is fetched at click time, not when the dialog opens.
 */
package com.talredex.Straxis.GlobalShare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talredex.Straxis.GlobalShare.Model.ShareData;

import java.util.ArrayList;

/**
 * Lists the channels the provider enables and sends its ShareData through the system's intents;
 * the mail, SMS, Twitter and Facebook apps are hosts.
 */
public class ShareDialog implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final ShareDataProvider provider;
	private final ArrayList<String> channels = new ArrayList<String>();

	public ShareDialog(Activity activity, ShareDataProvider provider) {
		this.activity = activity;
		this.provider = provider;
	}

	public void showDialog() {
		// Clearing keeps a repeated showDialog from duplicating entries; the fixed order sets the
		// indexes, so with SMS off index 1 is Twitter.
		channels.clear();
		if (provider.isEmailEnabled()) channels.add("Email");
		if (provider.isSMSEnabled()) channels.add("SMS");
		if (provider.isTwitterEnabled()) channels.add("Twitter");
		if (provider.isFacebookEnabled()) channels.add("Facebook");
		new AlertDialog.Builder(activity).setTitle(provider.getDialogTitle())
				.setItems(channels.toArray(new String[0]), this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ShareData data = provider.getData();
		String channel = channels.get(which);
		Intent intent;
		if (channel.equals("Email")) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_SUBJECT, data.getEmailSubject());
			intent.putExtra(Intent.EXTRA_TEXT, data.getEmailBody());
		} else if (channel.equals("SMS")) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", data.getTwitterMessage());
		} else {
			intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, data.getName());
			intent.putExtra(Intent.EXTRA_TEXT, data.getTwitterMessage());
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "No app for " + channel, Toast.LENGTH_SHORT).show();
		}
	}
}
