/*
 * Gives each installation a lasting random id. The first call writes a random UUID into a file in
 * the app's files directory. Every call returns the text read back from that file, which is cached
 * after the first successful read.
 */
package com.elvodex.livewallpaper.tools;

import com.elvodex.livewallpaper.flowers.lite.CustomApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * One random id per installation, made on first use and kept in the app's files.
 */
public class Installation {
	private static final String INSTALLATION = "INSTALLATION";
	private static String sID = null;

	/**
	 * Synchronized, so two first calls cannot both find the file missing and write different ids.
	 */
	public synchronized static String id() {
		if (sID == null) {
			File installation = new File(CustomApplication.getContext().getFilesDir(), INSTALLATION);
			try {
				if (!installation.exists()) {
					writeInstallationFile(installation);
				}
				// Read back even right after writing, so the id returned is always exactly what
				// the file holds.
				sID = readInstallationFile(installation);
			} catch (IOException e) {
				// An I/O failure is rethrown unchecked; sID stays null, so the next call tries
				// again.
				throw new RuntimeException(e);
			}
		}
		return sID;
	}

	private static String readInstallationFile(File installation) throws IOException {
		try (RandomAccessFile f = new RandomAccessFile(installation, "r")) {
			// Reads the whole file, which holds 36 bytes for a UUID string, and decodes it with
			// the default charset that was used to write it.
			byte[] bytes = new byte[(int) f.length()];
			f.readFully(bytes);
			return new String(bytes);
		}
	}

	private static void writeInstallationFile(File installation) throws IOException {
		try (FileOutputStream out = new FileOutputStream(installation)) {
			out.write(UUID.randomUUID().toString().getBytes());
		}
	}
}
