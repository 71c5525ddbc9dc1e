/*
 * Decides where the app goes at launch. It asks the server whether an update is needed, then shows
 * an optional or mandatory update popup, or signs in again with a stored token before moving on.
 * Every route ends in a message to delayHandler, whose case 0 opens MainActivity or GuideActivity
 * based on the "isShow" preference and then finishes this screen. The "isUpdate" preference is set
 * while a download runs and cleared by every handler case, so a relaunch during a download only
 * shows a toast. A download starts after the storage permission is granted and reports progress in
 * a notification. The finished APK is installed only if its package name and signatures match this
 * app.
 */
package cn.brivenix.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivenix.R;
import cn.brivenix.data.param.BaseParam;
import cn.brivenix.data.param.CheckUpdateParam;
import cn.brivenix.data.param.GetCustInfoByTokenParam;
import cn.brivenix.data.vo.CheckUpdateVo;
import cn.brivenix.data.vo.LoginByPhoneVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.CommonService;
import cn.brivenix.services.InitService;
import cn.brivenix.services.https.DownloadService;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.services.https.commons.Response;
import cn.brivenix.utils.MarketUtil;
import cn.brivenix.utils.PermissionUtil;

import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 类功能: 程序入口Activity
 */  
public class SplashActivity extends BaseActivity {
	/**
	 * The same id is used for every notify and cancel call, so each progress update replaces one
	 * notification and cancel removes it.
	 */
	private final int notificationId = 3;// 通知ID

	/**
	 * Filled from the update check's updateUrl and read by onSucceed, startDownload and
	 * installApk. The update dialogs appear only after it has been set.
	 */
	String downloadUrl = "";
	/**
	 * Directory where installApk looks for the downloaded file, joined with the last path segment
	 * of downloadUrl.
	 */
	String savePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	/**
	 * Copy of needUpdate from the server: 1 shows the optional dialog, 2 the mandatory one, and
	 * any other value continues without an update.
	 */
	int updateType = 0;

	/**
	 * Created on the main thread as an activity field, so messages sent from network or download
	 * callbacks are handled there. Message 0 leaves the splash, 1 installs the APK and 2 reports a
	 * failed download, and each one first clears the "isUpdate" flag so a later launch is not
	 * blocked.
	 */
	Handler delayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			SharedPreferences updatePrefs;
			SharedPreferences.Editor updateEditor;
			updatePrefs = getSharedPreferences("isUpdate", MODE_PRIVATE);
			updateEditor = updatePrefs.edit();
			switch (what) {
			case 0:
				SharedPreferences sharedPreferences = getSharedPreferences(
						"isShow", MODE_PRIVATE); // 获取值
				// Defaults to false, so an install with no stored flag goes to GuideActivity.
				boolean isShow = sharedPreferences.getBoolean("isShow", false);

				updateEditor.putBoolean("isUpdate", false);
				updateEditor.apply();
				if (isShow) {
					Intent intent = new Intent(SplashActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(SplashActivity.this,
							GuideActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case 1:
				updateEditor.putBoolean("isUpdate", false);
				updateEditor.apply();
				installApk();
				break;
			case 2:
				updateEditor.putBoolean("isUpdate", false);
				updateEditor.apply();
				// onDownloadFailed queues message 0 after two seconds, so a failed download still
				// ends in normal navigation.
				onDownloadFailed();
				break;
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		SharedPreferences prefs = getSharedPreferences("isUpdate",
				MODE_PRIVATE); // 获取值
		// Set by startDownload until the next handler message. While it is set, no update check or
		// navigation happens and the activity stays on the splash layout. It is cleared here, so a
		// flag left by a process that died mid-download holds back this launch only.
		boolean isupdate = prefs.getBoolean("isUpdate", false);

		if (isupdate) {
			prefs.edit().putBoolean("isUpdate", false).apply();
			Toast.makeText(this, "正在更新,请稍后", Toast.LENGTH_LONG).show();
		} else {
			String versionName = "1.00.01";
			if (versionName != null) {
				final NetReq netReq = new NetReq(this);
				CheckUpdateParam param = new CheckUpdateParam();
				param.data = new CheckUpdateVo();
				// The fixed version string above is what the update request carries as v.
				param.v = versionName;

				netReq.request(param, new NetReq.NetCall() {

					@Override
					public void back(BaseParam param) {
						handleUpdateCheck((CheckUpdateParam) param);
					}

					public void handleUpdateCheck(CheckUpdateParam params) {
						// needUpdate, updateUrl and updateNote are all read from this body of the
						// response.
						CheckUpdateVo.Body body = params.data.body;

						downloadUrl = body.updateUrl;// 下载地址
						updateType = body.needUpdate;
						if (updateType == 1) {
							showNeedUpdateDialog(body.updateNote);
						} else if (updateType == 2) {
							showMustUpdateDialog(body.updateNote);
						} else {
							// The empty default means no saved session, which skips the token
							// login and navigates after 2.5 seconds.
							final String token = getSharedPreferences("token",
									MODE_PRIVATE).getString("token", "");

							if (!"".equals(token)) {
								GetCustInfoByTokenParam param = new GetCustInfoByTokenParam();
								// The stored token is placed on BaseService before the
								// customer-info request is sent.
								BaseService.getInstance().token = token;
								param.data = new LoginByPhoneVo();
								netReq.request(param, new NetReq.NetCall() {
									@Override
									public void back(BaseParam param) {
										handleTokenLogin((GetCustInfoByTokenParam) param);
									}

									public void handleTokenLogin(
											GetCustInfoByTokenParam params) {
										// With a null body, navigation still follows, but custInfo
										// and the stored token are left as they were.
										if (params.data.body != null) {
											final LoginByPhoneVo.Body body = params.data.body;
											CommonService.updateAuthCount(body);

											BaseService.getInstance().custInfo = body;
											// The token from the response replaces the old one
											// both in memory and in the "token" preferences, so
											// the next launch uses the newest token.
											BaseService.getInstance().token = body.token;
											SharedPreferences sp = getSharedPreferences(
													"token", MODE_PRIVATE);
											SharedPreferences.Editor editor = sp
													.edit();
											editor.putString("token",
													body.token);
											editor.apply();
										}
										// Reached with or without a body, so every successful
										// reply navigates after two seconds.
										delayHandler.sendEmptyMessageDelayed(0,
												2000);
									}

									@Override
									public void error(Response response) {
										super.error(response);
										// A failed token login navigates at once, with no delay.
										delayHandler.sendEmptyMessage(0);// 如果一致就进入程序中
									}
								});
							} else {
								delayHandler.sendEmptyMessageDelayed(0, 2500);// 如果一致就进入程序中

							}
						}
					}

					@Override
					public void error(Response response) {
						super.error(response);
						// If the update check itself fails, the app continues without updating and
						// without a token login.
						delayHandler.sendEmptyMessage(0);
					}
				});
			} else {
				Toast.makeText(SplashActivity.this, "获取版本失败",
						Toast.LENGTH_LONG).show();
				delayHandler.sendEmptyMessageDelayed(0, 3000);
			}

			// 初始化任务
			new Runnable() {
				@Override
				public void run() {
					initApp();
				}
			}.run();
		}

	}
	/**
	 *  needUpdate：1表示需要更新，2表示必须更新
	 */
	public void showNeedUpdateDialog(String html) {
		// 弹出提示更新对话框
		View need = View.inflate(this, R.layout.item_need_update, null);
		TextView tv_update_content = (TextView) need
				.findViewById(R.id.tv_update_content);
		final TextView tvWait = (TextView) need.findViewById(R.id.tv_wait);
		TextView tvUpdate = (TextView) need
				.findViewById(R.id.tv_update_now);
		final PopupWindow pop = showPopup(need, Gravity.CENTER);
		tv_update_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The server's note is rendered as HTML, and the scrolling movement method lets a long
		// note scroll inside the popup.
		tv_update_content.setText(Html.fromHtml(html));

		// Dismissing the optional popup in any way continues to the next screen through message 0.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				delayHandler.sendEmptyMessage(0);
			}
		});

		tvWait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dismiss listener above goes on to the next screen.
				pop.dismiss();
			}
		});

		tvUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If MarketUtil finds a market app for this package, the update opens that store's
				// details page. Otherwise the storage permission is requested, and granting it
				// makes onSucceed start the in-app download.
				String pkg = SplashActivity.this.getPackageName();
				try {
					String marketPackage = MarketUtil.getMarketName(
							SplashActivity.this, pkg);
					if (!TextUtils.isEmpty(marketPackage)) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + pkg));
						intent.setPackage(marketPackage);
						startActivity(intent);
					} else {
						requestPermissionsWithCode(PermissionUtil.PERMISSION_REQUEST_CODE_1,
								Permission.STORAGE);
					}
				} catch (Exception e) {
					requestPermissionsWithCode(PermissionUtil.PERMISSION_REQUEST_CODE_1,
							Permission.STORAGE);
					// After an exception the wait option is hidden, so the user can only continue
					// through the download route.
					tvWait.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Unlike the optional dialog, this one has no wait option, and dismissing it finishes the
	 * activity, so the app cannot be entered without updating.
	 */
	public void showMustUpdateDialog(String html) {
		View must = View.inflate(this, R.layout.item_must_update, null);
		TextView tv_must_update = (TextView) must
				.findViewById(R.id.tv_must_update);
		RelativeLayout rl_must = (RelativeLayout) must.findViewById(R.id.rl_must);
		PopupWindow pop = showPopup(must, Gravity.CENTER);
		tv_must_update.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_must_update.setText(Html.fromHtml(html));
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Closing the mandatory popup quits the splash screen without any navigation.
				finish();
			}
		});
		// Makes the same market-or-download choice as the optional dialog, triggered by tapping
		// anywhere on rl_must.
		rl_must.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pkg = SplashActivity.this.getPackageName();
				try {
					String marketPackage = MarketUtil.getMarketName(
							SplashActivity.this, pkg);
					if (!TextUtils.isEmpty(marketPackage)) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + pkg));
						intent.setPackage(marketPackage);
						startActivity(intent);
					} else {
						requestPermissionsWithCode(PermissionUtil.PERMISSION_REQUEST_CODE_1,
								Permission.STORAGE);
					}
				} catch (Exception e) {

					requestPermissionsWithCode(PermissionUtil.PERMISSION_REQUEST_CODE_1,
							Permission.STORAGE);
				}
			}
		});
	}

	// 权限申请成功回调
	@Override
	public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
		super.onSucceed(requestCode, grantPermissions);
		// Runs once storage permission is granted. A null downloadUrl only shows a retry toast and
		// starts nothing.
		if (downloadUrl != null) {
			Toast.makeText(SplashActivity.this, "开始下载", Toast.LENGTH_LONG)
					.show();
			startDownload();// 下载更新包
		} else {
			Toast.makeText(SplashActivity.this, "获取下载地址失败，请重试",
					Toast.LENGTH_LONG).show();
		}
	}

	public void startDownload() {

		SharedPreferences sp = getSharedPreferences("isUpdate",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Marks an update as in progress before the download begins; handler cases 1 and 2 clear
		// the flag when it ends.
		editor.putBoolean("isUpdate", true);
		editor.apply();

		final NotificationCompat.Builder builder = new NotificationCompat.Builder(
				getApplicationContext());
		builder.setSmallIcon(R.mipmap.icon_about_us);
		builder.setContentTitle("下载");
		builder.setContentText("正在下载");
		final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(notificationId, builder.build());

		String save = "";
		// The success and failure callbacks pass work to delayHandler rather than installing or
		// showing a toast directly.
		DownloadService.getInstance().download(downloadUrl, save,
				new DownloadService.OnDownloadListener() {

					@Override
					public void onDownloadSuccess() {
						// 下载成功事件
						delayHandler.sendEmptyMessage(1);// 完成拉起安装apk
					}

					@Override
					public void onDownloading(int progress) {
						// Progress is a percentage against a maximum of 100. For example, 45 shows
						// the bar at 45/100 with the text 下载45%, and at 100 or more the
						// notification is removed.
						builder.setProgress(100, progress, false);
						builder.setContentText("下载" + progress + "%");
						manager.notify(notificationId, builder.build());
						if (progress >= 100) {
							manager.cancel(notificationId);
						}
					}

					@Override
					public void onDownloadFailed() {

						// 下载失败

						manager.cancel(notificationId);
						// Message 2 clears the update flag and shows the failure toast, and
						// navigation follows two seconds later.
						delayHandler.sendEmptyMessage(2);
					}
				});
	}

	public void installApk() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 为Intent设置Flag，系统会根据Flag来寻找Activity
		intent.setAction(Intent.ACTION_VIEW);// 设置Action
		// The file is savePath plus the part of downloadUrl after its last slash. A file that
		// fails the signature check is handled like a failed download instead of being installed.
		File file = new File(savePath, fileNameFromUrl(downloadUrl));
		if (!isSignedLikeThisApp(file)) {
			onDownloadFailed();
			return;
		}
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");// 设置数据类型
		startActivity(intent);
	}

	public void onDownloadFailed() {
		Toast.makeText(SplashActivity.this, "下载失败!", Toast.LENGTH_LONG).show();
		delayHandler.sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * Opens the database first and then push, in one chained call on InitService.
	 */
	final void initApp() {
		InitService.getInstance(getApplication()).initDatabase().initPush();
	}

	/**
	 * Returns true only when the archive parses, declares this app's package name, and has a
	 * signature array equal to the installed app's, element by element and in order. A parse
	 * failure, missing signatures or a missing package all give false.
	 */
	private boolean isSignedLikeThisApp(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| installed.signatures == null
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@NonNull
	private String fileNameFromUrl(String url) {
		// Keeps everything after the last slash, so "a/b/app.apk" gives "app.apk". With no slash,
		// lastIndexOf returns -1, so the whole string is returned.
		return url.substring(url.lastIndexOf("/") + 1);
	}
}
