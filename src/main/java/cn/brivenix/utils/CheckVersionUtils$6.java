package cn.brivenix.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.app.NotificationCompat;
import android.widget.Toast;

import cn.brivenix.services.https.DownloadService;

class CheckVersionUtils$6 implements DownloadService.OnDownloadListener {
    final CheckVersionUtils outer;
    final Context context;
    final NotificationCompat.Builder builder;
    final NotificationManager manager;

    CheckVersionUtils$6(CheckVersionUtils outer, Context context, NotificationCompat.Builder builder, NotificationManager manager) {
        this.outer = outer;
        this.context = context;
        this.builder = builder;
        this.manager = manager;
    }

    @Override
    public void onDownloadSuccess() {
        this.outer.installApk(context);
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
            manager.cancel(3);
        }
    }

    @Override
    public void onDownloadFailed() {
        // The update is over: the flag is cleared as installApk does, and the button works again.
        context.getSharedPreferences("isUpdate", 0).edit().putBoolean("isUpdate", false).apply();
        if (outer.rl_must != null) {
            outer.rl_must.setEnabled(true);
        }
        Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_LONG).show();
    }
}
