package com.zenviren.musiclibrary.podcaster.web.controller;

import com.zenviren.musiclibrary.podcaster.rss.RSSChannel;
import com.zenviren.musiclibrary.podcaster.rss.RSSItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class RSSFactory {

	Logger logger = Logger.getLogger(getClass());

	private String rootFolder;
	private String rootUrl;

	public String getRootFolder() {
		return rootFolder;
	}

	public void setRootFolder(String rootFolder) {
		this.rootFolder = rootFolder;
	}

	public String getRootUrl() {
		return rootUrl;
	}

	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}

	public RSSChannel getChannel(String name) {
		File folder = new File(rootFolder + File.separator + name);
		if (!isInsideRootFolder(folder) || !folder.isDirectory()) {
			return null;
		}
		return getChannel(folder);
	}

	private boolean isInsideRootFolder(File f) {
		try {
			// Canonical paths resolve ".." and symbolic links, so "../etc" is rejected; the
			// appended separator keeps a sibling "/music2" from matching root "/music" and rejects
			// the root itself, e.g. name ".".
			String root = new File(rootFolder).getCanonicalPath() + File.separator;
			return f.getCanonicalPath().startsWith(root);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside the root.
			return false;
		}
	}

	/**
	 * Takes the folder directly and does no root check; getChannels passes children it listed
	 * itself.
	 */
	public RSSChannel getChannel(File f) {
		RSSChannel channel = new RSSChannel();
		channel.setTitle(Escaper.xmlEscape(f.getName()));
		channel.setDescription(Escaper.xmlEscape(f.getName()));
		channel.setUrl(Escaper.xmlEscape(rootUrl + "channel/" + f.getName()
				+ ".xml"));
		return channel;
	}

	public List<RSSChannel> getChannels() {
		List<RSSChannel> channels = new ArrayList<RSSChannel>();
		File dir = new File(rootFolder);
		// listFiles returns null when rootFolder is not a readable directory, and the loop then
		// throws NullPointerException.
		File[] children = dir.listFiles();
		for (File f : children) {
			if (f.isDirectory()) {
				channels.add(getChannel(f));
			}
		}
		return channels;
	}

	public List<RSSItem> getItems(String channelName) {
		List<RSSItem> items = new ArrayList<RSSItem>();
		File folder = new File(rootFolder + File.separator + channelName);
		// only list folders that lie inside the root folder
		if (!isInsideRootFolder(folder) || !folder.isDirectory()) {
			// Unlike getChannel, a missing channel throws here, which is why ChannelController
			// calls getChannel first.
			throw new RuntimeException("Error: channel not found");
		}
		logger.debug("getItems - looking in folder: " + folder.getAbsolutePath());
		File[] children = folder.listFiles();
		for (File f : children) {
			logger.debug("getItems - found child: " + f.getAbsolutePath());
			if (f.isFile()) {
				RSSItem item = new RSSItem();
				item.setTitle(Escaper.xmlEscape(f.getName()));
				item.setDescription(Escaper.xmlEscape(f.getName()));
				item.setMimeType(Escaper.xmlEscape("audio/mpeg"));
				// The feed's pubDate is the file's last-modified time.
				item.setPublishedDate(new Date(f.lastModified()));
				item.setLength(f.length());
				// The URL puts channelName and the file name as its last two segments, which
				// MediaController splits back out.
				item.setUrl(Escaper.xmlEscape(rootUrl + "media/" + channelName
						+ "/" + f.getName()));
				items.add(item);
			}
		}
		return items;
	}

	public File getMediaFile(String channel, String media) {
		File f = new File(rootFolder + File.separator + channel
				+ File.separator + media);
		// only serve files that lie inside the root folder
		try {
			String root = new File(rootFolder).getCanonicalPath() + File.separator;
			// Same bounds rule as isInsideRootFolder, but failure throws instead of returning
			// false.
			if (!f.getCanonicalPath().startsWith(root)) {
				throw new RuntimeException("Error: file not found");
			}
		} catch (IOException e) {
			throw new RuntimeException("Error: file not found", e);
		}
		// Directories are rejected even when inside the root; only existing regular files are
		// served.
		if (f.exists() && f.isFile()) {
			return f;
		} else {
			throw new RuntimeException("Error: file not found");
		}
	}
}
