/*
 * Shows a fixed loan page titled 我要借款 with two actions. The title bar's back arrow behaves like
 * the system back. The next button opens LoanNextActivity and closes this page. No data is loaded
 * here or passed on.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;

/**
 * 借款图片页: shown once the emergency contacts are saved; next goes on to the amount page.
 */
public class LoanImageActivity extends BaseActivity {

    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id._title_et)
    TextView TitleEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loanimage);
        // ButterKnife binding must come after setContentView and before TitleEt is used, because
        // the bound fields stay null until then.
        ButterKnife.bind(this);
        TitleEt.setText("我要借款");
    }

    @OnClick({R.id._title_left, R.id.loanimage_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id._title_left:
                onBackPressed();
                break;
            case R.id.loanimage_next:
                startActivity(new Intent(this, LoanNextActivity.class));
                finish();
                break;
        }
    }
}
