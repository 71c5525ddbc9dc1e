/*
 * Recursive directory walks: one deletes everything below a path, the other sums file lengths and
 * formats the total in 1024-based units.
 */
package cn.brivenix.utils;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小和清除缓存
 */
public class ClearCache {

    /** Deletes everything under path, and path itself when deleteThisPath is set. */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        // listFiles is null for a plain file or an unlistable directory, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are always removed, whatever the caller passed for deleteThisPath.
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /** The size of everything under dir, e.g. "0B", "1.50KB", "2.00MB". */
    public static String getCacheSize(File dir) {
        double size = size(dir);
        if (size < 1024) {
            return (long) size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        int unit = -1;
        // The loop stops at GB; e.g. 1536 bytes divides once to 1.5, giving "1.50KB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }
}
