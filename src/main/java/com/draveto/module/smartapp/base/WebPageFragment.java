/*
 * Shows a web page or inline HTML from the fragment arguments in a WebView, with a loading view
 * that is visible from page start until page finish. onViewCreated looks up both views and
 * installs the client before loadContent runs, so the first load already drives the loading view.
 */
package com.draveto.module.smartapp.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import lib.smart.core.app.feedback.R;

public class WebPageFragment extends Fragment {

    public WebView webView;

    public View loadingView;

    public WebPageFragment() {
        super(R.layout.activity_smartapp_webpage);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.web_view);
        loadingView = view.findViewById(R.id.loading);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingView.setVisibility(View.VISIBLE);
            }
        });

        loadContent();
    }

    /**
     * Picks one source: a non-empty extra_url wins and extra_data is then ignored; with neither,
     * or with no arguments at all, nothing loads and the loading view keeps its visibility from
     * the layout.
     */
    public final void loadContent() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        String publicUrl = args.getString("extra_url");
        if (!TextUtils.isEmpty(publicUrl)) {
            webView.loadUrl(publicUrl);
            return;
        }

        String data = args.getString("extra_data");
        if (!TextUtils.isEmpty(data)) {
            webView.loadData(data, "text/html", "UTF-8");
        }
    }
}
