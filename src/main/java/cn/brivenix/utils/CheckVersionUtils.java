/*
 * Checks the app's version with the server and, depending on the reply, shows an optional or a
 * mandatory full-screen update popup. Either popup's update button asks for storage permissions,
 * and AndPermission calls back into this object. When permission is granted, the APK is downloaded
 * with a progress notification and the system installer is opened. The instance holds shared
 * state: downloadUrl must be set by a version check before the permission callback, because both
 * the download and the install step read it.
 */
package cn.brivenix.utils;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.NotificationCompat;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivenix.R;
import cn.brivenix.data.param.BaseParam;
import cn.brivenix.data.param.CheckUpdateParam;
import cn.brivenix.data.vo.CheckUpdateVo;
import cn.brivenix.services.https.DownloadService;
import cn.brivenix.services.https.NetReq;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;

/**
 * Implementing PermissionListener lets requestPermissions pass this instance as the callback, so
 * grants land in onSucceed and denials in onFailed.
 */
public class CheckVersionUtils implements PermissionListener {
    /**
     * Overwritten by each version-check reply, then read by onSucceed and installApk; its last
     * path segment names the APK file.
     */
    String downloadUrl = "";//更新app下载接口
    /**
     * Computed once, when the object is built; installApk looks for the downloaded APK in this
     * directory.
     */
    String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();//apk下载安装路径
    Activity activity;
    /**
     * Only showMustUpdateDialog assigns this, so it stays null after the optional popup; that is
     * why onFailed and onDownloadFailed check it.
     */
    RelativeLayout rl_must;//必须更新的按钮, 权限被拒或下载失败后可再点

    public CheckVersionUtils(Activity mactivity) {
        activity = mactivity;
    }

    /**
     * 检测版本信息
     *
     * @param activity
     */
    public void checkVersion(final Activity activity) {
        String versionName = "1.00.01";
        if (versionName != null) {
            NetReq netReq = new NetReq(activity);
            CheckUpdateParam param = new CheckUpdateParam();
            CheckUpdateVo data = new CheckUpdateVo();
            param.data = data;
            //获取版本号传给接口
            param.v = versionName;
            // The reply arrives asynchronously in back(), which casts it back to CheckUpdateParam.
            netReq.request(param, new NetReq.NetCall() {
                @Override
                public void back(BaseParam param){
                    handleCheckResult((CheckUpdateParam) param);
                }

                /**
                 * 处理检测版本返回值
                 *
                 * @param params
                 */
                public void handleCheckResult(CheckUpdateParam params) {
                    CheckUpdateVo.Body body = params.data.body;
                    downloadUrl = body.updateUrl;
                    // The URL is stored before either popup opens. A needUpdate of 1 means
                    // optional and 2 means mandatory; any other value shows nothing.
                    if (body.needUpdate == 1) {
                        showNeedUpdateDialog(activity);
                    } else if (body.needUpdate == 2) {
                        showMustUpdateDialog(body.updateNote, activity);
                    }
                }
            });
        } else {
            Toast.makeText(activity, "获取版本失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 显示必须更新dialog
     *
     * @param updatenote
     * @param context
     */
    public void showMustUpdateDialog(String updatenote, final Context context) {
        final View must = View.inflate(context, R.layout.item_must_update, null);
        TextView tv_must_update = (TextView) must.findViewById(R.id.tv_must_update);
        rl_must = (RelativeLayout) must.findViewById(R.id.rl_must);
        // The popup is focusable and ignores outside touches, and no control here dismisses it, so
        // the mandatory popup stays up.
        final PopupWindow pop = new PopupWindow(must, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setTouchable(true);
        pop.setOutsideTouchable(false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAtLocation(must, Gravity.CENTER, 0, 0);
        tv_must_update.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The server note may contain HTML; the scrolling movement method lets a long note scroll
        // inside the TextView.
        tv_must_update.setText(Html.fromHtml(updatenote));
        rl_must.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so repeated taps don't start parallel requests; a denial or a failed
                // download turns it back on.
                rl_must.setEnabled(false);
                requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);//权限申请
            }
        });
    }

    /**
     * 显示需要更新dialog
     */
    public void showNeedUpdateDialog(final Context context) {
        final View need = View.inflate(context, R.layout.item_need_update_in, null);
        final TextView tvWait = (TextView) need.findViewById(R.id.tv_wait);
        final TextView tv_update = (TextView) need.findViewById(R.id.tv_update);
        final PopupWindow pop = new PopupWindow(need, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setTouchable(true);
        pop.setOutsideTouchable(false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAtLocation(need, Gravity.CENTER, 0, 0);
        tvWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the optional popup can be closed, through this button.
                pop.dismiss();
            }
        });
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons stay disabled after a denial, because onFailed re-enables only
                // rl_must.
                tv_update.setEnabled(false);
                tvWait.setEnabled(false);
                requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);//权限申请
            }
        });

    }


    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        // downloadUrl starts as an empty string, not null, so the failure toast shows only when
        // the server sent a null updateUrl.
        if (downloadUrl != null) {
            Toast.makeText(activity, "开始下载", Toast.LENGTH_LONG).show();
            downloadApk(activity, downloadUrl);
        } else {
            Toast.makeText(activity, "获取下载地址失败，请重试", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        if (rl_must != null) {
            rl_must.setEnabled(true);
        }
        // When the user chose never to be asked again, the library's settings dialog (request code
        // 300) is the only route left to grant the permission.
        if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
            AndPermission.defaultSettingDialog(activity, 300).show();
        }
    }

    protected void requestPermissions(@NonNull String... permissions) {
        // Request code 1 is not inspected by either callback. The rationale dialog appears when
        // the system reports that an explanation should be shown before asking again.
        AndPermission.with(activity)
                .requestCode(1)
                .permission(permissions)
                .callback(this)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(activity, rationale).show();
                    }
                })
                .start();
    }

    /**
     * 下载apk
     *
     * @param context
     * @param url
     */
    public void downloadApk(final Context context, String url) {
        // Marks an update as in progress; installApk or onDownloadFailed sets it back to false.
        SharedPreferences sp = context.getSharedPreferences("isUpdate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isUpdate", true);
        editor.apply();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.icon_about_us);
        builder.setContentTitle("下载");
        builder.setContentText("正在下载");
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 3 is reused for every progress refresh and for the final cancel, so only
        // one notification exists.
        manager.notify(3, builder.build());
        DownloadService.getInstance().download(url, "", new DownloadService.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                installApk(context);
            }

            @Override
            public void onDownloading(int progress) {
                //设置通知的属性,进度条显示下载进度
                builder.setProgress(100, progress, false);
                //设置通知内容
                builder.setContentText("下载" + progress + "%");
                //刷新通知
                manager.notify(3, builder.build());
                //判断更新是否成功的状态
                if (progress >= 100) {
                    // At 100 the notification is refreshed to show 下载100% and then removed at
                    // once.
                    manager.cancel(3);
                }
            }

            @Override
            public void onDownloadFailed() {
                // The update is over: the flag is cleared as installApk does, and the button works again.
                context.getSharedPreferences("isUpdate", Context.MODE_PRIVATE).edit().putBoolean("isUpdate", false).apply();
                // Non-null only when the mandatory popup was shown, so the user can tap update
                // again.
                if (rl_must != null) {
                    rl_must.setEnabled(true);
                }
                Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 安装apk
     *
     * @param context
     */
    public void installApk(Context context) {
        SharedPreferences sps = context.getSharedPreferences("isUpdate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sps.edit();
        editor.putBoolean("isUpdate", false);
        editor.apply();
        Intent intent = new Intent();
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // Looks for the APK in storageDir under the URL's last segment, so the name depends on the
        // current downloadUrl.
        File file = new File(storageDir, getFileName(downloadUrl));
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 获取文件名
     *
     * @param url download url
     * @return file name
     */
    @NonNull
    private String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
