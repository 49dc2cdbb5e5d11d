/*
 * Accepts directories, so scans can descend, and files ending in mp3, m4a, m4b or m4p in any
 * letter case.
 */
package com.zenviren.musiclibrary;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class MusicFileFilter implements FileFilter
{
	private Pattern pattern = Pattern.compile("(.*\\.mp3|.*\\.m4(a|b|p))");

	public boolean accept(File file)
	{
		return file.isDirectory() || pattern.matcher(file.getName().toLowerCase()).matches();
	}

}
