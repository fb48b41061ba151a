package com.welvobex.handwriting.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MyFileUtils {

    /**
     * Copies the file at oldPath to newPath; false when it can't be read or written.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try (InputStream in = new FileInputStream(oldPath); OutputStream out = new FileOutputStream(newPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            new File(newPath).delete();
            return false;
        }
    }

    /**
     * Deletes one file; false when it is missing, a folder, or can't be deleted.
     */
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        return file.isFile() && file.delete();
    }

    /**
     * Renames the file at path to newName, keeping its extension, in the same folder. Returns the
     * new path, or null when the file is missing, the new name is taken (by a file of any
     * extension) or the rename fails.
     */
    public static String FixFileName(String path, String newName) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf(".");
        File newFile = new File(file.getParentFile(), newName + (dot >= 0 ? name.substring(dot) : ""));
        for (String other : file.getParentFile().list()) {
            int otherDot = other.lastIndexOf(".");
            if ((otherDot >= 0 ? other.substring(0, otherDot) : other).equals(newName)) {
                return null;
            }
        }
        if (!file.renameTo(newFile)) {
            return null;
        }
        return newFile.getPath();
    }
}
