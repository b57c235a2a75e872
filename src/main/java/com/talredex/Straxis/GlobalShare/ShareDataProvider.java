package com.talredex.Straxis.GlobalShare;

import com.talredex.Straxis.GlobalShare.Model.ShareData;

/**
 * A screen that offers its content to {@link ShareDialog}.
 */
public interface ShareDataProvider {
	/**
	 * Called when a channel is picked, not when the dialog opens.
	 */
	ShareData getData();

	boolean isEmailEnabled();

	boolean isFacebookEnabled();

	boolean isSMSEnabled();

	boolean isTwitterEnabled();

	String getDialogTitle();
}
