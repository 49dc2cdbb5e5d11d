/*
 * Streams a media file: the last two URI segments name the channel and the file, RSSFactory
 * resolves and bounds-checks the path, and the bytes are copied to the response as audio/mpeg.
 */
package com.zenviren.musiclibrary.podcaster.web.controller;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

public class MediaController implements Controller {

	private RSSFactory rssFactory;

	public void setRssFactory(RSSFactory rssFactory) {
		this.rssFactory = rssFactory;
	}

	@Override
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) {

		// now get the File object in the channel for the media file
		try {
			String[] parts = request.getRequestURI().split("/");
			// For ".../media/Jazz/track.mp3" this gives channel "Jazz" and media "track.mp3"; a
			// URI with fewer segments throws, which the catch below absorbs.
			String channel = Escaper.urlDecode(parts[parts.length - 2]);
			String media = Escaper.urlDecode(parts[parts.length - 1]);
			File mediaFile = rssFactory.getMediaFile(channel, media);

			response.setContentType("audio/mpeg");
			response.setContentLength((int) mediaFile.length());

			InputStream fis = new BufferedInputStream(new FileInputStream(
					mediaFile));
			try {
				OutputStream os = response.getOutputStream();
				int i;
				// Copies one byte per call; the buffered stream keeps each read from touching the
				// file directly.
				while ((i = fis.read()) != -1) {
					os.write(i);
				}
			} finally {
				fis.close();
			}
		} catch (Exception e) {
			// Every failure, including a rejected or missing file, is only printed; returning null
			// means Spring renders no view and the client gets whatever was already written.
			e.printStackTrace();
		}
		return null;
	}

}
