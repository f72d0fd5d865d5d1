package com.hello.hello.helpers;

import android.os.Environment;
import android.util.Log;

import com.hello.hello.main.HelloApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class FileUtils {

    private static final String TAG = "s";

    /**
     * Checks that the <code>File</code> is a directory.
     *
     * @param file The <code>File</code> to check
     * @throws IllegalArgumentException if the given <code>File</code> does not exist or is not a directory
     */
    private static void checkIsDirectory(File file) {
        if (!file.exists()) {
            throw new IllegalArgumentException(file + " does not exist");
        }
        if (!file.isDirectory()) {
            throw new IllegalArgumentException(file + " is not a directory");
        }
    }

    /**
     * Creates an image file in the specified directory.
     *
     * @param dir to create the image on.
     * @return the image file, or null if it couldn't be created.
     */
    public static File createImageFile(File dir) {
        String date = FileUtils.createImageFileName();
        File imageFile = null;

        try {
            String message = "Creating file for image at: " + dir + date + ".jpg";
            // createTempFile inserts a random part between the prefix and ".jpg", so two calls in
            // the same second still get distinct files. The prefix must be at least three
            // characters, which "JPEG_" always satisfies.
            imageFile = File.createTempFile(date, ".jpg", dir);
        } catch (IOException e) {
            // On failure the error is logged and null is returned, so callers must check for null
            // before writing.
            Log.e(TAG, "Failed to create file at: " + dir, e);
        }

        return imageFile;
    }

    /**
     * Creates image file name with a format based on the Date
     *
     * @return Unique File name
     */
    public static String createImageFileName() {
        // The timestamp has one-second resolution and is formatted with the default locale.
        // Uniqueness comes from createTempFile, not from this name.
        return "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }

    /**
     * Gets the directory that's linked to this app on External Storage.
     * This directory will be deleted when this app is uninstalled.
     *
     * @param type The type of directory to get. (DIRECTORY_PICTURES, DIRECTORY_DOWNLOADS, etc)
     * @return The directory, or null if it couldn't be created.
     */
    public static File getAppExternalFilesDir(String type) {
        // getExternalFilesDir returns null when shared storage is not available, so this can
        // return null.
        return HelloApplication.getInstance().getExternalFilesDir(type);
    }

    /**
     * Gets the Pictures directory that's linked to this app on External Storage.
     * This directory will be deleted when this app is uninstalled.
     *
     * @return The Pictures directory, or null if it couldn't be created.
     */
    public static File getPicturesDir() {
        return getAppExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * Gets the public DCIM directory on External Storage.
     * This directory will NOT be deleted when this app is uninstalled.
     *
     * @return The DCIM directory.
     */
    public static File getDcimDir() {
        return getExternalStoragePublicDir(Environment.DIRECTORY_DCIM);
    }

    /**
     * Gets a global directory on the External Storage.
     * This directory will NOT be deleted when this app is uninstalled.
     *
     * @param type The type of directory to get. (Environment.DIRECTORY_DCIM, etc)
     * @return The directory.
     */
    public static File getExternalStoragePublicDir(String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }

    /**
     * Check if a file is a Symbolic Link.
     * <p>
     * The way this method works is by comparing the canonical path of the given <code>File</code> to its absolute path.
     * A symbolic link will have different absolute and canonical path. The parent directory is resolved first,
     * so that only a link on the file itself is detected.
     *
     * @param file to check if it's a symbolic link
     * @return true if the given <code>File</code> is a symbolic link, false otherwise.
     * @throws IOException if an I/O error occurs during creation of the canonical path
     */
    public static boolean isSymbolicLink(File file) throws IOException {
        Objects.requireNonNull(file, "File must not be null");
        // A bare name with no parent component skips the parent step and compares the file's own
        // canonical and absolute forms.
        if (file.getParent() != null) {
            // Canonicalising the parent first removes links in ancestor directories. Otherwise, if
            // /a links to /b, then /a/c would resolve to /b/c and c would be reported as a link.
            File parentDirectory = file.getParentFile().getCanonicalFile();
            file = new File(parentDirectory, file.getName());
        }
        return !file.getCanonicalFile().equals(file.getAbsoluteFile());
    }

    /**
     * Gets the size of the file, or of the directory and all its contents.
     * <p>
     * Note that overflow is not detected, and the return value may be negative if overflow occurs.
     *
     * @param file The file or directory to check
     * @return the size of the file or directory
     * @throws IllegalArgumentException is thrown if given <code>File</code> does not exist
     */
    public static long getSize(File file) throws IllegalArgumentException {
        if (!file.exists()) {
            String message = file + " does not exist";
            throw new IllegalArgumentException(message);
        }

        // Directories are summed recursively; anything else reports File.length().
        return file.isDirectory() ? getDirectorySize(file) : file.length();
    }

    /**
     * Gets the size of the directory and all its contents.
     * <p>
     * Note that overflow is not detected, and the return value may be negative if overflow occurs.
     *
     * @param file The directory to check
     * @return the size of the directory
     */
    public static long getDirectorySize(File file) {
        // Throws IllegalArgumentException if the file is missing or is not a directory.
        checkIsDirectory(file);

        long size = 0;
        final File[] files = file.listFiles();
        if (files == null) {
            // null if the file is not a directory, has an I/O error or if the Java process does not have
            // permissions to read the directory
            return size;
        }
        for (final File childFile : files) {
            try {
                // Linked entries are skipped, so their targets are not counted twice and link
                // cycles cannot recurse forever.
                if (isSymbolicLink(childFile)) {
                    continue;
                }
                // A child that vanishes after listing, or whose canonical path fails, adds nothing
                // to the total.
                size += getSize(childFile);
            } catch (IOException | IllegalArgumentException ignored) {
            }
            // A negative total means the sum overflowed. Further children are not added, and the
            // negative value is returned.
            if (size < 0) {
                break;
            }
        }

        return size;
    }
}
