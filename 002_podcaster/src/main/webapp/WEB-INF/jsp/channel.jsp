<%@ page contentType="application/rss+xml; charset=ISO-8859-1" pageEncoding="ISO-8859-1" trimDirectiveWhitespaces="true" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %><?xml version="1.0" encoding="ISO-8859-1"?>
<%-- the values come XML-escaped from RSSFactory, so they are written as they are --%>
<rss version="2.0">
<channel>
<title>${model.channel.title}</title>
<description>${model.channel.description}</description>
<link>${model.channel.url}</link>
<c:forEach var="item" items="${model.items}">
<item>
<title>${item.title}</title>
<description>${item.description}</description>
<pubDate>${item.publishedDateAsRSSString}</pubDate>
<enclosure url="${item.url}" length="${item.length}" type="${item.mimeType}"/>
</item>
</c:forEach>
</channel>
</rss>
