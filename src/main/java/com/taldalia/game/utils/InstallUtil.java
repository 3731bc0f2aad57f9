/*
 * Verifies a downloaded APK against the MD5 the SDK's update data expects, then launches the
 * system installer for it. install() shows a progress dialog, hashes the file at mPath on the
 * shared background thread sWorker, and posts the hex digest back to mHandler as a
 * MESSAGE_FILE_MD5 message. The handler compares that digest with getCdn_md5(). On a match it
 * picks the install route by API level; with no update data it restarts the app; otherwise it
 * deletes the file and offers a browser download or a restart. On O and later, a missing install
 * permission routes through the unknown-sources settings screen, whose result the host activity
 * must forward to onActivityResult.
 */
package com.taldalia.game.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.dialog.UpdateDialog;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class InstallUtil {

	private Activity mAct;
	private String mPath;
	/**
	 * Request code sent with the unknown-sources settings screen; onActivityResult resumes
	 * installation only when it sees this code together with RESULT_OK.
	 */
	public static final int REQUEST_CODE_APP_INSTALL = 2019;
	public static int UNKNOWN_CODE = 2018;

	public InstallUtil(Activity act, String path) {
		mAct = act;
		mPath = path;
	}

	/**
	 * Set by install(); the handler re-enables clicks on it after every MD5 result, so install()
	 * must run before a MESSAGE_FILE_MD5 arrives.
	 */
	private TextView mTvUpdate;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MESSAGE_FILE_MD5) {
				// The comparison is case-sensitive against the lowercase hex from
				// bytesToHexString, and a null digest from an unreadable file never matches, so it
				// falls to the delete-and-prompt branch.
				if (LeLanSDK.getInstance().getUpdateData() != null
						&& LeLanSDK.getInstance().getUpdateData().getData() != null
						&& LeLanSDK.getInstance().getUpdateData().getData().getCdn_md5().equals(msg.obj)) {
					// 安装
					try {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							startInstallO();
						} else {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								startInstallN();
							} else {
								startInstall();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (LeLanSDK.getInstance().getUpdateData() == null) {
					restartApplication(mAct);
				} else {
					// The file that failed the check is deleted before the user chooses between a
					// browser download of getCdn_url() and a restart.
					delete(mPath);
					new AlertDialog.Builder(mAct).setTitle("提示").setMessage("下载文件错误，请跳转浏览器更新或者重启游戏")
							.setNegativeButton("浏览器更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									try {
										updateWithWeb(mAct, LeLanSDK.getInstance().getUpdateData().getData().getCdn_url());
									} catch (Exception ex) {

									}
								}
							})
							.setPositiveButton("确定重启", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									restartApplication(mAct);
								}
							}).show();
				}
				mTvUpdate.setClickable(true);
			}
		}
	};

	//推荐安装
	private void startInstall() throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Raw file-path URI, reached only below API N.
		intent.setDataAndType(Uri.parse("file://" + mPath),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mAct.startActivity(intent);
	}

	//推荐安装
	private void startInstallN() throws Exception {
		Uri  contentUri = null;
		try {
			// The authority is the process name plus the suffix, e.g. process com.x.y gives
			// com.x.y.install.sy.FileProvider; if the lookup throws, the exception is swallowed
			// and contentUri stays null.
			contentUri = FileProvider.getUriForFile(mAct,
					getAuthority(mAct,".install.sy.FileProvider"), new File(mPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Lets the installer read the content URI without having its own access to the file.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		mAct.startActivity(intent);
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	private void startInstallO() {
		try {
			// Without this permission the user is sent to settings; approval there comes back
			// through onActivityResult, which calls this method again.
			boolean b = mAct.getPackageManager().canRequestPackageInstalls();
			if (b) {
				startInstallN();
			} else {
				// Posts dialog creation to the UI thread so it works whichever thread calls this
				// method.
				mAct.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UpdateDialog mUpdateDialog = new UpdateDialog(mAct, new UpdateDialog.OnConfirmListener() {
							@Override
							public void onConfirm(Dialog dialog) {
								Uri packageURI = Uri.parse("package:" + mAct.getPackageName());
								Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
								// Callers reach this code only on O and later, so the first branch
								// is the one taken.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
									intent.setAction(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
								} else {
									intent.setAction(android.provider.Settings.ACTION_SECURITY_SETTINGS);
								}
								mAct.startActivityForResult(intent, InstallUtil.REQUEST_CODE_APP_INSTALL);
								dialog.dismiss();
							}
						});
						mUpdateDialog.show();
					}
				});
			}
		} catch (Exception e) {
			LeLanLog.e("安装错误" + e.toString());
		}
	}

	/**
	 * Shows the loading dialog and then hashes off the calling thread; the worker dismisses the
	 * dialog right after it posts the result.
	 */
	public void install(TextView tvUpdate) {
		mTvUpdate = tvUpdate;
		if (mAct != null) {
			DialogUtils.getInstance().showDialog(mAct);
		}
		sWorker.post(new Runnable() {
			@Override
			public void run() {
				String md5 = getFileMD5(new File(mPath));
				Message message = mHandler.obtainMessage();
				message.what = MESSAGE_FILE_MD5;
				message.obj = md5;
				mHandler.sendMessage(message);
				DialogUtils.getInstance().dismissDialog();
			}
		});
	}

	/**
	 * Must be called from the host activity's onActivityResult; only an OK result for
	 * REQUEST_CODE_APP_INSTALL retries the O install route.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_APP_INSTALL && resultCode == Activity.RESULT_OK) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startInstallO();
			}
		}
	}

	private static final int MESSAGE_FILE_MD5 = 100;
	/**
	 * One background thread is shared by all instances; the static block starts it at class load
	 * so that sWorker can take its looper.
	 */
	private static final HandlerThread sWorkerThread =
			new HandlerThread("FileMD5-thread");

	static {
		sWorkerThread.start();
	}

	public static final Handler sWorker = new Handler(sWorkerThread.getLooper());

	/**
	 * 获取md5
	 *
	 * @param f 文件
	 */
	public static String getFileMD5(File f) {
		String md5_code = null;
		// Returns null for a missing path or a directory, and on any read or digest error.
		if (f.isFile()) {
			byte[] buffer = new byte[1024];
			int len = 0;
			MessageDigest digest = null;
			FileInputStream in;
			try {
				digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(f);
				// Reads in 1024-byte chunks, so the whole file is never held in memory at once.
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				return md5_code;
			}
			md5_code = bytesToHexString(digest.digest());
		}
		return md5_code;
	}

	/**
	 * Each byte is masked to 0-255 and padded to two lowercase hex digits, e.g. 0x0A becomes 0a
	 * and -1 becomes ff; null or empty input gives null.
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		int i;
		if (src == null || src.length <= 0) {
			return null;
		}
		for (i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/**
	 * 删除文件
	 *
	 * @param fileName 待删除的文件名
	 * @return 文件删除成功返回true, 否则返回false
	 */
	public static boolean delete(String fileName) {
		// Logs and returns false when the path does not exist; otherwise deleteSingleFile decides,
		// and it also returns false for directories.
		boolean result = false;
		File file = new File(fileName);
		if (!file.exists()) {
			LeLanLog.e("删除文件失败:" + fileName + "不存在！");
		} else {
			result = deleteSingleFile(fileName);
		}
		return result;
	}

	/**
	 * 删除单个文件
	 *
	 * @param fileName 待删除的文件名
	 * @return 文件删除成功返回true, 否则返回false
	 */
	public static boolean deleteSingleFile(String fileName) {
		boolean result = false;
		File file = new File(fileName);
		// 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
		if (file.exists() && file.isFile()) {
			if (file.delete()) {
				result = true;
				LeLanLog.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + fileName + "成功！");
			} else {
				LeLanLog.e("删除单个文件" + fileName + "失败！");
			}
		} else {
			LeLanLog.e("删除单个文件失败：" + fileName + "不存在！");
		}
		return result;
	}

	/**
	 * Starts the launch activity with CLEAR_TOP and then kills the current process.
	 */
	public void restartApplication(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Hands the URL to whichever activity handles ACTION_VIEW for it.
	 */
	public void updateWithWeb(Context context, String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri contentUrl = Uri.parse(url);
		intent.setData(contentUrl);
		context.startActivity(intent);
	}

	/**
	 * 获取当前进程名
	 *
	 * @param context:上下文
	 * @return:当前进程名，找不到时返回空字符串
	 */
	private String getAppProcessName(Context context) {
		// Scans the running processes for this pid; if none matches it returns an empty string,
		// and getAuthority then yields only the suffix.
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return "";
	}

	/**
	 * 获取FileProvider authority，例如： change.me.fileprovider
	 *
	 * @param context: 上下文
	 * @return authority
	 */
	private String getAuthority(Context context, String p) { return getAppProcessName(context) + p; }
}
