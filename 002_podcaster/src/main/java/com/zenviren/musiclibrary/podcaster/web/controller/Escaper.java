package com.zenviren.musiclibrary.podcaster.web.controller;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class Escaper {

	// safe as XML text and as an attribute value
	public static String xmlEscape(String value) {
		// The "&" is replaced first, so the entities added after it are not escaped a second time.
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	// decodes one %-encoded segment of a request URI; a '+' stays a '+'
	public static String urlDecode(String segment) {
		// URLDecoder would turn '+' into a space, so '+' is rewritten to %2B before decoding.
		return URLDecoder.decode(segment.replace("+", "%2B"),
				StandardCharsets.UTF_8);
	}
}
