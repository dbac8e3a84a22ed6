/*
 * Extracts a zip archive into a folder, one entry at a time, straight from the stream. Before
 * writing, every entry's path is resolved and checked to stay inside the target folder; an entry
 * that falls outside stops the extraction with an IOException. Files written before that entry
 * stay on disk.
 */
package com.melsatra.honor360.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipKit {

    /**
     * Extracts every entry of the zip under destDir, keeping the folders of the zip.
     */
    public static void unzip(File zipFile, String destDir) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            // The canonical path resolves "..", "." and symbolic links, so both sides of the check
            // below compare real locations.
            String destPath = new File(destDir).getCanonicalPath();
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                String filePath = file.getCanonicalPath();
                // Adding the separator keeps a sibling like /data/dest2 from passing a prefix test
                // against /data/dest. For example, the entry "../x" under /data/dest resolves to
                // /data/x and is refused.
                if (!filePath.equals(destPath) && !filePath.startsWith(destPath + File.separator)) {
                    throw new IOException("Zip entry is outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Creates the parent folder even when the archive has no folder entry for it, or
                // lists it after the file.
                file.getParentFile().mkdirs();
                OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    int len;
                    // read() returns -1 at the end of the current entry, so this copies just one
                    // entry before getNextEntry moves on.
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }

}
