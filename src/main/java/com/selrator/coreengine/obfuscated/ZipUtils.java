/*
 * zipFolder opens the destination and works out how many leading path characters to strip. It then
 * calls addFolderToZip, which walks the tree depth-first and writes each regular file as an entry.
 * The paths and base length live in static fields. zipFolder is synchronized on the class, so
 * another zipFolder call can't change those values mid-run. Any failure is logged and makes
 * zipFolder return false.
 */
package com.selrator.coreengine.obfuscated;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes every file under a folder tree into one archive, each entry named by its path below the
 * folder, so files directly in the folder keep their bare names.
 */
public class ZipUtils {
    static String zipPath;
    static String folderPath;
    static int basePathLength;

    public static void addFolderToZip(String folderPath, int basePathLength, ZipOutputStream zipOutputStream) throws IOException {
        FileInputStream fileInputStream = null;
        try {
            File node = new File(folderPath);
            // list() returns null when the path is not a readable directory; the loop then throws,
            // and that is rethrown as an IOException.
            String[] subNode = node.list();
            byte[] data = new byte[2048];
            int read = 0;
            // Empty directories produce no entry, since only regular files are written.
            for (String childFile : subNode) {
                File file = new File(node, childFile);
                if (!file.isDirectory()) {
                    fileInputStream = new FileInputStream(file);
                    // specify the path below the zipped folder, without the folder itself
                    ZipEntry zipEntry = new ZipEntry(file.getPath().substring(basePathLength));
                    zipOutputStream.putNextEntry(zipEntry);
                    while ((read = fileInputStream.read(data)) != -1) {
                        zipOutputStream.write(data, 0, read);
                    }
                    zipOutputStream.flush();
                    zipOutputStream.closeEntry();
                    fileInputStream.close();
                } else {
                    // Recursion keeps the same basePathLength, so nested files keep their relative
                    // path, such as sub/a.txt.
                    addFolderToZip(file.getPath(), basePathLength, zipOutputStream);
                }

            }
        } catch (Exception e) {
            CoreLogger.logMessage("ZM", "createZip", "Exception :" + e.getLocalizedMessage());
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            // Wrapping the failure in IOException passes it up to zipFolder, which returns false.
            throw new IOException(e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception exception) {
                    CoreLogger.logMessage("ZM", "createZip", "Exception :" + exception.getLocalizedMessage());
                }
            }
        }
    }

    public synchronized static boolean zipFolder(String sourcePath, String destinationFilePath) {
        ZipUtils.folderPath = sourcePath;
        ZipUtils.zipPath = destinationFilePath;
        // getPath drops a trailing separator, and the +1 skips the separator after the folder. For
        // "/data/raw" (9 characters) the base is 10, so "/data/raw/sub/a.txt" becomes "sub/a.txt".
        ZipUtils.basePathLength = new File(sourcePath).getPath().length() + 1;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(zipPath);
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
            try {
                ZipUtils.addFolderToZip(folderPath, basePathLength, zipOutputStream);
            } finally {
                try {
                    // Closing the zip stream finishes the archive through the buffer, and the
                    // nested finally still closes the file stream if that fails.
                    zipOutputStream.close();
                } finally {
                    fileOutputStream.close();
                }
            }
        } catch (Exception e) {
            CoreLogger.logMessage("ZM", "zipFolder", "Exception : " + e.getLocalizedMessage());
            return false;
        }
        return true;
    }
}
