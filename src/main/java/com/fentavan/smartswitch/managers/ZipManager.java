package com.fentavan.smartswitch.managers;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/***
 * Zip manager, that provides zip and unzip operations
 */
public class ZipManager {
    private static ZipManager zipManager;
    private static String TAG = ZipManager.class.getName();
    private static final int BUFFER_SIZE = 8192;
    /**
     * Set by zip() and read by zipFile() during recursion. It is shared across calls, so two zips
     * must not run at once.
     */
    private static String parentPath = "";

    public static ZipManager getInstance() {
        if (zipManager == null) {
            zipManager = new ZipManager();
        }
        return zipManager;
    }

    /***
     * Zips the folder
     *
     * @param srcDirPath   parent directory path which has to zipped
     * @param destDirPath  path where to save the zipped file
     * @param zipFileName  file name to be used
     * @param includeRoot if entry names should start with the source directory's own name
     * @return if zipped
     */
    public boolean zip(String srcDirPath, String destDirPath, String zipFileName, Boolean includeRoot) {
        // Result ignored: if the folder cannot be made, opening the stream fails and zip() returns
        // false.
        new File(destDirPath).mkdirs();
        ZipOutputStream zos = null;
        try {
            if (!destDirPath.endsWith("/")) {
                destDirPath = destDirPath + "/";
            }
            String fullZipFileName = destDirPath + zipFileName;
            File destFile = new File(fullZipFileName);
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(destFile);
            zos = new ZipOutputStream(new BufferedOutputStream(fos));
            // Example: srcDirPath "/sdcard/backup/data" with includeRoot gives entry "data/a.txt".
            // Without it the entry is "/a.txt". A null includeRoot throws on unboxing.
            if (includeRoot){
                parentPath = new File(srcDirPath).getParent()+"/";
            }else {
                parentPath = srcDirPath;
            }
            zipFile(zos, srcDirPath);
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
            return false;
        } finally {
            if (zos != null) {
                try {
                    // Closing writes the central directory; until then the file is not a readable
                    // zip.
                    zos.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return true;
    }

    /***
     * Zip files method
     * This is a recursive method call, where if file is passed it zips the files and if it is
     * directory, it calls the same method to zip the files inside the directory
     *
     * @param zos     ZipOutputStream
     * @param srcPath parent directory path
     * @throws IOException if cannot write data into zos
     */
    private void zipFile(ZipOutputStream zos, String srcPath) throws IOException {
        // listFiles() returns null if srcPath is not a readable directory. Empty folders add no
        // entries.
        File srcFiles[] = new File(srcPath).listFiles();
        for (int i = 0; i < srcFiles.length; i++) {
            if (!srcFiles[i].isDirectory()) {
                byte[] data = new byte[BUFFER_SIZE];
                FileInputStream fileInputStream = new FileInputStream(srcFiles[i].getPath());
                BufferedInputStream origin = new BufferedInputStream(fileInputStream, BUFFER_SIZE);
                // Strips parentPath from an absolute path, so srcDirPath must be absolute for
                // entries to come out relative.
                String zipEntryName = srcFiles[i].getAbsolutePath().replace(parentPath,"");
                ZipEntry zipEntry = new ZipEntry(zipEntryName);
                int count;
                try {
                    // putNextEntry also closes the previous entry, so no closeEntry call is needed
                    // between files.
                    zos.putNextEntry(zipEntry);
                    while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                        zos.write(data, 0, count);
                    }
                } finally {
                    origin.close();
                }
            } else {
                zipFile(zos, srcFiles[i].getPath());
            }
        }
    }


    /***
     * Unzips the given file
     *
     * @param src the zipped file absolute path
     * @param dst where to save the unzipped files
     * @return if successfully completed or not
     */
    public Boolean unzip(String src, String dst) {
        ZipInputStream zin = null;
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(src)));
            // The trailing separator stops "/out" from also matching siblings such as "/out2".
            String dstCanonicalPath = new File(dst).getCanonicalPath() + File.separator;
            ZipEntry zipEntry;
            while ((zipEntry = zin.getNextEntry()) != null) {

                String zipName = zipEntry.getName();
                // Drops the first path segment: "data/a.txt" becomes "a.txt", matching zip() with
                // includeRoot. A name with no slash stays whole.
                String name = zipName.substring(zipName.indexOf("/")+1);

                File file = new File(dst, name);
                // reject entries that would be written outside the destination
                if (!(file.getCanonicalPath() + File.separator).startsWith(dstCanonicalPath))
                    throw new FileNotFoundException("Invalid path: " + file.getAbsolutePath());
                // Entries may come in any order, so each file creates its own parent folders.
                File dir = zipEntry.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Invalid path: " + dir.getAbsolutePath());

                if (zipEntry.isDirectory()) {
                    continue;
                }

                FileOutputStream fileOutputStream = new FileOutputStream(file);
                int count;
                try {
                    // read() returns -1 at the end of the current entry, not of the archive.
                    while ((count = zin.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                } finally {
                    fileOutputStream.close();
                }
            }
        } catch (IOException ex) {
            Log.d(TAG, ex.getMessage());
            return false;
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return true;
    }

    /***
     * Saves a text content to a file
     *
     * @param filePath filepath
     * @param content  content which has to saved inside file
     * @param fileName File name where content should be saved
     */
    public static void saveToFile(String filePath, String content, String fileName) {
        try {
            new File(filePath).mkdirs();
            // filePath is joined with no separator, so it must end with one, e.g. "/logs/" +
            // "a.txt".
            File file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Append mode: each call adds one line after existing content, encoded in the platform
            // default charset.
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write((content + System.getProperty("line.separator")).getBytes());
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            Log.d(TAG, e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
        }
    }
}
