/*
 * Shows the settings screen and sends every row tap through one click handler, which goes back,
 * clears the cache directory, opens feedback, password change or the FAQ page, or logs out. The
 * cache size label is filled on create and again after each clear, and both paths share the
 * cacheSize field. Logging out wipes the token held by BaseService and the saved copy in shared
 * preferences, then closes the screen. On every resume the screen closes itself if BaseService's
 * checked flag is set, and resets that flag.
 */
package cn.brivenix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.OnlineService;
import cn.brivenix.utils.ClearCache;

/**
 * description: (我的-设置)
 */

public class MySetActivity extends BaseActivity {


    @Bind(R.id.tv_cache_size)
    TextView tvCacheSize;
    @Bind(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @Bind(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @Bind(R.id.rl_modify_password)
    RelativeLayout rlModifyPassword;
    @Bind(R.id.rl_log_out)
    RelativeLayout rlLogOut;
    @Bind(R.id.rl_common_problem)
    RelativeLayout rlCommonProblem;
    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id._title_et)
    TextView TitleEt;
    /**
     * Starts empty and is overwritten only by a successful read, so if storage is not mounted or
     * the read throws, the label keeps the last value, or shows nothing on first load.
     */
    String cacheSize = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_set);
        // Must run before any bound field is used, because TitleEt and tvCacheSize stay null until
        // this call.
        ButterKnife.bind(this);
        TitleEt.setText("设置");
        refreshCacheSize();
    }


    @OnClick({R.id._title_left, R.id.rl_clear_cache, R.id.rl_common_problem, R.id.rl_feedback, R.id.rl_modify_password, R.id.rl_log_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id._title_left: //返回键
                finish();
                break;

            case R.id.rl_clear_cache: //清除缓存
                if (isClickAllowed()) {
                    clearAppCache(this);
                    Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
                    // Runs after the clear so the label shows the directory's new state.
                    refreshCacheSize();
                }
                break;

            case R.id.rl_feedback: //意见反馈
                new OnlineService().start(this, null, null, null);
                break;

            case R.id.rl_modify_password: //修改密码
                Intent intent = new Intent(this, ModifyPasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_common_problem: //常见问题
                Intent intent1 = new Intent(this, RateInquiryActivity.class);
                // RateInquiryActivity reads this extra to pick the FAQ page and its title.
                intent1.putExtra("type", "question");
                startActivity(intent1);
                break;

            case R.id.rl_log_out: //退出登录
                BaseService.getInstance().token = "";
                BaseService.getInstance().custInfo = null;
                // The empty string overwrites the stored token instead of removing the key, and
                // apply writes it asynchronously.
                SharedPreferences sp = this.getSharedPreferences("token", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("token", "");
                editor.apply();
                finish();
                break;
        }
    }

    /**
     * 清除缓存
     */
    public void clearAppCache(Context context) {
        // Does nothing unless external storage reports MEDIA_MOUNTED; the path passed is the app's
        // cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ClearCache.deleteFolderFile(context.getCacheDir().getAbsolutePath(), true);
        }
    }

    /**
     * 数据显示
     */
    public void refreshCacheSize() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                cacheSize = ClearCache.getCacheSize(getCacheDir());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvCacheSize.setText(cacheSize);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (BaseService.getInstance().checked) {
            // The flag is reset after finishing so it causes this close only once.
            finish();
            BaseService.getInstance().checked = false;
        }
    }
}
