/*
 * Resolves the directories the SDK writes to and reports storage sizes. The shared SDK directory
 * is resolved once from the app's external files dir, or else its internal files dir, and is kept
 * in preferences. TYRCTFileUtil places its files in the deletable subfolder under it.
 * Context-based cache lookups try external storage first and fall back to internal storage,
 * creating directories as needed and logging rather than throwing on failure. The "own"
 * directories sit under the external storage root, need the write permission, and get a .nomedia
 * marker when first created; size helpers read StatFs block counts or walk folders.
 */
package com.tuya.sdk.panel.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

public class StorageUtil {

    /**
     * Checked by hasExternalStoragePermission before the preferExternal and "own" lookups build
     * paths under the external storage root.
     */
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    public static final String CACHE_DIR_ROOT = "/Tuya";

    public static final String CACHE_DIR_PHOTO = "/Tuya/photo";

    public static final String CACHE_DIR_DATA = "/Tuya/data";

    public static final String CACHE_DIR_SHARE = "/Tuya/share";

    private static final String TAG = "StorageUtil";
    private static final int ERROR = -1;

    private static final String ENV_EXTERNAL_STORAGE = "EXTERNAL_STORAGE";
    private static final String ENV_SECONDARY_STORAGE = "SECONDARY_STORAGE";

    /**
     * 检查外存卡是否可用
     */
    public static boolean externalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * @return 获取系统照片存放路径
     */
    public static String getSystemAlbumPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    /**
     * @return 获取系统录像存放路径
     */
    public static String getSystemVideoPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }

    /**
     * 获取外存缓存根目录
     */
    public static String getExternalCacheDirectory() {
        // Unmounted storage yields an empty string, not null, so callers must check for "" before
        // building paths.
        if (!externalMemoryAvailable()) {
            return "";
        }
        File file = TuyaSdk.getApplication().getExternalCacheDir();
        // If the app's external cache dir is unavailable, getCacheDirectory tries the hand-built
        // external path and then the internal cache dir.
        if (file == null) {
            file = getCacheDirectory(TuyaSdk.getApplication());
        }
        return file.getAbsolutePath();
    }

    public static final String TUYA_CACHE_DIRECTORY = "tuya_cache_directory";


    public static String getTuyaCacheDirectory() {
        // Once stored, this path is returned on every later call, even if the storage it points to
        // has since become unavailable.
        String cacheDir = PreferencesUtil.getString(TUYA_CACHE_DIRECTORY);
        if (!TextUtils.isEmpty(cacheDir)) {
            return cacheDir;
        }

        // Null asks for the root of the app's external files dir; a null result means external
        // storage can't be used, so the internal files dir is taken instead.
        File file = TuyaSdk.getApplication().getExternalFilesDir(null);
        if (file == null) {
            file = TuyaSdk.getApplication().getFilesDir();
        }
        cacheDir = file.getAbsolutePath();
        if (!TextUtils.isEmpty(cacheDir)) {
            PreferencesUtil.set(TUYA_CACHE_DIRECTORY, cacheDir);
            return cacheDir;
        }

        return "";
    }

    public static String getTuyaDeletableCacheDirectory() {
        String deletableCacheDirectory = getTuyaCacheDirectory();
        // An empty base gives an empty result rather than a bare "/deletable" path.
        if (TextUtils.isEmpty(deletableCacheDirectory)) {
            return "";
        }
        return deletableCacheDirectory + File.separator + "deletable";
    }



    /**
     * 获取手机内部可用存储空间
     *
     * @return 以byte 为单位
     */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Block size times free blocks gives bytes, e.g. 4096-byte blocks with 1,000,000 free give
        // 4,096,000,000; both values are longs, so the product doesn't wrap at int range.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 获取手机内部总的存储空间
     *
     * @return 以byte 为单位
     */
    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * 获取手机外部可用空间大小, 以byte为单位
     *
     * @return 获取手机外部可用空间大小, 手机没有外存返回-1
     */
    public static long getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return ERROR;
        }
    }

    /**
     * 获取手机外部总的存储空间, 以byte为单位
     *
     * @return 获取手机外部总的存储空间, 手机没有外存返回-1
     */
    public static long getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } else {
            return ERROR;
        }
    }


    /**
     * Sums file lengths over the whole tree; directories add nothing of their own, only their
     * contents.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] fileList = file.listFiles();
        // A plain file counts its own length; a missing or unreadable folder counts nothing.
        if (fileList == null) {
            return file.isFile() ? file.length() : 0;
        }
        // 如果下面还有文件
        for (File f : fileList) {
            if (f.isDirectory()) {
                size = size + getFolderSize(f);
            } else {
                size = size + f.length();
            }
        }
        return size;
    }

    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("###.##");
        // Sizes under 1 MB are shown in KB, larger ones in MB, with up to two decimals and
        // trailing zeros dropped: 524288 is 0.5 MB, so it shows "512KB"; 1572864 shows "1.5M";
        // 2097152 shows "2M".
        float f = ((float) size / (1024 * 1024));
        if (f < 1.0) {
            float f2 = ((float) size / 1024);
            return (df.format(f2) + "KB");
        } else {
            return (df.format(f) + "M");
        }
    }

    public static String getStorageSizeForM(List<String> path) {
        long size = 0;
        for (String s : path) {
            // A failure on one path is ignored so the rest still count; an empty list gives "0KB".
            try {
                size += getFolderSize(new File(s));
            } catch (Exception e) {
            }
        }
        return formatFileSize(size);
    }

    /**
     * 获取缓存文件夹路径
     */
    public static File getCacheDirectory(Context context, String imageCacheDir) {

        //获取外部缓存路径，判断是否可用, 不为空，指定文件夹
        File appCacheDir = getExternalCacheDirectory(context, imageCacheDir);

        if (appCacheDir == null) {
            //当外部缓存路径不可用时，使用内部路径
            appCacheDir = getInternalCacheDirectory(context, imageCacheDir);
        }
        // Both lookups failing gives null, which is logged and returned; a directory that can't be
        // created is logged but still returned.
        if (appCacheDir == null) {
            Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is make directory fail !");
            }
        }
        return appCacheDir;
    }

    /**
     * 获取外存的缓存文件目录
     */
    public static File getExternalCacheDirectory(Context context, String imageCacheDir) {
        File dataDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // An empty name selects the app's external cache dir; any other name selects that
            // subfolder of the app's external files dir.
            if (TextUtils.isEmpty(imageCacheDir)) {
                dataDir = context.getExternalCacheDir();
            } else {
                dataDir = context.getExternalFilesDir(imageCacheDir);
            }

            // 系统未返回外部目录时，手动拼接路径
            if (dataDir == null) {
                // With name "img" this gives <root>/Android/data/<package>/cache/img.
                dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/" + imageCacheDir);
            }

            if (dataDir == null) {
                Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else {
                if (!dataDir.exists() && !dataDir.mkdirs()) {
                    Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is make directory fail !");
                }
            }
        } else {
            // Unmounted storage leaves the result null, which makes getCacheDirectory fall back to
            // internal storage.
            Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return dataDir;
    }

    /**
     * 获取内存的缓存路径
     */
    public static File getInternalCacheDirectory(Context context, String imageCacheDir) {
        File dataDir = null;
        // An empty name gives the internal cache dir; otherwise the subfolder is made under the
        // internal files dir, not under the cache dir.
        if (TextUtils.isEmpty(imageCacheDir)) {
            dataDir = context.getCacheDir();
        } else {
            dataDir = new File(context.getFilesDir(), imageCacheDir);
        }
        if (!dataDir.exists() && !dataDir.mkdirs()) {
            Log.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return dataDir;
    }

    private StorageUtil() {

    }

    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    /**
     * preferExternal false forces internal storage. A NullPointerException from the state query
     * leaves the state as "", which is treated as not mounted.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File file = null;
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException ignored) {
        }
        // The external path needs a mounted state and the write permission, and it is built by
        // hand under the storage root instead of being taken from the context.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(state) && hasExternalStoragePermission(context)) {
            file = getExternalCacheDir(context);
        }
        if (file == null) {
            file = context.getCacheDir();
        }
        // Last resort, used only when the context returns no cache dir.
        if (file == null) {
            file = new File("/data/data/" + context.getPackageName() + "/cache/");
        }
        return file;
    }

    /**
     * The path is resolved against the external storage root, so "/Tuya/photo" becomes
     * <root>/Tuya/photo. The internal cache dir is used if storage is unmounted, permission is
     * missing or the directory can't be created.
     */
    public static File getOwnCacheDirectory(Context context, String path) {
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
            file = new File(Environment.getExternalStorageDirectory(), path);
            // This creates the directory when it is missing, so the exists check below normally
            // passes; if creation failed, the lookup falls back to the internal cache dir.
            noMediaForCacheDir(file);
        }
        if (file == null || !file.exists() && !file.mkdirs()) {
            file = context.getCacheDir();
        }
        // For a directory that already exists, such as the internal cache dir, this does nothing,
        // because the marker is written only on creation.
        noMediaForCacheDir(file);
        return file;
    }

    /**
     * The root, photo, data and share shortcuts all fall back to the same internal cache dir, so
     * on fallback they return one shared directory.
     */
    public static File getOwnCacheDirectory(Context context) {
        return getOwnCacheDirectory(context, CACHE_DIR_ROOT);
    }

    public static File getOwnPhotoCacheDirectory(Context context) {
        return getOwnCacheDirectory(context, CACHE_DIR_PHOTO);
    }

    public static File getOwnDataCacheDirectory(Context context) {
        return getOwnCacheDirectory(context, CACHE_DIR_DATA);
    }

    public static File getOwnShareCacheDirectory(Context context) {
        return getOwnCacheDirectory(context, CACHE_DIR_SHARE);
    }

    /**
     * 目录不存在时创建目录，并放入 .nomedia 文件
     */
    public static void noMediaForCacheDir(File file) {
        // Only a directory this call creates gets a .nomedia file; an existing directory is left
        // as it is, and a failed mkdirs or file creation is silently ignored.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return;
            }
            try {
                new File(file, ".nomedia").createNewFile();
            } catch (IOException e) {
            }
        }
    }

    private static File getExternalCacheDir(Context context) {
        // Builds <root>/Android/data/<package>/cache, the same layout as the manual fallback in
        // getExternalCacheDirectory, and creates it with a .nomedia marker if absent.
        File androidDir = new File(Environment.getExternalStorageDirectory(), "Android");
        File dataDir = new File(androidDir, "data");
        File packageDir = new File(dataDir, context.getPackageName());
        File cacheDir = new File(packageDir, "cache");
        noMediaForCacheDir(cacheDir);
        return cacheDir;
    }

    /**
     * Returns true if {@link #EXTERNAL_STORAGE_PERMISSION} is granted
     */
    private static boolean hasExternalStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }
}
