/*
 * Contract for a named list of MusicFile entries that can be saved; contains relies on
 * MusicFile.equals.
 */
package com.zenviren.musiclibrary;

import java.util.List;

public interface Library
{

	public abstract List<MusicFile> getMusicFiles();

	public abstract void setMusicFiles(List<MusicFile> musicFiles);

	public void saveLibrary();

	public void addMusicFile(MusicFile musicFile);

	public boolean contains(MusicFile musicFile);

	public String getName();

	public void setName(String name);

}
