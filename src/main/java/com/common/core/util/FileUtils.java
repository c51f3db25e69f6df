/*
 * Static helpers for paths and files. They find a path's parent folder, delete files or whole
 * directory trees, convert between paths and file URIs, and create parent folders. They also write
 * a string to a file in a given charset and read an asset as one string. getFolder feeds
 * deleteFiles(String) and createFolder. writeToFile, readAssetsFile, getUri and getPath catch
 * their exceptions and report failure through false, null or an empty or partial string.
 */
package com.common.core.util;

import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 文件操作类
 *
 */
public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName() + "<---->";

    public FileUtils() {
    }

    /**
     * Cuts at whichever separator, slash or backslash, comes last: for "a/b\c.txt" the slash is at
     * 1 and the backslash at 3, giving "a/b". A null or blank path gives null.
     */
    public static String getFolder(String path) {
        String result = null;
        if (path != null && path.trim().length() != 0) {
            int slashIndex = path.lastIndexOf("/");
            int backslashIndex = path.lastIndexOf("\\");
            if (slashIndex > backslashIndex) {
                result = path.substring(0, slashIndex);
            } else {
                result = path.substring(0, backslashIndex);
            }
        }
        return result;
    }

    /**
     * Returns true when the file is already absent. Deleting a plain file also removes its parent
     * directory if that leaves the parent empty, which lets the recursion clear directories from
     * the bottom up.
     */
    public static boolean deleteFiles(File file) {
        boolean result = false;
        if (file != null && file.exists()) {
            if (file.isFile()) {
                File parentFile = file.getParentFile();
                result = file.delete();
                if (result && parentFile != null
                        && parentFile.listFiles().length == 0) {
                    result = parentFile.delete();
                }
            } else {
                File[] subFiles = file.listFiles();
                if (subFiles != null && subFiles.length != 0) {
                    for (File subFile : subFiles) {
                        // Stops at the first child that fails and returns false, leaving the
                        // remaining children in place.
                        boolean deleted = deleteFiles(subFile);
                        if (!deleted)
                            return result;
                    }
                    // The last child's deletion may already have removed this emptied directory.
                    result = !file.exists() || file.delete();
                } else {
                    result = file.delete();
                }
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Works on the folder of path, not on path itself: for "/x/y/z.txt" it clears "/x/y". A
     * missing folder is created first, so deleteFiles(File) finds it empty, deletes it and returns
     * that result.
     */
    public static boolean deleteFiles(String path) {
        File file = new File(getFolder(path));
        if (!file.exists()) {
            file.mkdirs();
        }
        return deleteFiles(file);
    }

    /**
     * Treats an already missing file as deleted; unlike deleteFiles, it leaves the parent
     * directory alone.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() ? file.delete() : true;
    }

    /**
     * Strings that already contain "file:" pass through unchanged; anything else is taken as a
     * filesystem path and turned into a file URI string. A null uri throws inside the try and
     * yields null.
     */
    public static String getUri(String uri) {
        try {
            if (!uri.contains("file:")) {
                uri = String.valueOf(Uri.fromFile(new File(uri)));
            }
        } catch (Exception e) {
            uri = null;
        }
        return uri;
    }

    public static String getPath(Uri uri) {
        String path = null;
        try {
            // Takes the path component of the URI; a null uri throws inside the try and yields
            // null.
            path = uri.getPath();
        } catch (Exception e) {
            path = null;
        }
        return path;
    }

    public static String getPath(String uri) {
        return getPath(Uri.parse(uri));
    }

    /**
     * Creates the parent folder of path, not path itself, together with any missing ancestors, so
     * a later write to path has a directory to land in.
     */
    public static void createFolder(String path) {
        File file = new File(getFolder(path));
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Replaces the whole file with content in the given charset, defaulting to UTF-8 when none is
     * given. An empty path or empty content returns false without touching the file. The parent
     * directory must already exist (see createFolder), because createNewFile does not create it.
     */
    public static boolean writeToFile(String path, String content, String charsetName) {
        boolean result = false;        // 执行结果
        // 检查写入的文件路径是否为空
        if (TextUtils.isEmpty(path)) {
            Logger.e(TAG + "写入的文件路径不能空!");
            return result;
        }
        // 检查写入的内容是否为空
        if (TextUtils.isEmpty(content)) {
            Logger.i(TAG + "写入日志文件的内容为空");
            return result;
        }
        // 检查写入的文件编码格式是否为空
        if (TextUtils.isEmpty(charsetName)) {
            charsetName = "UTF-8";
            Logger.e(TAG + "文件编码格式设为默认值 " + charsetName);
        }
        FileOutputStream fileOutputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            File file = new File(path);
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }

            fileOutputStream = new FileOutputStream(file);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream, charsetName);
            bufferedWriter = new BufferedWriter(outputStreamWriter);
            bufferedWriter.write(content);
            result = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // A flush or close failure means the content may not be written, so result is false.
            try {
                // Closing the buffered writer also closes the writer and stream it wraps, so the
                // closes that follow have nothing left to release.
                if (bufferedWriter != null) {
                    bufferedWriter.flush();
                    bufferedWriter.close();
                }
                if (outputStreamWriter != null)
                    outputStreamWriter.close();
                if (fileOutputStream != null)
                    fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * 读取 assets 目录下的文件
     * @param assetManager 资源管理器
     * @param fileName 文本文件
     * @return 文件内容
     */
    public static String readAssetsFile(AssetManager assetManager, String fileName) {
        InputStream inputStream = null;
        InputStreamReader streamReader = null;
        BufferedReader bufferedReader = null;
        StringBuffer stringBuffer = new StringBuffer();
        // A missing manager or file name gives an empty string rather than an error.
        if (assetManager == null || TextUtils.isEmpty(fileName))
            return stringBuffer.toString();
        try {
            inputStream = assetManager.open(fileName);
            // Decodes with the platform default charset; unlike writeToFile, the caller cannot
            // choose one.
            streamReader = new InputStreamReader(inputStream, Charset.defaultCharset());
            bufferedReader = new BufferedReader(streamReader);
            String line = null;
            // readLine strips line terminators and none are added back, so an asset holding "a\nb"
            // comes back as "ab".
            while ((line = bufferedReader.readLine()) != null)
                stringBuffer.append(line);
        } catch (IOException ioe) {
            // A failure to open or read returns whatever was read so far, possibly an empty
            // string.
            ioe.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null)
                    bufferedReader.close();
                if (streamReader != null)
                    streamReader.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return stringBuffer.toString();
    }

}
