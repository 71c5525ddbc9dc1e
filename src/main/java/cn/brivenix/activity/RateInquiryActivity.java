/*
 * Shows one web page chosen by the type extra, with a matching title: the registration agreement
 * for user, the FAQ for question, and the rate page when no type is given. The web view is
 * configured before any load so the settings apply to the first page.
 */
package cn.brivenix.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;

public class RateInquiryActivity extends BaseActivity {

    String rateUrl = "https://agent.portal.example/mobile/rate";
    String registerProtocolUrl = "https://agent.portal.example/mobile/register-protocol";
    String faqUrl = "https://agent.portal.example/mobile/faq";

    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id._title_et)
    TextView TitleEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_inquiry);
        ButterKnife.bind(this);
        String type = getIntent().getStringExtra("type");
        configureWebView();
        // A non-null type other than user or question loads no page and leaves the title as the
        // layout sets it.
        if (type != null) {
            if (type.equals("user")) {
                TitleEt.setText("用户注册协议");
                webview.loadUrl(registerProtocolUrl);
            } else if (type.equals("question")) {
                TitleEt.setText("常见问题");
                webview.loadUrl(faqUrl);
            }
        } else {
            webview.loadUrl(rateUrl);
            TitleEt.setText("费率查询");
        }
    }

    private void configureWebView() {
        WebSettings webSettings = this.webview.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport together with overview mode makes a page wider than the screen open zoomed
        // out to fit its width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);

    }

    /**
     * Tapping the title's back arrow closes the page.
     */
    @OnClick(R.id._title_left)
    public void onViewClicked() {
        finish();
    }

}
