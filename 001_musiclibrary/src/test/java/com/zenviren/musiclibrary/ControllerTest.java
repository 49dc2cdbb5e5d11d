/*
 * Tests the Controller that the production Spring bean file builds, run against a temporary music
 * tree instead of its configured paths. setUp writes five empty files under
 * music/<artist>/<album>/, one of them a cover.jpg, so each test can check that only the four
 * audio files become MusicFile entries. Most tests call loadLibraries first, then
 * updateSourceLibrary to scan, and only then back up, save, clear or reload. Every set comparison
 * relies on MusicFile equality.
 */
package com.zenviren.musiclibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ControllerTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File root;
	private Controller controller;

	@Before
	public void setUp() throws IOException
	{
		root = temp.getRoot();
		// Names such as two.M4A must still be taken, and the expected entry keeps the extension
		// exactly as written.
		for(String path : new String[] { "A/First/one.mp3", "A/First/two.M4A", "B/Second/three.m4b", "B/Second/four.m4p", "B/Second/cover.jpg" })
		{
			File file = new File(root, "music/" + path);
			// createNewFile makes no parent folders, so mkdirs runs first; calling it again for an
			// existing folder is harmless.
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
		controller = productionController();
	}

	// the controller as beans-production.xml makes it, pointed at the test's folders
	private Controller productionController()
	{
		// The bean comes from a context that is closed at once, so the test relies on the
		// Controller still working after close.
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("beans-production.xml");
		Controller productionController = (Controller) context.getBean("controller");
		context.close();
		// All three paths are replaced, so loading, saving and scanning happen only under the
		// temporary root, which starts with no source.library and no backups folder.
		productionController.setSourceLibraryFilename(new File(root, "source.library").getPath());
		productionController.setBackupLibraryFoldername(new File(root, "backups").getPath());
		productionController.setSourceFilesRoot(new File(root, "music").getPath());
		return productionController;
	}

	private static MusicFile musicFile(String artist, String album, String song, String format)
	{
		MusicFile musicFile = new MusicFile();
		musicFile.setArtist(artist);
		musicFile.setAlbum(album);
		musicFile.setSong(song);
		musicFile.setFormat(format);
		return musicFile;
	}

	/**
	 * Lists become HashSets so that comparisons ignore order; this also hides duplicates, which is
	 * why the rescan check counts the list size separately.
	 */
	private static Set<MusicFile> set(MusicFile... files)
	{
		return set(Arrays.asList(files));
	}

	private static Set<MusicFile> set(List<MusicFile> files)
	{
		return new HashSet<MusicFile>(files);
	}

	/**
	 * Expected entries mirror the paths in setUp: the first folder is the artist, the second the
	 * album, the file name without its extension the song, and the extension the format.
	 */
	private static final MusicFile ONE = musicFile("A", "First", "one", "mp3");
	private static final MusicFile TWO = musicFile("A", "First", "two", "M4A");
	private static final MusicFile THREE = musicFile("B", "Second", "three", "m4b");
	private static final MusicFile FOUR = musicFile("B", "Second", "four", "m4p");

	@Test
	public void launcherStartsFromProductionBeans() throws IOException
	{
		// Passes as long as main returns without throwing; nothing else is checked.
		Launcher.main(new String[0]);
	}

	@Test
	public void scanTakesMusicFilesOnly()
	{
		controller.loadLibraries();
		controller.updateSourceLibrary();
		assertEquals(set(ONE, TWO, THREE, FOUR), set(controller.getSourceLibrary().getMusicFiles()));
	}

	@Test
	public void partialBackupLeavesOtherFilesUnbackedup()
	{
		controller.loadLibraries();
		controller.updateSourceLibrary();
		// Backing up folder music/A covers ONE and TWO, which leaves THREE and FOUR.
		controller.addPartialBackup("disk", new File(root, "music/A").getPath());
		assertEquals(set(THREE, FOUR), set(controller.listUnbackedupFiles()));
	}

	@Test
	public void savedLibrariesLoadAgain() throws IOException
	{
		controller.loadLibraries();
		controller.updateSourceLibrary();
		controller.addPartialBackup("disk", new File(root, "music/B").getPath());
		controller.saveLibraries();
		File backup = new File(root, "backups/disk.library");
		try(FileInputStream in = new FileInputStream(backup))
		{
			// Every gzip stream opens with the bytes 0x1f 0x8b, so the saved backup library is
			// gzip-compressed.
			assertEquals(0x1f, in.read());
			assertEquals(0x8b, in.read());
		}

		// After clear, every expected value must come from the files that were just saved.
		controller.clear();
		controller.loadLibraries();
		assertEquals(set(THREE, FOUR), set(controller.getBackupLibrary("disk").getMusicFiles()));
		assertEquals(set(ONE, TWO, THREE, FOUR), set(controller.getSourceLibrary().getMusicFiles()));
		assertEquals(set(ONE, TWO), set(controller.listUnbackedupFiles()));

		// a rescan adds no file twice
		controller.updateSourceLibrary();
		// The size must be 4, not 8: the reload already holds the four files, so the scan has to
		// merge instead of append.
		assertEquals(4, controller.getSourceLibrary().getMusicFiles().size());
	}

	@Test
	public void missingFilesAndFolders()
	{
		// neither the source library file nor the backup folder exists yet
		controller.loadLibraries();
		assertTrue(controller.getSourceLibrary().getMusicFiles().isEmpty());
		// An unknown backup name yields null, not an empty library.
		assertEquals(null, controller.getBackupLibrary("disk"));
		controller.updateSourceLibrary();
		assertEquals(4, controller.listUnbackedupFiles().size());
		// Rescanning a root that does not exist keeps the four entries from the earlier scan.
		controller.setSourceFilesRoot(new File(root, "nothing").getPath());
		controller.updateSourceLibrary();
		assertEquals(4, controller.listUnbackedupFiles().size());
	}

	@Test
	public void equalsWithNullFields()
	{
		// Entries with the same null fields are equal, and a null field on only one side makes
		// equals false in both directions without throwing.
		assertEquals(musicFile(null, "First", "one", null), musicFile(null, "First", "one", null));
		assertFalse(musicFile(null, "First", "one", "mp3").equals(ONE));
		assertFalse(ONE.equals(musicFile(null, "First", "one", "mp3")));
		assertFalse(ONE.equals(null));
	}
}
