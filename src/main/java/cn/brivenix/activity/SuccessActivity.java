/*
 * Shows a loan-success screen that counts down from three seconds, then clears the task and opens
 * MainActivity, unless the back_main button already did so. redirectHandler reschedules itself
 * once a second, and the redirected flag set by the button stops the automatic jump.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;

public class SuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    //倒计时时间
    int countdownSeconds = 3;

    //跳转主页面判断
    int redirected = 0;

    /**
     * Each tick shows the current count and then decrements it, so the ticks show 3, 2 and 1.
     * After the third tick the count is 0, MainActivity starts, and one more tick is queued that
     * does nothing because the count is no longer positive. If redirected is already set at zero,
     * the handler returns without starting anything or rescheduling.
     */
    Handler redirectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (countdownSeconds > 0) {
                countdownView.setText(countdownSeconds + "秒后自动跳转回首页");
                countdownSeconds--;
                if (countdownSeconds == 0) {
                    if (redirected != 0) {
                        return;
                    }

                    // NEW_TASK together with CLEAR_TASK removes the existing back stack, leaving
                    // MainActivity as the only activity.
                    Intent it = new Intent(SuccessActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(it);
                }
                redirectHandler.sendEmptyMessageDelayed(1, 1000);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitsuccess);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id._title_et);
        titleView.setText("借款成功");

        // The handler writes to countdownView, so it must be assigned here, before the first tick
        // one second later.
        countdownView = (TextView) findViewById(R.id.time_tv);
        //开始计时
        redirectHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Bind(R.id.back_main)
    TextView backMain;
    TextView countdownView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and cannot leave this screen; other keys, such as volume, work as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.back_main)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_main:

                // Tells the handler not to start MainActivity a second time when the countdown
                // reaches zero.
                redirected = 1;
                Intent it = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(it);
                break;
        }
    }
}
