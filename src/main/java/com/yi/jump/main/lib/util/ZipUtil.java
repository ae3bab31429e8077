/*
 * Writes a file, or the contents of a folder, into a new zip at destZipFile, walking subfolders
 * recursively. Errors are printed and not thrown.
 */
package com.yi.jump.main.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
	/**
	 * A single file goes in at the root. For a folder, its children go in at the root without the
	 * folder name. A folder that cannot be listed adds nothing.
	 */
	public static void zipFolder(String srcFolder, String destZipFile) {
		ZipOutputStream zip = null;
		FileOutputStream fileWriter = null;

		try {
			// The destination is created or overwritten before the source is checked.
			fileWriter = new FileOutputStream(destZipFile);
			zip = new ZipOutputStream(fileWriter);

			File srcFile = new File(srcFolder);

			if (srcFile.isFile()) {
				ZipUtil.addToZip(zip, srcFile, "");
			} else {
				File[] files = srcFile.listFiles();
				for (int i = 0; files != null && i < files.length; i++) {
					ZipUtil.addToZip(zip, files[i], "");
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zip != null) {
				try {
					// Closing the zip stream also closes fileWriter beneath it.
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void addToZip(ZipOutputStream zip, File srcFile,
			String basePath) {
		FileInputStream in = null;

		try {
			if (srcFile.isDirectory()) {
				File[] files = srcFile.listFiles();
				for (int i = 0; files != null && i < files.length; i++) {
					// Each level adds the folder's name and a slash, so folder "a" holding "b.txt"
					// becomes entry "a/b.txt"; an empty folder adds no entry.
					ZipUtil.addToZip(zip, files[i], basePath
							+ srcFile.getName() + "/");
				}
			} else {
				byte[] buf = new byte[4096];
				int len;
				in = new FileInputStream(srcFile);
				// The entry opens only after the input opens, so an unreadable file adds no entry
				// and the walk continues with the next file.
				zip.putNextEntry(new ZipEntry(basePath + srcFile.getName()));
				while ((len = in.read(buf)) != -1) {
					zip.write(buf, 0, len);
				}

				zip.closeEntry();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
