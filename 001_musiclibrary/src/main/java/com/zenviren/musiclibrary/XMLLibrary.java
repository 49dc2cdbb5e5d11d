/*
 * Library whose list is read lazily from a file through XStreamHandler. The first call to
 * addMusicFile, contains, getMusicFiles or saveLibrary loads it, and a missing file gives an empty
 * list.
 */
package com.zenviren.musiclibrary;

import java.util.ArrayList;
import java.util.List;

public class XMLLibrary implements Library
{
	private String name;
	private String filename;
	
	/**
	 * Null means not yet loaded; checkLoaded reads the file only then.
	 */
	private List<MusicFile> musicFiles;

	public void setFilename(String filename)
	{
		this.filename = filename;
	}
	
	@SuppressWarnings("unchecked")
	private synchronized void loadFromXML()
	{
		musicFiles = (List<MusicFile>) XStreamHandler.fromXML(filename);
		if(musicFiles == null)
		{
			musicFiles = new ArrayList<MusicFile>();
		}
	}
	
	private synchronized void checkLoaded()
	{
		if(musicFiles == null)
		{
			this.loadFromXML();
		}
	}
	
	public void addMusicFile(MusicFile musicFile)
	{
		checkLoaded();
		musicFiles.add(musicFile);
	}
	
	public boolean contains(MusicFile musicFile)
	{
		checkLoaded();
		return musicFiles.contains(musicFile);
	}
	
	public List<MusicFile> getMusicFiles()
	{
		checkLoaded();
		return musicFiles;
	}

	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void saveLibrary()
	{
		// load first so an untouched library is not overwritten with nothing
		checkLoaded();
		XStreamHandler.toXML(musicFiles, filename);
	}

	/**
	 * A non-null list counts as loaded, so the file is not read and saveLibrary overwrites it with
	 * this list.
	 */
	public void setMusicFiles(List<MusicFile> musicFiles)
	{
		this.musicFiles = musicFiles;
	}
}
