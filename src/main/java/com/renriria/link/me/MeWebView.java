/*
 * Shows a web page in a WebView that initView creates in code and adds to webview_container, with
 * JavaScript enabled. The page address, the title and the header style all come from intent
 * extras: "web_url", "titleName" and "AppFlag". The back controls step back through the page
 * history before closing the activity, while the second header's close button exits at once.
 */
package com.renriria.link.me;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renriria.link.R;
import com.renriria.link.base.BaseActivity;
import com.renriria.link.utils.UmUtil;

/** 网页：AppFlag 为 AppConter 时用第二个标题栏（返回、关闭） */
public class MeWebView extends BaseActivity implements View.OnClickListener {
    /**
     * These public fields are filled by ButterKnife.bind in findView, so they are null until
     * findView has run.
     */
    public FrameLayout webview_container;
    public RelativeLayout webView_title, webView_title2;
    public LinearLayout webView_back_layout;
    public TextView webView_head_title, webView_head_title2;
    public ImageView webView_share_btn, webView_back_btn2, webView_close_btn2, webView_share_btn2;

    private WebView webView;

    @Override
    public void findView() {
        setContentView(R.layout.activity_me_webview);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Giving the view its own WebViewClient keeps link navigations inside this WebView instead
        // of passing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webview_container.addView(webView);
        String title = getIntent().getStringExtra("titleName");
        webView_head_title.setText(title);
        // Both headers get the title, so whichever header the AppFlag check leaves visible shows
        // it.
        webView_head_title2.setText(title);
        // Only the exact string "AppConter" selects the second header, which has back and close
        // buttons; a missing extra gives the first header.
        boolean appCenter = "AppConter".equals(getIntent().getStringExtra("AppFlag"));
        webView_title.setVisibility(appCenter ? View.GONE : View.VISIBLE);
        webView_title2.setVisibility(appCenter ? View.VISIBLE : View.GONE);
    }

    @Override
    public void registerEvents() {
        webView_back_layout.setOnClickListener(this);
        webView_back_btn2.setOnClickListener(this);
        webView_close_btn2.setOnClickListener(this);
    }

    @Override
    public void initViewData() {
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.webView_close_btn2) {
            finish();
        } else {
            // Both back controls route through onBackPressed, so they get the same history-first
            // behaviour as the system back key.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through pages visited inside the WebView first, and closes the screen only
        // when there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void UmAppDataResume() {
        UmUtil.getDefault().OnActivityFragmentResume(this);
    }

    @Override
    public void UmAppDataPause() {
        UmUtil.getDefault().OnActivityFragmentPause(this);
    }
}
