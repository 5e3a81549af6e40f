/*
 * Stores images for Universal Image Loader as PNG files in a fixed folder under external storage,
 * named after the last path segment of their URI. Every save first checks that at least 10 MB is
 * free, then prunes the folder. Pruning deletes files older than 72 hours; if the remaining PNGs
 * exceed 10 MB or free space is still short, it also removes the oldest 40 percent plus one. Save
 * stamps each written file's modified time, which drives both the expiry and the oldest-first
 * order.
 */
package com.pellatro.moa.millionsofallies.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

public class MyDiskCache implements DiskCache {

    private final String FILE = "HLX";// 设置文件夹名称
    private final String POSTFIX = ".png";// 文件后缀
    // 缓存文件过期时间：72小时
    private static final long mTimeDiff = 1000 * 60 * 60 * 72;
    /**
     * Bytes per megabyte, used to turn byte counts into the MB units of the limits below.
     */
    private int MB = 1024 * 1024;
    // 缓存达到该大小(MB)时删除一部分
    private final int CACHE_SIZE = 10;

    // 静态成员：剩余 SD 卡空间不能小于该值否则不进行缓存
    private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10;

    @Override
    public File getDirectory() {
        // 获取SD卡路径
        File dir = new File(Environment.getExternalStorageDirectory(), FILE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    @Override
    public File get(String imageUri) {
        // 根据Uri获取文件路径
        return new File(getDirectory(), convertUrlToFileName(imageUri));
    }

    @Override
    public boolean save(String imageUri, InputStream imageStream,
                        IoUtils.CopyListener listener) throws IOException {
        // 判断 SD 剩余空间
        if (FREE_SD_SPACE_NEEDED_TO_CACHE > calculateFreeSpaceOnSd()) {
            return false;
        }

        // 获取当前缓存图片
        final Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
        // 判断cacheDir 文件夹下所有文件总大小
        removeCache();
        // 查询该文件
        File target = get(imageUri);
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // 更新文件时间
            updateFileTime(target.getAbsolutePath());
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean save(String imageUri, Bitmap bitmap) throws IOException {
        // 判断 SD 剩余空间
        if (FREE_SD_SPACE_NEEDED_TO_CACHE > calculateFreeSpaceOnSd()) {
            return false;
        }

        // 判断cacheDir 文件夹下所有文件总大小
        removeCache();
        // 查询该文件
        File target = get(imageUri);
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            // 更新文件时间
            updateFileTime(target.getAbsolutePath());
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public String getLocalUrl(String url) {
        return get(url).getAbsolutePath();
    }

    @Override
    public boolean remove(String s) {
        // The argument is used directly as a file path, not converted from a URI the way get()
        // does.
        File file = new File(s);
        file.delete();
        return false;
    }

    @Override
    public void close() {

    }

    @Override
    public void clear() {
        // Clearing runs the same pruning as a save: it deletes expired files and, when over the
        // limits, the oldest ones.
        removeCache();
    }

    public String convertUrlToFileName(String name) {
        String[] names = name.split("/");
        // A name with no slash gets the suffix on the whole string.
        return names[names.length - 1] + POSTFIX;
    }

    @SuppressLint("NewApi")
    public double calculateFreeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());

        double sdFreeMB = 0;
        // Below API 18 the int-returning StatFs getters are used; the product is taken as a double
        // so it cannot overflow before being divided by MB.
        if (Build.VERSION.SDK_INT < 18) {
            sdFreeMB = ((double) stat.getAvailableBlocks() * stat
                    .getBlockSize()) / MB;
        } else {
            sdFreeMB = ((double) stat.getAvailableBlocksLong() * stat
                    .getBlockSizeLong()) / MB;
        }

        return sdFreeMB;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private class ComparateFileLastModifyTime implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            File f1 = (File) arg0;
            File f2 = (File) arg1;
            if (f1.lastModified() > f2.lastModified()) {
                return 1;
            } else if (f1.lastModified() == f2.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }

    }

    // 设定缓存文件时间
    private void updateFileTime(String fileName) {
        File file = new File(fileName);
        file.setLastModified(System.currentTimeMillis());
    }

    // 删除过期的缓存文件
    private boolean deleteExpiredCache(String name) {
        File cache = new File(name);
        long currTime = System.currentTimeMillis();
        if (currTime - cache.lastModified() > mTimeDiff) {
            cache.delete();
            return true;
        } else {
            return false;
        }
    }

    // 删除图片缓存
    private void removeCache() {
        // 获取SD卡缓存文件
        File cacheDir = new File(Environment.getExternalStorageDirectory(),
                FILE);
        File[] listFiles = cacheDir.listFiles();
        // listFiles is null when the folder does not exist, and then nothing is pruned.
        if (null != listFiles) {
            // 判断是否有SD卡存在
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED);
            if (!sdCardExist) {
                return;
            }
            long dirSize = 0;
            for (int i = 0; i < listFiles.length; i++) {
                // Expired files are deleted here, and only surviving names containing ".png" count
                // toward dirSize.
                if (!deleteExpiredCache(listFiles[i].getAbsolutePath())) {
                    if (listFiles[i].getName().contains(POSTFIX)) {
                        dirSize += listFiles[i].length();
                    }
                }
            }

            // 判断目前存储的缓存是否大于设定缓存大小 或者 判断SD剩余空间
            if (dirSize > CACHE_SIZE * MB
                    || FREE_SD_SPACE_NEEDED_TO_CACHE > calculateFreeSpaceOnSd()) {
                // E.g. 10 files gives (int)(4 + 1) = 5 deletions from the oldest end, and 3 files
                // gives (int)2.2 = 2.
                int removeFactor = (int) (0.4 * listFiles.length + 1);
                Arrays.sort(listFiles, new ComparateFileLastModifyTime());// 根据时间排序
                for (int i = 0; i < removeFactor; i++) {
                    if (listFiles[i].getName().contains(POSTFIX)) {
                        listFiles[i].delete();
                    }
                }
            }
        }
    }


}
