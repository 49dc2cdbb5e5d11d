/*
 * Serves a fixed sample feed: each GET builds one hard-coded channel and one item and streams them
 * as RSS through the servlet's RSSGenerator.
 */
package com.zenviren.musiclibrary.podcaster.servlet;

import com.zenviren.musiclibrary.podcaster.rss.RSSChannel;
import com.zenviren.musiclibrary.podcaster.rss.RSSGenerator;
import com.zenviren.musiclibrary.podcaster.rss.RSSItem;

import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChannelServlet extends HttpServlet {

	/**
	 * One generator serves all concurrent requests; it holds only a logger, so each call builds
	 * its own document.
	 */
	private RSSGenerator generator = new RSSGenerator();

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		RSSChannel rsschannel = new RSSChannel();
		rsschannel.setTitle("Test Channel");
		rsschannel.setDescription("What's to describe?");
		rsschannel.setUrl("http://localhost:9080/podcaster/channel/testchannel");

		RSSItem item = new RSSItem();
		item.setTitle("Test item");
		item.setDescription("Test Description");
		item.setLength(1024L);
		item.setMimeType("audio/mpeg");
		// The pubDate is the time of the request, so it changes on every fetch.
		item.setPublishedDate(new Date());
		item.setUrl("http://localhost:9080/podcaster/media/testfile.mp3");

		Set<RSSItem> items = new HashSet<RSSItem>();
		items.add(item);

		// The content type must be set before the output stream is written, and its charset
		// matches the ISO-8859-1 the generator declares.
		response.setContentType("application/rss+xml;charset=ISO-8859-1");
		generator.writeRSS(response.getOutputStream(), rsschannel, items);

	}

}
