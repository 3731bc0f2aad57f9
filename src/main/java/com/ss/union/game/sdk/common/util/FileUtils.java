/*
 * Resolves and creates the SDK's working directories in app-private external storage, shared
 * external storage, internal files and the internal cache. It also offers helpers to measure,
 * clear and delete these directories and to read, write and copy files. Most directory paths are
 * built by prefixing a name with basePrefix, while getOutOfControlDir uses sysPrefix. Both
 * prefixes are static state that init may replace, so init has to run before any directory is
 * resolved for the paths to match. getCacheSize and clearCache walk the same four roots.
 */
package com.ss.union.game.sdk.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URI;

public class FileUtils {

	/**
	 * Prefixes are joined to names without a separator, e.g. "base/" + "logs" gives "base/logs"; a
	 * value set by init without a trailing slash fuses with the name.
	 */
	private static String basePrefix = "base/";
	private static String sysPrefix = ".sys/";

	/**
	 * A null or empty argument keeps the current prefix, so each one can be overridden on its own.
	 */
	public static void init(String product, String publisher) {
		if (!TextUtils.isEmpty(product)) {
			FileUtils.basePrefix = product;
		}
		if (!TextUtils.isEmpty(publisher)) {
			FileUtils.sysPrefix = publisher;
		}
	}

	/**
	 * Returns null when external storage is not mounted; otherwise returns the File whether or not
	 * mkdirs succeeds.
	 */
	public static File getOutDirPrivate(String name) {
		Context ctx = GlobalApplicationUtils.getContext();
		File file = null;
		String path = buildRelativePath(name);
		if (isExternalStorageMounted()) {
			file = new File(ctx.getExternalFilesDir(path).getAbsolutePath());
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return file;
	}

	/**
	 * Unlike the private variant, this needs both storage permissions declared and granted,
	 * through isExternalPathExist, and returns null otherwise.
	 */
	public static File getOutDirPublic(String name) {
		File file = null;
		String path = buildRelativePath(name);
		if (isExternalPathExist()) {
			file = new File(android.os.Environment.getExternalStorageDirectory(), path);
			if (file != null && !file.exists()) {
				file.mkdirs();
			}
		}
		return file;
	}

	/**
	 * Internal storage needs no permission or mount check, so this always returns a non-null File.
	 */
	public static File getInnerDir(String name) {
		Context ctx = GlobalApplicationUtils.getContext();
		File file = null;
		String path = buildRelativePath(name);
		file = new File(ctx.getFilesDir(), path);
		if (file != null && !file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File getInnerCacheDir(String name) {
		Context ctx = GlobalApplicationUtils.getContext();
		File file = null;
		String path = buildRelativePath(name);
		file = new File(ctx.getCacheDir(), path);
		if (file != null && !file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * A null path resolves to the sysPrefix root itself on shared external storage; returns null
	 * under the same conditions as getOutDirPublic.
	 */
	public static File getOutOfControlDir(String path) {
		File file = null;
		if (isExternalPathExist()) {
			path = path == null ? "" : path;
			path = sysPrefix + path;
			file = new File(android.os.Environment.getExternalStorageDirectory(), path);
			if (file != null && !file.exists()) {
				file.mkdirs();
			}
		}
		return file;
	}

	private static String buildRelativePath(String name) {
		name = name == null ? "" : name;
		StringBuilder sb = new StringBuilder();
		sb.append(basePrefix).append(name);
		return sb.toString();
	}

	/**
	 * Directories are emptied depth-first before being deleted, because File.delete fails on a
	 * non-empty directory; the result is true in every case, including a failed delete.
	 */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return true;
		}

		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File files[] = file.listFiles();
			if (files != null && files.length > 0) {
				for (File f : files) {
					deleteFile(f);
				}
			}

			file.delete();
		}

		return true;
	}

	/**
	 * Gives false only when something throws, e.g. new File(null) raising NullPointerException.
	 */
	public static boolean deleteFile(String fileName){
		boolean deleteResult = false;
		try {
			deleteResult = deleteFile(new File(fileName));
		} catch (Throwable th) {
		}
		return deleteResult;
	}

	public static boolean isExternalPathExist(){
		Context ctx = GlobalApplicationUtils.getContext();
		if ((hasDeclaredStoragePermissions(ctx)) && (hasGrantedStoragePermissions(ctx))
				&& isExternalStorageMounted()) {
			return true;
		}
		return false;
	}

	/**
	 * If the app declares no permissions, requestedPermissions is null and the loop throws; the
	 * catch turns that into false.
	 */
	private static boolean hasDeclaredStoragePermissions(Context ctx) {
		try {
			boolean hasWriteExternalStoragePermission = false, hasReadExternalStoragePermission = false;
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			String[] permissions = info.requestedPermissions;
			for (String permission : permissions) {
				if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
					hasWriteExternalStoragePermission = true;
				} else if (android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
					hasReadExternalStoragePermission = true;
				}
			}
			return hasWriteExternalStoragePermission && hasReadExternalStoragePermission;
		} catch (Throwable e) {
		}
		return false;
	}

	private static boolean hasGrantedStoragePermissions(Context ctx) {
		try {
			// Context.checkSelfPermission exists only from API 23, so older devices use
			// checkCallingOrSelfPermission.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (ctx.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
						|| ctx.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					return false;
			} else {
				if (ctx.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
						|| ctx.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					return false;
			}
			return true;
		} catch (Throwable e) {
		}
		return false;
	}

	private static boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * Each root counts 0 when null. Resolving the roots with "" also creates the basePrefix
	 * directories as a side effect.
	 */
	public static long getCacheSize() {
		long size = 0;
		Context context = GlobalApplicationUtils.getContext();
		if(context != null){
			size += calculateSize(getOutDirPublic(""));
			size += calculateSize(getOutDirPrivate(""));
			size += calculateSize(getInnerDir(""));
			size += calculateSize(context.getCacheDir());
		}
		return size;
	}

	/**
	 * A path that is not a file, including one that does not exist, is listed; a null listing
	 * contributes 0.
	 */
	private static long calculateSize(File file) {
		long size = 0;
		if (file == null) {
			return size;
		}

		if (file.isFile()) {
			size = file.length();
		} else {
			File files[] = file.listFiles();
			if (files != null && files.length > 0) {
				for (File f : files) {
					size += calculateSize(f);
				}
			}
		}

		return size;
	}

	public static void clearCache() {
		try {
			Context context = GlobalApplicationUtils.getContext();
			if(context == null){
				return;
			}
			// The roots themselves are deleted, and the next call to a getter recreates them
			// empty.
			deleteFile(getOutDirPublic(""));
			deleteFile(getOutDirPrivate(""));
			deleteFile(getInnerDir(""));
			deleteFile(context.getCacheDir());
		} catch (Throwable th) {
		}
	}

	/**
	 * Bytes are converted to megabytes and rounded half-up to two decimals, e.g. 1,572,864 bytes
	 * gives 1.5 and then "1.50M". Going through Float.toString makes the rounding apply to the
	 * float's decimal text.
	 */
	public static String getFormatSize() {
		float r = getCacheSize() / 1024.0f / 1024.0f;
		BigDecimal bd = new BigDecimal(Float.toString(r));
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bd.toString() + "M";
	}

	/**
	 * 将Uri媒体文件转换为File文件
	 *
	 * @param contextUri Uri
	 * @return File
	 */
	public static File getFileUri(Uri contextUri) {
		// Only file: URIs convert; other schemes, such as content:, make File(URI) throw and the
		// method returns null.
		File file = null;
		try {
			URI uri = new URI(contextUri.toString());
			file = new File(uri);
		} catch (Throwable e) {
		}
		return file;
	}
	
	/**
	 * A missing file gives null. The buffer is sized from available(), filled by a single read,
	 * and decoded with the platform default charset.
	 */
	public static String readFile(String path) throws IOException {
		File file = new File(path);

		if(!file.exists()) {
			return null;
		}
		
		FileInputStream fin = new FileInputStream(file);
		int length = fin.available();
		byte [] buffer = new byte[length];
		fin.read(buffer);
		String res = new String (buffer);
		
		fin.close();
		
		return res;
	}

	/**
	 * 将字符串写入文件
	 **/
	public static void writeToExternal(String str, String path) {
		// A null or empty string writes nothing and leaves any existing file untouched.
		if (!TextUtils.isEmpty(str)) {
			// Locking on FileUtils.class serialises writers within this process, so two writes to
			// the same path do not interleave.
			synchronized(FileUtils.class) {
				File file = new File(path);
				FileOutputStream out = null;
				if (!file.exists()) {
					createFile(file.getPath(), true);
				}
				try {
					// The stream opens in overwrite mode, so existing content is replaced;
					// failures are logged, not thrown.
					out = new FileOutputStream(file);
					out.write(str.getBytes());
				} catch (Exception e) {
					LogUtils.log("writeToExternal", "Exception" + Log.getStackTraceString(e));
				}  finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
					}
				}
			}
		}
	}

	/**
	 * 创建目录或者文件
	 **/
	public static File createFile(String path, boolean isFile) {
		// Returns null for an empty path and otherwise returns the File object, even if creation
		// failed and only a log line was written.
		File file = null;
		if (!TextUtils.isEmpty(path)) {
			file = new File(path);
			if (!file.exists()) {
				if (isFile) {
					try {
						File fileParent = file.getParentFile();
						if (!fileParent.exists()) {
							fileParent.mkdirs();
						}
						file.createNewFile();
					} catch (IOException e) {
						LogUtils.log("createFile", "Exception" + Log.getStackTraceString(e));
					}
				} else {
					file.mkdirs();
				}
			}
		}
		return file;
	}

	/**
	 * stream写文件
	 * @param input 输入
	 * @param file 文件
	 * @param append 是否append
	 * @return true表示成功,false失败
	 */
	public static boolean copyInputStreamToFile(InputStream input, File file, boolean append) {
		// Parent directories and the file are created first, then the stream is copied in 8 KB
		// chunks. False is returned on IOException. The input stream is closed in every case, so
		// callers must not reuse it.
		final int BUFFER_SIZE = 8192;
		createFile(file.getAbsolutePath(), true);
		OutputStream output = null;
		try {
			output = new BufferedOutputStream(new FileOutputStream(file, append), BUFFER_SIZE);

			byte[] buffer = new byte[BUFFER_SIZE];
			int len = 0;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

}
