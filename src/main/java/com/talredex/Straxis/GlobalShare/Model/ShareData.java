/*
 * Mutable holder of share texts; every field stays null until its setter runs, and ShareDialog
 * reads them when a channel is chosen.
 */
package com.talredex.Straxis.GlobalShare.Model;

/**
 * The texts one item is shared with.
 */
public class ShareData {
	/**
	 * ShareDialog also sends twitterMessage as the SMS body and the plain-text share.
	 */
	private String name, twitterMessage, emailBody, emailSubject;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTwitterMessage() {
		return twitterMessage;
	}

	public void setTwitterMessage(String twitterMessage) {
		this.twitterMessage = twitterMessage;
	}

	public String getEmailBody() {
		return emailBody;
	}

	public void setEmailBody(String emailBody) {
		this.emailBody = emailBody;
	}

	public String getEmailSubject() {
		return emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}
}
