/*
 * Utility methods for files kept by the app: recursive deletion and listing of directory trees,
 * name and type extraction from path strings, copying streams to files, and mapping resource URLs
 * to local files. The resource methods build on one another. getRootFolder picks the app storage
 * root. getResourcesFolder adds a "resources" subfolder to it. getResourceFileFor maps a URL to a
 * file there, existsResourceFileFor keeps only files that exist, and getLocalUri turns such a file
 * into a file Uri.
 */
package com.ixberia.iom_learning_lib.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class FileHelper {

    private static final String TAG = FileHelper.class.getSimpleName();

    /**
     * Scheme marker shared by getLocalFilePath, which builds URLs with it, and getResourceFileFor,
     * which uses it to tell local resource URLs from remote ones.
     */
    public static String LOCAL_PREFIX = "android.resource://";

    // files
    private static final Pattern image = Pattern.compile("(?i)(jpg|png|gif|bmp|jpeg)");

    private FileHelper() {
    }

    /**
     * Deletes depth-first, removing children before their directory. Only the top call's result is
     * returned; a child that fails to delete stays, so the final delete of the non-empty directory
     * returns false. A path that does not exist counts as deleted and returns true.
     */
    public static boolean delete(File file) {

        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File c : children) {
                        delete(c);
                    }

                    return file.delete();
                }

                // An unreadable directory (listFiles returned null) is left in place and reported
                // as not deleted.
                return false;
            } else {
                return file.delete();
            }
        }

        return true;
    }


    /**
     * Files are always collected; directories are added only when includeDirectories is set, in
     * pre-order before their contents.
     */
    public static void getAllChildren(File source, Collection<File> allChildren, boolean includeDirectories) {
        if (source.isDirectory()) {
            if (includeDirectories)
                allChildren.add(source);
            // listFiles() is called once per check and once for the loop, so the directory is read
            // up to three times; a null result (unreadable) or an empty array adds no children.
            if (source.listFiles() != null && source.listFiles().length > 0) {
                for (File child : source.listFiles()) {
                    getAllChildren(child, allChildren, includeDirectories);
                }
            }
        } else {
            allChildren.add(source);
        }
    }

    /**
     * Return the name of a file (without the complete path)
     * @param path complete path as url or path
     * @return the name of the file on the path
     */
    public static String getFileName(String path) {
        if(path != null) {
            // Takes everything after the last slash, so "a/b/pic.png" gives "pic.png". With no
            // slash, lastIndexOf gives -1, the start index is 0, and the whole string is returned.
            return path.substring(path.lastIndexOf("/") + 1, path.length());
        }
        return null;
    }

    public static String getFileTypeString(String path) {
        String type = null;

        if(path != null) {
            // extract file extension
            type = path.substring(path.lastIndexOf(".")+1, path.length());
            if(type == null) {
                return null;
            }

            // check for images
            Matcher mi = image.matcher(type);
            if (mi.matches()) {
                return "image";
            }

            return type.toLowerCase();
        }

        return null;
    }

    public static void inputStreamToFile(File destFile, InputStream inputFileStream) throws IOException {
        // Delegates to commons-io. Any IOException from reading the stream or writing the file
        // propagates to the caller.
        FileUtils.copyInputStreamToFile(inputFileStream, destFile);
    }

    public static File getRootFolder(Context context) {
        File resourcesFolder = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; the app's internal
        // files directory is then used instead.
        if(resourcesFolder == null) {
            resourcesFolder = context.getFilesDir();
        }
        return resourcesFolder;
    }

    public static File getResourcesFolder(Context context) {
        File resourcesFolder = getRootFolder(context);

        resourcesFolder = new File(resourcesFolder, "resources");
        if(!resourcesFolder.exists()) {
            // The result of mkdirs is not checked, so the folder is returned even if it could not
            // be created.
            resourcesFolder.mkdirs();
        }
        return resourcesFolder;
    }

    public static String getLocalFilePath(final int resourceId, Context myContext) {
        return LOCAL_PREFIX
                    + myContext.getApplicationContext().getPackageName()
                    + "/"
                    + resourceId;
    }

    public static File existsResourceFileFor(Context context, String url) {
        File file = getResourceFileFor(context, url);
        // Returns null both when no file can be derived from the URL and when the derived file
        // does not exist yet.
        if(file == null || !file.exists()) {
            return null;
        }
        return file;
    }

    public static Uri getLocalUri(Context context, String url) {
        File file = existsResourceFileFor(context, url);
        if(file != null) {
            return Uri.fromFile(file);
        }
        return null;
    }

    public static File getResourceFileFor(Context context, String url) {
        if(url == null) {
            return null;
        }
        // URLs with the local prefix map to the path part of the parsed URI. Any other URL maps to
        // its last path segment inside the resources folder, so "x/y/pic.png" gives
        // resources/pic.png. Two URLs ending in the same file name therefore share one local file.
        if(url.contains(LOCAL_PREFIX)) {
            Uri uri = Uri.parse(url);

            return new File(uri.getPath());
        } else {
            String fileName = FileHelper.getFileName(url);
            if(fileName != null) {
                return new File(getResourcesFolder(context), fileName);
            }
        }
        return null;
    }
}
