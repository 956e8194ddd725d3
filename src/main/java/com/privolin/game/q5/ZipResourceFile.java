/*
 * Reads an expansion (OBB) file as the zip archive it is.
 */
package com.privolin.game.q5;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
	private final ZipFile mZipFile;

	public ZipResourceFile(String path) throws IOException {
		mZipFile = new ZipFile(path);
	}

	/**
	 * The entry's content, or null when the archive has no such entry.
	 */
	public InputStream getInputStream(String entryName) throws IOException {
		ZipEntry entry = mZipFile.getEntry(entryName);
		return entry == null ? null : mZipFile.getInputStream(entry);
	}

	/**
	 * Closes the archive and every stream that it gave.
	 */
	public void close() throws IOException {
		mZipFile.close();
	}
}
