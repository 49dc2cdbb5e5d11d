/*
 * Keeps one source library and a set of backup libraries, each an XMLLibrary tied to a file.
 * loadLibraries must run first: it creates these objects without reading any file.
 * updateSourceLibrary and addPartialBackup scan a folder through the MusicFileListFactory and
 * merge what they find. listUnbackedupFiles compares the source against all backups, and
 * saveLibraries writes every library back.
 */
package com.zenviren.musiclibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Controller
{
	private static String LIBRARY_FILE_EXTENSION = "library";
	private String sourceLibraryFilename;
	private String backupLibraryFoldername;
	private String sourceFilesRoot;
	
	private XMLLibrary sourceLibrary;
	/**
	 * Keyed by library name; null until loadLibraries runs and again after clear.
	 */
	private Map<String, XMLLibrary> backupLibraries;
	private MusicFileListFactory musicFileListFactory;

	public MusicFileListFactory getMusicFileListFactory()
	{
		return musicFileListFactory;
	}

	public void setMusicFileListFactory(MusicFileListFactory musicFileListFactory)
	{
		this.musicFileListFactory = musicFileListFactory;
	}
	
	public void loadLibraries()
	{
		sourceLibrary = new XMLLibrary();
		sourceLibrary.setName("source");
		sourceLibrary.setFilename(sourceLibraryFilename);
		
		backupLibraries = new HashMap<String, XMLLibrary>();
		// Group 1 is the name before the extension, so "rock.library" becomes library "rock";
		// other entries are skipped.
		Pattern pattern = Pattern.compile("(.*)\\." +LIBRARY_FILE_EXTENSION);
		File folder = new File(backupLibraryFoldername);
		File[] files = folder.listFiles();
		// listFiles gives null for a missing or non-directory folder; the map then stays empty.
		if(files == null)
		{
			return;
		}
		for(File file : files)
		{
			String filename = file.getName();
			Matcher matcher = pattern.matcher(filename);
			if(matcher.matches())
			{
				String libraryname = matcher.group(1);
				XMLLibrary backupLibrary = new XMLLibrary();
				backupLibrary.setName(libraryname);
				backupLibrary.setFilename(file.getAbsolutePath());
				backupLibraries.put(libraryname, backupLibrary);
			}
		}
	}
	
	/**
	 * For an XMLLibrary, getMusicFiles first loads the saved list. With saved [A, B] and a scan of
	 * [B, C], removeAll leaves [C] and the library becomes [A, B, C]. Matching uses
	 * MusicFile.equals, and entries whose files are gone stay in the list.
	 */
	private void updateLibrary(Library library, String folder)
	{
		musicFileListFactory.setFilefilter(new MusicFileFilter());
		List<MusicFile> list = musicFileListFactory.getList(folder);
		if(library.getMusicFiles() == null)
		{
			library.setMusicFiles(list);
		} else
		{
			list.removeAll(library.getMusicFiles());
			library.getMusicFiles().addAll(list);
		}
	}
	
	public void updateSourceLibrary()
	{
		this.updateLibrary(sourceLibrary, this.sourceFilesRoot);
	}
	
	/**
	 * Stored as name.library in the backup folder, so loadLibraries finds it again. It replaces
	 * any backup of the same name and is written only by saveLibraries.
	 */
	public Library addPartialBackup(String name, String folder)
	{
		XMLLibrary library = new XMLLibrary();
		library.setName(name);
		library.setFilename(backupLibraryFoldername + File.separator + name + "." + LIBRARY_FILE_EXTENSION);
		updateLibrary(library, folder);
		backupLibraries.put(name, library);
		return library;
	}
	
	/**
	 * A source file counts when no backup contains it. Once found is true, || skips contains, so
	 * later backups are not loaded for that file.
	 */
	public List<MusicFile> listUnbackedupFiles()
	{
		List<MusicFile> unbackedup = new ArrayList<MusicFile>();
		for(MusicFile musicFile : sourceLibrary.getMusicFiles())
		{
			boolean found = false;
			for(XMLLibrary library : backupLibraries.values())
			{
				found = found || library.contains(musicFile);
			}
			if(!found) unbackedup.add(musicFile);
		}
		return unbackedup;
	}
	
	public void saveLibraries()
	{
		sourceLibrary.saveLibrary();
		for(Library library : backupLibraries.values())
		{
			library.saveLibrary();
		}
	}
	
	/**
	 * Other library methods need loadLibraries again after this.
	 */
	public void clear()
	{
		this.sourceLibrary = null;
		this.backupLibraries = null;
	}

	public Library getBackupLibrary(String name)
	{
		return backupLibraries.get(name);
	}
	
	public String getSourceLibraryFilename()
	{
		return sourceLibraryFilename;
	}

	public void setSourceLibraryFilename(String sourceLibraryFilename)
	{
		this.sourceLibraryFilename = sourceLibraryFilename;
	}

	public String getBackupLibraryFoldername()
	{
		return backupLibraryFoldername;
	}

	public void setBackupLibraryFoldername(String backupLibraryFoldername)
	{
		this.backupLibraryFoldername = backupLibraryFoldername;
	}
	
	public String getSourceFilesRoot()
	{
		return sourceFilesRoot;
	}

	public void setSourceFilesRoot(String sourceFilesRoot)
	{
		this.sourceFilesRoot = sourceFilesRoot;
	}

	public Library getSourceLibrary()
	{
		return sourceLibrary;
	}
}
