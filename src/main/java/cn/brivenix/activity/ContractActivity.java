/*
 * Shows the loan contract in a WebView with JavaScript and a wide viewport. When the button is
 * pressed, it passes the reqMoney and handleFee it received on to SignActivity.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;

/**
 * 合同签署--下面的合同条文页面
 */
public class ContractActivity extends BaseActivity {

    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id.contract_webview)
    WebView contractWebview;
    @Bind(R.id.contract_btn)
    Button contractBtn;
    private WebSettings webSettings;
    private int reqMoney;
    private int handleFee;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contract);
        ButterKnife.bind(this);

        // Both default to 0 when the extra is missing; they are only forwarded, never shown.
        reqMoney = getIntent().getIntExtra("reqMoney", 0);
        handleFee = getIntent().getIntExtra("handleFee", 0);

        initView();
    }

    private void initView() {
        TitleEt.setText("三方借款合同");

        contractWebview.getSettings().setJavaScriptEnabled(true);

        //取得WebSettings
        webSettings = contractWebview.getSettings();
        //使用宽视口
        webSettings.setUseWideViewPort(true);
        //初始布局
        webSettings.setLoadWithOverviewMode(true);

        // Loads a fixed contract page, and the amounts above are not sent to it.
        contractWebview.loadUrl("https://loan-portal.example/mobile/third-party-loan-protocol");
    }

    @OnClick({R.id._title_left, R.id.contract_btn})
    public void onViewClicked(View view) {
        Intent it;
        switch (view.getId()) {
            case R.id._title_left:
                onBackPressed();
                // Pairs with the slide-in used when opening SignActivity, so this page slides out
                // to the right while the one below stays still.
                this.overridePendingTransition(R.anim.donot_move, R.anim.slide_out_from_right);
                break;
            case R.id.contract_btn:
                it = new Intent(this, SignActivity.class);
                it.putExtra("reqMoney",reqMoney);
                it.putExtra("handleFee",handleFee);
                startActivity(it);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
                break;
        }
    }
}
