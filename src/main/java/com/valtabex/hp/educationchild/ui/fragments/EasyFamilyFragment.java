/*
 * Shows a bundled local HTML page inside the fragment. The layout has a bound LinearLayout, and
 * initView creates a WebView in code, loads the asset page and adds it to that container.
 * onDestroy removes the WebView's children and destroys it.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.ui.activities.CompatHomeKeyFragment;

/**
 * 优家Fragment
 */
public class EasyFamilyFragment extends CompatHomeKeyFragment {


    /**
     * initWeb adds the WebView to this container, so it has to be bound before initView runs.
     */
    @BindView(R.id.ll_load_web)
    LinearLayout llLoadWeb;

    private WebView loadWeb;
    private String url = "http://cdn.example/picture/1/20190213/banner.jpg";


    @Override
    public int initLayout() {
        return R.layout.fragment_first_page;
    }

    @Override
    public void initView(View view, Bundle savedInstanceStat) {
        initWebView();
    }

    private void initWebView() {
        initWeb();
    }

    private void initWeb() {
        // Built from the hosting activity, so this needs getActivity() to be non-null at initView
        // time.
        loadWeb = new WebView(getActivity());
        WebSettings ws = loadWeb.getSettings();
        //自适应
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 缩放至屏幕的大小
        ws.setLoadWithOverviewMode(true);
        // Together with overview mode, the page is laid out at its own wide width and then zoomed
        // out to fit the screen.
        ws.setUseWideViewPort(true);
        loadWeb.loadUrl("file:///android_asset/web/index.html");
        llLoadWeb.addView(loadWeb);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loadWeb stays null if initView never ran, so destroy is only called on a WebView that
        // was created.
        if (loadWeb != null) {
            loadWeb.removeAllViews();
            loadWeb.destroy();
        }
    }
}
