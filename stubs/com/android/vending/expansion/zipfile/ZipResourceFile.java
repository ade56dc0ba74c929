/*
 * Stand-in for the APK-expansion zip reader (com.android.vending.expansion.zipfile), which no
 * package registry serves. It holds only the members the app calls: open the expansion zip and
 * hand out a file descriptor over one stored (uncompressed) entry. The zip reading itself is done
 * by Apache Commons Compress.
 */
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.IOException;

public class ZipResourceFile {

	private final File mZipFile;
	private final ZipFile mZip;

	public ZipResourceFile(String zipFilePath) throws IOException {
		mZipFile = new File(zipFilePath);
		mZip = new ZipFile(mZipFile);
	}

	/**
	 * A descriptor over the entry's bytes inside the zip file, or null when there is no such entry
	 * or it is compressed (only stored entries can be read in place).
	 */
	public AssetFileDescriptor getAssetFileDescriptor(String entryName) {
		ZipArchiveEntry entry = mZip.getEntry(entryName);
		if (entry == null || entry.getMethod() != ZipArchiveEntry.STORED) {
			return null;
		}
		try {
			mZip.getRawInputStream(entry).close(); // reads the local header, which sets the data offset
			ParcelFileDescriptor fd = ParcelFileDescriptor.open(mZipFile, ParcelFileDescriptor.MODE_READ_ONLY);
			return new AssetFileDescriptor(fd, entry.getDataOffset(), entry.getSize());
		} catch (IOException e) {
			return null;
		}
	}
}
