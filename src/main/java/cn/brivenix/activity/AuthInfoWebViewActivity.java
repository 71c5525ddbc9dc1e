package cn.brivenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.brivenix.R;

/**
 * 运营商认证页面: shows the carrier page at the "url" extra. The page ends by opening RESULT_URL
 * with its result JSON ({"code":..,"taskId":..}) in the "result" query parameter; the screen
 * hands that JSON back as the "result" extra with RESULT_OK; leaving before that hands back an
 * empty result (用户没有进行导入操作).
 */
public class AuthInfoWebViewActivity extends BaseActivity {

    public static final String RESULT_URL = "brivenix://auth/result";

    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_info_webview);
        webView = (WebView) findViewById(R.id.wv_auth_info);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(RESULT_URL)) {
                    return false;
                }
                Intent data = new Intent();
                data.putExtra("result", Uri.parse(url).getQueryParameter("result"));
                setResult(Activity.RESULT_OK, data);
                finish();
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, new Intent().putExtra("result", ""));
        super.onBackPressed();
    }
}
