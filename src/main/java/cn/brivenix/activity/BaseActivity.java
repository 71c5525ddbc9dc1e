/*
 * Common base for the app's activities. It registers each new activity as BaseService's context
 * and offers toast helpers, a queue-based form check, runtime permission requests through
 * AndPermission with a rationale dialog, a full-screen popup helper and a one-second click
 * throttle. Subclasses must call super.onCreate for the context to be set, and must create
 * pendingQueue themselves before enqueueField and validateFields do anything. Permission results
 * from both request methods come back to onSucceed and onFailed on this class.
 */
package cn.brivenix.activity;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.brivenix.R;
import cn.brivenix.services.BaseService;

import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class BaseActivity extends AppCompatActivity implements PermissionListener {
    static {
        // Lets AppCompat inflate vector drawables from resources; this runs once when the class
        // loads, before any activity is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Null unless a subclass creates it; while it is null, enqueueField drops fields and
     * validateFields returns true. Because the queue is bounded, add throws IllegalStateException
     * once it is full.
     */
    protected ArrayBlockingQueue<HashMap<String, Object>> pendingQueue;

    //最近一次点击的时间
    private long lastClickTime;
    //"不能重复点击"的时间间隔(毫秒)
    private final int clickIntervalMs = 1000;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseService.getInstance();
        // The most recently created activity replaces the previous one as the shared context.
        BaseService.getInstance().context = this;
    }

    /**
     * Acts only on the home id; subclasses that want this behaviour must route their clicks here.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.home) {
            this.finish();
        }
    }

    protected void showToast(CharSequence s) {
        showToast(s, Toast.LENGTH_SHORT);
    }

    protected void showToast(CharSequence s, int duration) {
        Toast.makeText(this, s, duration).show();
    }

    /**
     * Each call queues a one-entry map from the message to show to the value to check, and the
     * order of calls is the order of the checks.
     */
    protected void enqueueField(String clueText, Object value) {
        if (pendingQueue == null) {
            return;
        }

        HashMap<String, Object> item = new HashMap<>();
        item.put(clueText, value);
        pendingQueue.add(item);
    }

    /**
     * Drains the queue in order and stops at the first entry that fails. A value whose toString is
     * empty, or a Boolean false, shows its key as a toast and returns false, leaving later entries
     * queued. Example: enqueueField("Enter name", "") then validateFields() toasts "Enter name"
     * and returns false. Values must be non-null, because toString is called on each one.
     */
    protected boolean validateFields() {
        boolean result = true;
        while (pendingQueue != null && pendingQueue.size() > 0) {
            HashMap<String, Object> item = pendingQueue.poll();
            Iterator<Map.Entry<String, Object>> iterator = item.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (TextUtils.isEmpty(entry.getValue().toString())) {
                    showToast(entry.getKey());
                    return false;
                }

                if (entry.getValue() instanceof Boolean) {
                    boolean v = (boolean) entry.getValue();
                    if (!v) {
                        showToast(entry.getKey());
                        return false;
                    }
                }
            }
        }

        return result;
    }

    // 成功回调
    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
    }

    // 失败回调
    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

        // The settings dialog is offered only when a denial is permanent; other denials get no
        // response here.
        if ( AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions) ) {
            // 用AndPermission默认的提示语。
            AndPermission.defaultSettingDialog(this, 300).show();
        }
    }

    /**
     * Uses request code 1, so results for this request reach onSucceed and onFailed with that
     * code.
     */
    protected void requestPermissions(String... permissions) {
        AndPermission.with(this).requestCode(1).permission(permissions).callback(this).rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                AlertDialog.newBuilder(BaseActivity.this)
                        .setTitle("友好提醒")
                        .setMessage("需要获取此权限，否则无法正常使用。")
                        .setPositiveButton("好，给你", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rationale.resume();

                            }
                        })
                        .setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rationale.cancel();
                            }
                        }).show();
            }
        }).start();
    }

    /**
     * 用于 需要先检查权限，
     * 没有权限再去申请权限。
     */
    public void requestPermissionsWithCode(int requestCode, String... permissions) {
        //申请权限
        AndPermission.with(this).requestCode(requestCode).permission(permissions).callback(this).rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                AlertDialog.newBuilder(BaseActivity.this)
                        .setTitle("友好提醒")
                        .setMessage("需要开启此权限，否则无法正常使用。")
                        .setPositiveButton("好，给你", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rationale.resume();
                            }
                        })
                        .setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rationale.cancel();
                            }
                        }).show();
            }
        }).start();
    }

    /**
     * Shows rootView as a focusable popup that fills the screen and ignores outside touches. It
     * returns the popup so the caller can dismiss it.
     */
    protected PopupWindow showPopup(View rootView, int gravity) {
        PopupWindow popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        popupWindow.showAtLocation(rootView, gravity, 0, 0);
        return popupWindow;
    }

    /**
     * @return true 可以点击，false 不能点击
     */
    public boolean isClickAllowed() {
        // lastClickTime starts at 0, so the first call passes. Rejected clicks also reset the
        // timer: clicks at t, t+400 and t+1200 give true, false, false, because the third is only
        // 800 ms after the second.
        boolean allow = false;
        //获取此次点击的时间
        long curClickTime = System.currentTimeMillis();
        //判断两次点击的时间间隔是否不小于指定值，如果是，则允许点击
        if (curClickTime - lastClickTime >= clickIntervalMs) {
            allow = true;
        }
        //记录本次点击事件
        lastClickTime = curClickTime;

        return allow;
    }

}
