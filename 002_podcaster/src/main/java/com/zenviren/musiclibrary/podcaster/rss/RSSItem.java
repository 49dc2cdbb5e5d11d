/*
 * Holds one RSS item: title, description, enclosure URL, MIME type, byte length and publish date,
 * all as plain properties. Only the date has logic.
 */
package com.zenviren.musiclibrary.podcaster.rss;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RSSItem {

	private String title;
	private String description;
	private String url;
	private String mimeType;
	/**
	 * Byte count of the enclosure; the tests expect the file's size here, e.g. 3 for a three-byte
	 * file.
	 */
	private long length;
	private Date publishedDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public Date getPublishedDate() {
		return publishedDate;
	}

	public void setPublishedDate(Date publishedDate) {
		this.publishedDate = publishedDate;
	}

	// RFC 822, as RSS 2.0 writes dates
	public String getPublishedDateAsRSSString() {
		// A new formatter on each call, fixed to English, so day and month names ignore the
		// default locale; Z writes the default zone's offset, e.g. +0000.
		return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z",
				Locale.ENGLISH).format(publishedDate);
	}
}
