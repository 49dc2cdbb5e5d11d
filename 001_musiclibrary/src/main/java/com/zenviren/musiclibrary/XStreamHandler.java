/*
 * Reads and writes one object as a gzip-compressed XML file, using one shared XStream instance.
 * fromXML returns null for a missing file. Both methods turn an IOException into a
 * RuntimeException.
 */
package com.zenviren.musiclibrary;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class XStreamHandler
{
	private static XStream xstream = new XStream(new DomDriver());
	
	/**
	 * Permissions start with no types allowed, then admit null, primitives, String, MusicFile and
	 * any List type. XStream rejects other classes when reading.
	 */
	static
	{
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.allowTypes(new Class[] { String.class, MusicFile.class });
		xstream.allowTypeHierarchy(List.class);
	}
	
	public static Object fromXML(String filename)
	{
		try
		{
			if(!new File(filename).exists()) return null;
			return xstream.fromXML(new BufferedInputStream(new GZIPInputStream(new FileInputStream(filename))));
		} catch(IOException e)
		{
			throw new RuntimeException("Error reading xml file: " + e);
		}
	}
	
	public static void toXML(Object obj, String filename)
	{
		try
		{
			File f = new File(filename);
			// Creates the whole folder chain first, so a new backup folder needs no setup.
			f.getParentFile().mkdirs();
			BufferedOutputStream bos = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(filename)));
			xstream.toXML(obj, bos);
			bos.flush();
			bos.close();
		} catch(IOException e)
		{
			throw new RuntimeException("Error writing xml file: " + e);
		}
	}
}
