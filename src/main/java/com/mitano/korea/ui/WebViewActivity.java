/*
 * Displays either a web page or a local HTML article, chosen by the "url" extra read in initData.
 * The two article modes, "notice" and "homePicClick", use a scrolling layout with title and time
 * lines and fill an HTML template by replacing its contentReport marker with the item's
 * description. The site modes load a model's URL, and the fixed address strings load themselves.
 * One shared WebView setup enables JavaScript and DOM storage, keeps link navigation inside the
 * view, drives a progress bar from load progress, and lets the back key step through page history
 * before leaving; initData must run before initView, because the layout choice reads comeCode.
 */
package com.mitano.korea.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.push.util.LogUtil;

import com.mitano.korea.R;
import com.mitano.korea.ui.model.ItemBaseModel;
import com.mitano.korea.ui.model.ItemSiteModel;
import com.mitano.korea.ui.model.NoticeItemModel;
import com.mitano.korea.ui.util.HtmlJsonUtil;
import com.mitano.korea.ui.view.TitleView;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar webView_progress;
    private RelativeLayout back_forward_btn;
    private TextView goBack, goForward;
    private String air_ticket, train_ticket;
    private TitleView headview;
    /**
     * Log tag under which JavaScript alert messages are written.
     */
    private static final String LOG_TAG = "WebViewDemo";
    private ItemSiteModel model;
    private String comeCode;
    //常用网址详情
    private TextView webview_detial_title;
    private TextView webview_detial_time;
    private NoticeItemModel noticeItemModel;
    private ItemBaseModel itemBaseModel;
    /**
     * Bound to the looper of the thread that constructs the activity; the JavaScript bridge posts
     * through it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void initData() {
        model = (ItemSiteModel) getIntent().getSerializableExtra("model");
        noticeItemModel = (NoticeItemModel) getIntent().getSerializableExtra("description");
        itemBaseModel = (ItemBaseModel) getIntent().getSerializableExtra("homePicDescription");
        // comeCode serves both as a mode code and as an address; if the extra is missing it stays
        // null, and the equals calls in initView would throw.
        comeCode = getIntent().getStringExtra("url");

    }

    @Override
    protected void initView() {
        // Both article modes share the scrolling layout; any other value, including a plain
        // address, gets the plain web layout.
        if(comeCode.equals("notice")){
            setContentView(R.layout.activity_web_view_scroll);
        }else if(comeCode.equals("homePicClick")){
            setContentView(R.layout.activity_web_view_scroll);
        }else{
            setContentView(R.layout.activity_web_view);

        }
        headview = (TitleView) findViewById(R.id.head_title_view);
        webview_detial_title = (TextView) findViewById(R.id.webview_detial_title);
        webview_detial_time = (TextView) findViewById(R.id.webview_detial_time);

        webView = (WebView) findViewById(R.id.webView);
        webView_progress = (ProgressBar) findViewById(R.id.webView_progress);
        // JavaScript and DOM storage let pages run scripts and use local storage; the wide
        // viewport together with overview mode scales a page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setDomStorageEnabled(true);// 设置适应Html5
    }

    @Override
    protected void initWidgetActions() {
        headview.setRightIcon(R.drawable.webview_refresh);
        headview.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });
        // A determinate bar with a maximum of 100 lets the WebView's 0 to 100 progress values be
        // passed straight through.
        webView_progress.setIndeterminate(false);// 设置进度条非明确显示
        webView_progress.setMax(100);// 设置进度条最大值
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                webView_progress.setProgress(progress);
                // At 100 the bar hides, and any lower value shows it again, so a reload or a
                // followed link brings it back.
                if (progress == 100) {
                    webView_progress.setVisibility(View.GONE);
                } else if (progress < 100) {
                    webView_progress.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.d(LOG_TAG, message);
                result.confirm();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // 重写父类方法, 让新打开的网页在当前WebView中显示
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 记载新的url
                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.logDebug("-------onPageStarted-----------");
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                LogUtil.logDebug("-------doUpdateVisitedHistory-----------");

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

        });

        // Modes are picked by exact string match; a comeCode that matches none loads nothing,
        // though the progress bar is still shown below.
        if (comeCode.equals("http://www.ctrip.co.kr/m/")) {
            headview.setCenterText("");
            webView.loadUrl(comeCode);
        } else if (comeCode.equals("https://m.ctrip.com/html5/trains/")) {
            headview.setCenterText("");
            // The bridge is registered only from JELLY_BEAN_MR1 on, where page scripts can reach
            // only methods marked @JavascriptInterface, under the name "demo".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                webView.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");
            webView.loadUrl(comeCode);
        } else if (comeCode.equals("http://m.portal.example/korean/index.html")) {
            headview.setCenterText("최신 뉴스 ");
            webView.loadUrl(comeCode);

        } else if (comeCode.equals("CommonSite")) {
            // "CommonSite" and "HappyBj" both need a non-null "model" extra, whose title and URL
            // drive the page.
            headview.setCenterText(model.getTitle());
            webView.loadUrl(model.getUrl());

        } else if (comeCode.equals("HappyBj")) {
            headview.setCenterText(model.getTitle());
            webView.loadUrl(model.getUrl());
        } else if (comeCode.equals("notice")) {
            headview.setCenterText("");
            webview_detial_title.setVisibility(View.VISIBLE);
            webview_detial_time.setVisibility(View.VISIBLE);
            webview_detial_title.setText(noticeItemModel.getTitle());
            // The time line joins a fixed source label to the item's publish date.
            webview_detial_time.setText("中国网｜" + noticeItemModel.getPubDate());
            headview.setRightIconGone();
            LogUtil.logDebug("noticeItemModel.getDescription() = " + noticeItemModel.getDescription());
            // The template's contentReport marker is replaced with the description and the result
            // is loaded with a null base URL, so relative links in the description resolve against
            // about:blank.
            webView.loadDataWithBaseURL(null, HtmlJsonUtil.getHtmlString().getHtml().replace("contentReport", noticeItemModel.getDescription()), "text/html", "utf-8", null);
        } else if (comeCode.equals("homePicClick")) {
            headview.setCenterText("");
            webview_detial_title.setVisibility(View.VISIBLE);
            webview_detial_time.setVisibility(View.VISIBLE);
            webview_detial_title.setText(itemBaseModel.getTitle());
            // For a home picture item the source label comes from getLy and is joined to the date
            // with the same separator.
            webview_detial_time.setText(itemBaseModel.getLy() + "｜" + itemBaseModel.getPubDate());
            headview.setRightIconGone();
            LogUtil.logDebug("noticeItemModel.getDescription() = " + itemBaseModel.getDescription());

            webView.loadDataWithBaseURL(null, HtmlJsonUtil.getHtmlString().getHtml().replace("contentReport", itemBaseModel.getDescription()), "text/html", "utf-8", null);
        }
        // Shown unconditionally once a load is chosen; onProgressChanged hides it again when
        // progress reaches 100.
        webView_progress.setVisibility(View.VISIBLE);

    }

    /**
     * Calls from page JavaScript arrive off the UI thread, which is why clickOnAndroid hands its
     * work to mHandler instead of running it directly.
     */
    final class DemoJavaScriptInterface {
        @JavascriptInterface
        public void clickOnAndroid() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }

            });
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first back-key press-down is consumed, and only while the WebView has history:
        // it steps back one page. Repeats, key-up events and an empty history fall through to the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0 && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Appends Str and a newline, UTF-8 encoded, to /sdcard/<id>.json; append mode means repeated
     * calls add lines. try-with-resources closes the writer and the stream, and any exception is
     * only logged.
     */
    public void put(String Str, String id) {
        try (FileOutputStream outStream = new FileOutputStream(
                    "/sdcard/" + id + ".json", true);

            OutputStreamWriter outfile = new OutputStreamWriter(outStream, "utf-8")) {
            outfile.write(Str);
            outfile.write("\n");

            outfile.flush();

        } catch (Exception e) {
            Log.e("m", "file write error");

        }
    }


}
