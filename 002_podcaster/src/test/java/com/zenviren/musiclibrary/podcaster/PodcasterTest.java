/*
 * Boots the podcaster dispatcher from its own XML configuration in a mock servlet context and
 * drives it through MockMvc over a temporary folder tree. setUp builds a root that holds the
 * channel folder "Talk & Music" with two MP3s, an empty folder and a loose MP3, and places a
 * secret.mp3 beside the root that must stay unreachable. The tests read the channel model, stream
 * a media file, list channels, probe paths that climb out of the root and check the date under a
 * German locale. One test calls ChannelServlet directly, outside the Spring context, and parses
 * its XML output.
 */
package com.zenviren.musiclibrary.podcaster;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.zenviren.musiclibrary.podcaster.rss.RSSChannel;
import com.zenviren.musiclibrary.podcaster.rss.RSSItem;
import com.zenviren.musiclibrary.podcaster.servlet.ChannelServlet;
import com.zenviren.musiclibrary.podcaster.web.controller.RSSFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.web.servlet.ModelAndView;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PodcasterTest {

	/**
	 * 1000000000000 ms is exactly 1000000000 s, so a whole second that survives a round trip
	 * through a date format with second precision.
	 */
	private static final long MODIFIED = 1000000000000L;

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File root;
	private XmlWebApplicationContext context;
	private MockMvc mvc;

	@Before
	public void setUp() throws IOException {
		// A subfolder, so that the temporary folder itself can hold secret.mp3 outside the root.
		root = temp.newFolder("root");
		// A space and an ampersand exercise both URL decoding and XML escaping.
		File channel = new File(root, "Talk & Music");
		channel.mkdir();
		File spaced = new File(channel, "a & b.mp3");
		Files.write(spaced.toPath(), new byte[] { 1, 2, 3 });
		spaced.setLastModified(MODIFIED);
		Files.write(new File(channel, "one.mp3").toPath(), new byte[] { 4 });
		// The empty folder must still be listed as a channel, while loose.mp3 at the top level
		// must not be.
		new File(root, "Empty").mkdir();
		new File(root, "loose.mp3").createNewFile();
		Files.write(temp.newFile("secret.mp3").toPath(), new byte[] { 5 });

		// the dispatcher's own configuration, as web.xml loads it
		System.setProperty("podcaster.rootFolder", root.getPath());
		context = new XmlWebApplicationContext();
		// Resources resolve against src/main/webapp, so the tests must run from the module folder.
		context.setServletContext(new MockServletContext("src/main/webapp",
				new FileSystemResourceLoader()));
		context.setConfigLocation("/WEB-INF/podcaster-servlet.xml");
		context.refresh();
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> model(ModelAndView mav) {
		// The view model sits as one map under the key "model".
		return (Map<String, Object>) mav.getModel().get("model");
	}

	private Map<String, Object> channelModel() throws Exception {
		// URI.create passes the percent-encoded path through unchanged, so the handler itself must
		// decode %20 and %26.
		return model(mvc.perform(get(URI.create("/channel/Talk%20%26%20Music.xml")))
				.andExpect(view().name("channel"))
				.andExpect(forwardedUrl("/WEB-INF/jsp/channel.jsp"))
				.andReturn().getModelAndView());
	}

	@SuppressWarnings("unchecked")
	private RSSItem item(Map<String, Object> model, String title) {
		for (RSSItem item : (List<RSSItem>) model.get("items")) {
			if (item.getTitle().equals(title)) {
				return item;
			}
		}
		// Titles are matched in their escaped form, and a missing title fails the test.
		throw new AssertionError("no item " + title);
	}

	@Test
	public void channelFeed() throws Exception {
		Map<String, Object> model = channelModel();
		RSSChannel channel = (RSSChannel) model.get("channel");
		// The model holds values that are already XML-escaped, with & turned into &amp;.
		assertEquals("Talk &amp; Music", channel.getTitle());
		// The mock request uses port 80, so the base localhost:9080/podcaster must come from the
		// configuration.
		assertEquals("http://localhost:9080/podcaster/channel/Talk &amp; Music.xml",
				channel.getUrl());
		// Only the two MP3s inside the channel folder count; loose.mp3 and secret.mp3 do not.
		assertEquals(2, ((List<?>) model.get("items")).size());
		RSSItem item = item(model, "a &amp; b.mp3");
		assertEquals(3, item.getLength());
		assertEquals("http://localhost:9080/podcaster/media/Talk &amp; Music/a &amp; b.mp3",
				item.getUrl());
		item(model, "one.mp3");
	}

	@Test
	public void media() throws Exception {
		mvc.perform(get(URI.create("/media/Talk%20%26%20Music/a%20%26%20b.mp3")))
				.andExpect(content().contentType("audio/mpeg"))
				.andExpect(content().bytes(new byte[] { 1, 2, 3 }));
	}

	@Test
	public void testFeed() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The request path, the "Test Channel" title and the 1024-byte enclosure do not come from
		// the temporary folder.
		new ChannelServlet().doGet(new MockHttpServletRequest("GET",
				"/channel/testchannel"), response);
		assertEquals("application/rss+xml;charset=ISO-8859-1",
				response.getContentType());
		// Parsing proves the output is well-formed XML.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(response.getContentAsByteArray()));
		assertEquals("2.0", doc.getDocumentElement().getAttribute("version"));
		// The first title in document order is the channel's, since it comes before any item.
		assertEquals("Test Channel", doc.getElementsByTagName("title").item(0)
				.getTextContent());
		assertEquals(1, doc.getElementsByTagName("item").getLength());
		Element enclosure = (Element) doc.getElementsByTagName("enclosure").item(0);
		assertEquals("1024", enclosure.getAttribute("length"));
		assertEquals("audio/mpeg", enclosure.getAttribute("type"));
	}

	@Test
	public void channelList() {
		HashSet<String> titles = new HashSet<String>();
		for (RSSChannel channel : context.getBean(RSSFactory.class).getChannels()) {
			titles.add(channel.getTitle());
		}
		assertEquals(new HashSet<String>(Arrays.asList("Talk &amp; Music", "Empty")),
				titles);
	}

	@Test
	public void pathsOutsideRootFolder() throws Exception {
		// The name before .xml is "..", the parent of the root, which must be refused with the
		// error view.
		ModelAndView mav = mvc.perform(get("/channel/..xml"))
				.andExpect(view().name("channelerror")).andReturn()
				.getModelAndView();
		assertEquals("Channel not found", model(mav).get("error"));
		mvc.perform(get("/channel/Nope.xml"))
				.andExpect(view().name("channelerror"));

		// %2E%2E decodes to "..", which would reach secret.mp3, so the body must be empty.
		mvc.perform(get(URI.create("/media/%2E%2E/secret.mp3")))
				.andExpect(content().bytes(new byte[0]));
	}

	@Test
	public void pubDateIsEnglishRfc822() throws Exception {
		Locale locale = Locale.getDefault();
		// A German default locale would produce German day names in any formatter that follows it.
		Locale.setDefault(Locale.GERMANY);
		try {
			String pubDate = item(channelModel(), "a &amp; b.mp3")
					.getPublishedDateAsRSSString();
			// The date has whole seconds and a numeric offset, so parsing it back must give
			// MODIFIED exactly.
			assertEquals(MODIFIED, new SimpleDateFormat(
					"EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(pubDate)
					.getTime());
		} finally {
			// The default locale is restored even on failure, so later tests are not affected.
			Locale.setDefault(locale);
		}
	}
}
