/*
 * Spring MVC controller that takes the channel name from the last URI segment, looks it up through
 * the injected RSSFactory, and returns a "channel" view with the channel and its items or a
 * "channelerror" view.
 */
package com.zenviren.musiclibrary.podcaster.web.controller;

import com.zenviren.musiclibrary.podcaster.rss.RSSChannel;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

public class ChannelController implements Controller {

	private RSSFactory rssFactory;

	/**
	 * For "/podcaster/channel/Jazz.xml" the last part is "Jazz.xml"; replaceAll strips every
	 * ".xml", not only a trailing one, before decoding.
	 */
	private String getChannelName(String uri) {
		String[] parts = uri.split("/");
		String lastpart = parts[parts.length - 1];
		return Escaper.urlDecode(lastpart.replaceAll("\\.xml", ""));
	}

	public void setRssFactory(RSSFactory rssFactory) {
		this.rssFactory = rssFactory;
	}

	@Override
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) {

		Map<String, Object> model = new HashMap<String, Object>();

		String channelName = getChannelName(request.getRequestURI());
		// A null result covers both a missing folder and a name resolving outside the root; this
		// check must come first because getItems throws for those cases.
		RSSChannel channel = rssFactory.getChannel(channelName);
		if (channel == null) {
			model.put("error", "Channel not found");
			return new ModelAndView("channelerror", "model", model);
		}

		model.put("channel", channel);
		model.put("items", rssFactory.getItems(channelName));

		return new ModelAndView("channel", "model", model);
	}
}
