/*
 * Builds an RSS 2.0 document in memory with DOM from one channel and a set of items, then writes
 * it to a stream. writeRSS creates the rss root, gets the channel element with title, description
 * and link from createChannelElement, appends one item element per entry from createItemElement,
 * and hands the finished document to writeXML. Any parser, DOM or transformer failure is logged
 * and rethrown as a RuntimeException.
 */
package com.zenviren.musiclibrary.podcaster.rss;

import java.io.OutputStream;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RSSGenerator {

	private Logger logger = Logger.getLogger(getClass());

	/**
	 * An identity Transformer without a stylesheet copies the DOM as-is; the ISO-8859-1 encoding
	 * it declares must match the charset a caller advertises for the response.
	 */
	private void writeXML(OutputStream os, Document doc)
			throws TransformerException {
		DOMSource domSource = new DOMSource(doc);
		StreamResult streamResult = new StreamResult(os);

		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer serializer = tf.newTransformer();
		serializer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
		serializer.setOutputProperty(OutputKeys.INDENT, "yes");
		serializer.transform(domSource, streamResult);
	}

	public void writeRSS(OutputStream os, RSSChannel rsschannel,
			Set<RSSItem> items) {
		try {
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();

			Element rss = doc.createElement("rss");
			rss.setAttribute("version", "2.0");

			Element channel = createChannelElement(doc, rsschannel);
			// Items are written in the Set's iteration order, which for a HashSet is not the order
			// they were added.
			for (RSSItem item : items) {
				channel.appendChild(createItemElement(doc, item));
			}
			rss.appendChild(channel);

			doc.appendChild(rss);
			writeXML(os, doc);
		} catch (Exception e) {
			logger.error("Error creating document", e);
			throw new RuntimeException("Error creating document", e);
		}

	}

	private Element createTextElement(Document doc, String elementName,
			String textContent) {
		Element el = doc.createElement(elementName);
		// setTextContent replaces any children with a single text node; characters such as & and <
		// are escaped by the serializer when the document is written.
		el.setTextContent(textContent);
		return el;
	}

	private Element createChannelElement(Document doc, RSSChannel rsschannel) {
		Element channel = doc.createElement("channel");

		channel.appendChild(createTextElement(doc, "title",
				rsschannel.getTitle()));
		channel.appendChild(createTextElement(doc, "description",
				rsschannel.getDescription()));
		channel.appendChild(createTextElement(doc, "link", rsschannel.getUrl()));

		return channel;
	}

	private Element createItemElement(Document doc, RSSItem rssItem) {
		Element item = doc.createElement("item");
		item.appendChild(createTextElement(doc, "title", rssItem.getTitle()));
		item.appendChild(createTextElement(doc, "description",
				rssItem.getDescription()));
		item.appendChild(createTextElement(doc, "pubDate",
				rssItem.getPublishedDateAsRSSString()));

		// enclosure
		Element enclosure = doc.createElement("enclosure");
		enclosure.setAttribute("url", rssItem.getUrl());
		// The length attribute is the byte count as a decimal string, e.g. 1024L becomes "1024".
		enclosure.setAttribute("length", Long.toString(rssItem.getLength()));
		enclosure.setAttribute("type", rssItem.getMimeType());
		item.appendChild(enclosure);

		return item;
	}

}
