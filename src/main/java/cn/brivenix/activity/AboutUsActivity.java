/*
 * Shows the app name with a fixed version label under the about-us title. Tapping the agreement
 * text opens RateInquiryActivity with type "user", and the title's left icon closes the screen.
 * The ViewBinder binds the fields and routes both clicks to onViewClicked.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;

/**
 * 关于界面
 */
public class AboutUsActivity extends BaseActivity {

    @Bind(R.id.tv_version_name)
    TextView tvVersionName;
    @Bind(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id._title_et)
    TextView TitleEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);

        TitleEt.setText("关于我们");
        // The version suffix is a literal string, so it does not follow the package's real version
        // and must be edited by hand.
        tvVersionName.setText(getResources().getString(R.string.app_name) + ": v1.00.01");
    }

    @OnClick({R.id.tv_user_agreement, R.id._title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_user_agreement:
                Intent intent = new Intent(this, RateInquiryActivity.class);
                intent.putExtra("type","user");
                startActivity(intent);
                break;
            case R.id._title_left:
                finish();
                break;
        }
    }
}
