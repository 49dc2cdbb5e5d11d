/*
 * Collects a MusicFile for every file under a folder that passes the configured filter, walking
 * subfolders depth first.
 */
package com.zenviren.musiclibrary;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MusicFileListFactory
{
	private Logger logger = Logger.getLogger(this.getClass());
	private FileFilter filefilter;
	private List<MusicFile> fileList;
	
	
	public FileFilter getFilefilter()
	{
		return filefilter;
	}

	public void setFilefilter(FileFilter filefilter)
	{
		this.filefilter = filefilter;
	}
	
	/**
	 * listFiles returns null for a folder that cannot be listed, which ends that branch silently.
	 * Each accepted file goes through MusicFileFactory.create.
	 */
	private void addFilesToList(List<MusicFile> list, File folder, FileFilter filter)
	{
		logger.debug("Looking in: " + folder.getAbsolutePath());
		File[] children = folder.listFiles(filter);
		if(children == null)
		{
			return;
		}
		for(File child : children)
		{
			if(child.isFile())
			{
				MusicFile musicFile = MusicFileFactory.create(child);
				logger.debug("Adding: " + child.getName() + " as " + musicFile);
				list.add(musicFile);
			} else if(child.isDirectory())
			{
				addFilesToList(list, child, filter);
			}
		}	
	}
	
	/**
	 * Starts a fresh list on each call, so earlier results are not mixed in. The filter must be
	 * set beforehand.
	 */
	public List<MusicFile> getList(String folder)
	{
		fileList = new ArrayList<MusicFile>();
		File rootFolder = new File(folder);
		addFilesToList(fileList, rootFolder, filefilter);
		return fileList;
	}

}
