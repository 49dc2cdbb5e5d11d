/*
 * Value object for one track: artist, album, song name and format. equals and hashCode both use
 * all four fields, with null matching only null. Library contains and removeAll use these methods
 * to match tracks.
 */
package com.zenviren.musiclibrary;

public class MusicFile
{
	private String artist;
	private String album;
	private String song;
	private String format;
	
	public String getArtist()
	{
		return artist;
	}
	public void setArtist(String artist)
	{
		this.artist = artist;
	}
	public String getAlbum()
	{
		return album;
	}
	public void setAlbum(String album)
	{
		this.album = album;
	}
	public String getSong()
	{
		return song;
	}
	public void setSong(String song)
	{
		this.song = song;
	}
	public String getFormat()
	{
		return format;
	}
	public void setFormat(String format)
	{
		this.format = format;
	}
	
	/**
	 * True when both are null or both are equal, so equals never calls a method on a null field.
	 */
	private boolean checkWithNulls(String first, String second)
	{
		if(first == null) return (second == null);
		return first.equals(second);
	}
	
	/**
	 * Order is format, song, album, artist, and unset fields print as "null".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Music File: ");
		sb.append(format);
		sb.append(", ");
		sb.append(song);
		sb.append(", ");
		sb.append(album);
		sb.append(", ");
		sb.append(artist);
		return sb.toString();
	}
	
	@Override
	public boolean equals(Object object)
	{
		if(object == null) return false;
		if(object instanceof MusicFile)
		{
			MusicFile musicFile = (MusicFile) object;
			boolean returnValue = true;
			returnValue &= checkWithNulls(this.artist, musicFile.getArtist());
			returnValue &= checkWithNulls(this.album, musicFile.getAlbum());
			returnValue &= checkWithNulls(this.song, musicFile.getSong());
			returnValue &= checkWithNulls(this.format, musicFile.getFormat());
			return returnValue;
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		int hash = 7;
		// Null fields add 0, so objects that are equal under equals, nulls included, always get
		// the same hash.
		hash = 31 * hash + (null == artist ? 0 : artist.hashCode());
		hash = 31 * hash + (null == album ? 0 : album.hashCode());
		hash = 31 * hash + (null == song ? 0 : song.hashCode());
		hash = 31 * hash + (null == format ? 0 : format.hashCode());
		return hash;
	}
}
