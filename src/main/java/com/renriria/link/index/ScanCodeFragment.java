/*
 * Shows a full-screen QR-code camera scanner and, on a successful scan, opens the decoded text as
 * a page in MeWebView. The scanner view inflates the custom layout, so ButterKnife binding of the
 * back button must run after the view is set as content. The camera starts in onResume and stops
 * in onPause or on back. The scanner calls getDetectRect to learn the crop area, which also starts
 * the scan-line animation.
 */
package com.renriria.link.index;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afun.zxinglib.ScanView.ZXingScannerViewNew;
import com.renriria.link.R;
import com.renriria.link.base.BaseActivity;
import com.renriria.link.common.LinkApplication;
import com.renriria.link.me.MeWebView;
import com.renriria.link.utils.AndroidBug54971Workaround;
import com.renriria.link.utils.UmUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zznet.info.libraryapi.net.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class ScanCodeFragment extends BaseActivity implements ZXingScannerViewNew.ResultHandler, ZXingScannerViewNew.QrSize, View.OnClickListener {


    ZXingScannerViewNew scanView;
    private String result;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanView = new ZXingScannerViewNew(this);//创建扫描view
        scanView.setContentView(R.layout.fragment_scan_code);//确认扫描自定义界面
        AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));
        // Registering this as the QR-size source makes the scanner call getDetectRect to crop
        // frames to the on-screen window.
        scanView.setQrSize(this);
        setContentView(scanView);
        setupFormats();
        // Binding must come after setContentView(scanView), because scan_code_back lives inside
        // the scanner's inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void findView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on every resume, paired with stopCamera in onPause, so decoding
        // only runs while the screen is visible.
        scanView.setResultHandler(this);
        scanView.startCamera(-1);
        scanView.setFlash(false);
        scanView.setAutoFocus(true);
    }

    @OnClick(R.id.scan_code_back)
    public void BackBtn() {
        scanView.stopCamera();
        finish();
    }

    @Override
    public void handleResult(Result result) {
        // The decoded text is used directly as the URL, with no check that it is one.
        this.result = result.toString();
        Intent intent = new Intent(this, MeWebView.class);
        String webUrl = this.result;
        // The access token is added only for pages on the school's own server.
        boolean ownServer = TextUtils.equals(Uri.parse(RetrofitUtil.API_HOST).getHost(), Uri.parse(this.result).getHost());
        if (ownServer && this.result.contains("?")) {
            webUrl = this.result + "&accessToken=" + LinkApplication.getAccessToken();
        } else if (ownServer) {
            webUrl = this.result + "?accessToken=" + LinkApplication.getAccessToken();
        }
        intent.putExtra("web_url", webUrl);
        intent.putExtra("titleName", "教室控制");
        intent.putExtra("AppFlag", "AppConter");
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanView.stopCamera();
    }

    /**
     * Restricts decoding to QR codes only. The null check matters only if this runs before
     * scanView is created.
     */
    public void setupFormats() {
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        if (scanView != null) {
            scanView.setFormats(formats);
        }
    }

    /**
     * 返回扫描区域的矩形，在这个矩形区域外的图像将会被抛弃，从而仅处理所提供的矩形中的矩形图像。
     */
    @Override
    public Rect getDetectRect() {
        View r = findViewById(R.id.scan_window);
        // getTop is relative to the parent, so the parent's top is added to reach the frame
        // coordinate. With parent top 100 and window top 50 the crop starts at 150. Left gets no
        // such offset.
        int top = r.getTop() + ((View) r.getParent()).getTop();       // 关键
        int left = r.getLeft();
        int width = r.getWidth();
        int height = r.getHeight();
        Rect rect = null;
        // Before layout the width and height are 0, so null is returned and no animation is
        // started.
        if (width != 0 && height != 0) {
            rect = new Rect(left, top, left + width, top + height);
            addLineAnim(rect);
        }
        return rect;
    }


    private void addLineAnim(Rect rect) {
        // 动态显示扫描线
        ImageView imageView = (ImageView) findViewById(R.id.scanner_line);
        imageView.setVisibility(View.VISIBLE);
        // getDetectRect may be called repeatedly, and this check keeps only one animation running.
        if (null == imageView.getAnimation()) {
            // Moves the line from the window's top edge down by its full height every 1.5 s,
            // repeating forever.
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, rect.height());
            anim.setDuration(1500);
            anim.setRepeatCount(Animation.INFINITE);
            imageView.startAnimation(anim);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void registerEvents() {

    }

    @Override
    public void initViewData() {


    }

    @Override
    public void UmAppDataResume() {
        // These page names are what the analytics hooks report on resume and pause.
        UmUtil.getDefault().OnFragmentResume("主页-扫一扫");
    }

    @Override
    public void UmAppDataPause() {
        UmUtil.getDefault().OnFragmentPause("主页-扫一扫");
    }
}
