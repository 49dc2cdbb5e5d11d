/*
 * Derives a MusicFile from the last folders and file name of a file's absolute path.
 */
package com.zenviren.musiclibrary;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MusicFileFactory
{
	/**
	 * Greedy groups split at the last three separators and the last dot: /m/Artist/Album/Song.mp3
	 * gives Artist, Album, Song, mp3. Paths that do not fit give null.
	 */
	private static Pattern pattern = Pattern.compile("(.*)\\" + File.separator + "(.*)\\" + File.separator + "(.*)\\" + File.separator + "(.*)\\.(.*)");
	
	public static MusicFile create(File file)
	{
		MusicFile musicFile = new MusicFile();
		Matcher matcher = pattern.matcher(file.getAbsolutePath());
		if(matcher.find() && matcher.groupCount() == 5)
		{
			musicFile.setArtist(matcher.group(2));
			musicFile.setAlbum(matcher.group(3));
			musicFile.setSong(matcher.group(4));
			musicFile.setFormat(matcher.group(5));
			return musicFile;
		}
		return null;	
	}
}
