/*
 * Static helpers that read and write files and assets, choose app storage folders, and measure or
 * delete file trees. Most methods report failure by returning null, false or an empty string,
 * rather than by throwing. getCacheDir and getFileDir try Android/data/<package>/<type> on mounted
 * external storage first and fall back to the app's internal cache or files directory.
 * createCacheFile then creates a file inside the chosen cache folder. New folders get an empty
 * .nomedia marker. Streams left open by a failure are closed through IOUtil.close.
 */
package com.jalnonex.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /**
     * Replaces any existing file with exactly the contents of buffer. Returns false when either
     * argument is null or any step throws.
     */
    public static final boolean saveToFile(String fileName, byte[] buffer) {
        if (buffer != null && fileName != null) {
            File e = new File(fileName);
            FileOutputStream fios = null;
            try {
                if (e.exists()) {
                    e.delete();
                }

                e.createNewFile();
                fios = new FileOutputStream(e);
                fios.write(buffer);
                fios.close();
                return true;
            } catch (Exception ex) {
                IOUtil.close(fios);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * mkdir creates only the last path level, so a missing parent makes this return false. An
     * existing path returns true only when it is a directory.
     */
    public static final boolean createFolder(String foldername) {
        if (foldername != null) {
            File folder = new File(foldername);
            if (!folder.exists()) {
                return folder.mkdir();
            }

            if (folder.isDirectory()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sizes the array from available() and fills it with a single read. A zero-length asset yields
     * an empty array, not null.
     */
    public static final byte[] readFromAssets(Context context, String name) {
        if (name != null) {
            readBlock:
            {
                Object e;
                InputStream is;
                int len;
                try {
                    is = context.getAssets().open(name);
                    len = is.available();
                    e = new byte[len];
                    if (len > 0) {
                        is.read((byte[]) e);
                    }

                    is.close();
                } catch (Exception ex) {
                    // Leaving the labeled block skips the return, so the method falls through to
                    // returning null.
                    break readBlock;
                }

                return (byte[]) e;
            }
        }

        return null;
    }

    /**
     * Copies an asset to filePath unless a file of the same length is already there. It returns
     * true both when it copies and when it skips, and false when anything throws.
     */
    public static boolean copyFileFromAssets(Context context, String fileName, String filePath) {
        boolean isSuccess = true;
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = context.getAssets().open(fileName);
            int length = is.available();
            File spFile = new File(filePath);
            // A file whose length differs from the asset is deleted so that it gets rewritten. A
            // file with matching length is kept, so repeat calls write nothing.
            if (spFile.exists() && length != spFile.length()) {
                if (!spFile.delete()) {
                    // Thrown only to reach the catch block, which turns a failed delete into a
                    // false result.
                    throw new IllegalArgumentException();
                }
            }
            if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(filePath) && context != null) {
                if (!spFile.exists()) {
                    os = new FileOutputStream(spFile);
                    byte[] buffer = new byte[1024];
                    // length only gates entry and is never decremented. A zero-length asset leaves
                    // an empty file; otherwise the loop runs until read returns -1.
                    while (length > 0) {
                        int readLength = is.read(buffer);
                        if (readLength != -1) {
                            os.write(buffer, 0, readLength);
                        } else {
                            break;
                        }
                    }
                    os.flush();
                }
            }
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            IOUtil.close(is);
            IOUtil.close(os);
        }
        return isSuccess;
    }

    /**
     * Decodes the asset bytes as UTF-8. Returns null if the asset can't be read or decoded.
     */
    public static final String loadTextFromAssets(Context context, String name) {
        byte[] buffer = readFromAssets(context, name);
        if (buffer != null) {
            try {
                String e = new String(buffer, 0, buffer.length, "UTF-8");
                return e;
            } catch (Exception ex) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same single-read pattern as readFromAssets, applied to a file-system path, with null on any
     * failure.
     */
    public static final byte[] readFile(String name) {
        if (name != null) {
            readBlock:
            {
                File file;
                Object e;
                InputStream is;
                try {
                    file = new File(name);
                    is = new FileInputStream(file);
                    e = new byte[is.available()];
                    is.read((byte[]) e);
                    is.close();
                } catch (Exception ex) {
                    break readBlock;
                }

                return (byte[]) e;
            }
        }

        return null;
    }

    /**
     * Uses external Android/data/<package>/cache when available and falls back to the internal
     * cache directory.
     */
    public static final File getCacheDir(Context context, String subDirName) {
        File dir = getExternalFileDir(context, "cache", subDirName);
        if (dir == null) {
            dir = getInternalCacheDir(context, subDirName);
        }

        return dir;
    }

    public static final File getFileDir(Context context, String subDirName) {
        File dir = getExternalFileDir(context, "files", subDirName);
        if (dir == null) {
            dir = getInternalFileDir(context, subDirName);
        }

        return dir;
    }

    /**
     * Returns an existing file unchanged, or creates an empty one. Returns null when no cache
     * folder is found or createNewFile throws.
     */
    public static final File createCacheFile(Context context, String subDirName, String name) {
        File dir = getCacheDir(context, subDirName);
        if (dir != null) {
            File file = new File(dir.getAbsolutePath(), name);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    file = null;
                }
            }

            return file;
        } else {
            return null;
        }
    }

    /**
     * Builds <external root>/Android/data/<package>/<type>, creating it if needed. Returns null
     * when storage isn't mounted or the folder can't be made.
     */
    public static File getExternalFileDir(Context context, String type, String subDirName) {
        File file = null;
        if (DiskCacheUtil.isExternalMemoryAvailable()) {
            File path = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
            path = new File(path, context.getPackageName());
            path = new File(path, type);
            if (path.exists() || path.mkdirs()) {
                // Runs on every call, and createNewFile leaves an existing marker untouched.
                createNoMediaFile(path);
                file = path;
            }
        }

        if (file == null) {
            return null;
        }
        // A null or empty subDirName returns the type folder itself.
        if (TextUtils.isEmpty(subDirName)) {
            return file;
        }
        File subDir = new File(file, subDirName);
        if (!subDir.exists()) {
            subDir.mkdirs();
        }
        return subDir;
    }

    public static final File getInternalCacheDir(Context context, String subDirName) {
        File dir;
        if (TextUtils.isEmpty(subDirName)) {
            dir = context.getCacheDir();
        } else {
            dir = new File(context.getCacheDir(), subDirName);
        }

        // The marker is added only when the folder is created here. The app's own cache directory
        // already exists, so an empty subDirName adds no marker.
        if (!dir.exists()) {
            dir.mkdirs();
            createNoMediaFile(dir);
        }

        return dir;
    }

    public static final File getInternalFileDir(Context context, String subDirName) {
        File dir;
        if (TextUtils.isEmpty(subDirName)) {
            dir = context.getFilesDir();
        } else {
            dir = new File(context.getFilesDir(), subDirName);
        }

        if (!dir.exists()) {
            dir.mkdirs();
            createNoMediaFile(dir);
        }

        return dir;
    }

    /**
     * A failure to create the marker is ignored, and the folder is still used.
     */
    private static void createNoMediaFile(File dir) {
        try {
            File e = new File(dir, ".nomedia");
            e.createNewFile();
        } catch (IOException ex) {
        }

    }

    public static final String read(String path) {
        return read(new File(path));
    }

    /**
     * Lines are joined with no separator: "a\nb" reads as "ab". An IOException returns whatever
     * was read so far, or "".
     */
    public static final String read(File file) {
        StringBuffer sb = new StringBuffer();

        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));

            String e;
            while ((e = reader.readLine()) != null) {
                sb.append(e);
            }

            reader.close();
        } catch (IOException ex) {
        }

        return sb.toString();
    }

    public static final boolean write(String path, String string) {
        return write(new File(path), string);
    }

    /**
     * Null or empty text returns false without touching the file. Otherwise the file is
     * overwritten and its modified time is set to now.
     */
    public static final boolean write(File file, String string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        } else {
            BufferedWriter e = null;
            try {
                e = new BufferedWriter(new FileWriter(file));
                e.write(string);
                e.close();
                file.setLastModified(System.currentTimeMillis());
                return true;
            } catch (IOException ex) {
                IOUtil.close(e);
                return false;
            }
        }
    }

    /**
     * Decodes with the platform default charset, unlike loadTextFromAssets, which uses UTF-8. The
     * outer loop always runs once. Returns "" on failure.
     */
    public static String readAssets(Context context, String name) {
        String str = "";
        InputStream e = null;

        try {
            e = context.getAssets().open(name);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            while (true) {
                int len1;
                while ((len1 = e.read(buffer)) != -1) {
                    bos.write(buffer, 0, len1);
                }

                str = new String(bos.toByteArray());
                break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            IOUtil.close(e);
        }

        return str;
    }

    /**
     * 获取文件或目录的大小
     *
     * @param file 文件
     * @return 返回long值：文件的大小（byte)
     */
    public static final long getSize(File file) {
        // Null or missing files count as 0. Directories are summed recursively.
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }
        if (file.isFile()) {
            size = file.length();
        } else {
            if (".".equals(file.getName()) || "..".equals(file.getName())) {
                return 0;
            }
            // listFiles returns null for an unreadable directory, which then counts as 0.
            File[] childs = file.listFiles();
            if (childs == null) {
                return size;
            }
            for (File child : childs) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 删除缓存文件
     *
     * @param file 本地文件
     * @return 删除成功标志，成功为true，失败为false
     */
    public static final boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }

        if (file.isFile()) {
            return file.delete();
        } else {
            if (".".equals(file.getName()) || "..".equals(file.getName())) {
                return false;
            }

            File[] childs = file.listFiles();
            if (childs == null || childs.length == 0) {
                file.delete();
            }

            if (childs != null) {
                for (File child : childs) {
                    delete(child);
                }
            }

            file.delete();
            return true;
        }
    }

}
