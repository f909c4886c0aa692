/*
 * Plays back a trace by loading the URL from the traceurl extra into a web view. JavaScript is on,
 * and saved passwords, saved form data and zoom are off. JavaScript alerts from the page are
 * written to the log instead of being shown, and the title-bar back item closes the screen.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;

/**
 * 加载web在本地进行轨迹播放
 *
 */
public class TracePlayBackActivity extends VVBaseActivity implements
        View.OnClickListener {
    private RelativeLayout leftBack;// 返回按钮
    private TextView titleText;// 标题

    private WebView webView;// 加载浏览器

    @Override
    protected void initData() {
        setContentView(R.layout.activity_traceplayback);
    }

    @Override
    protected void findViews() {
        leftBack = (RelativeLayout) findViewById(R.id.relLeft);
        titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText("查看轨迹");

        Intent intent = getIntent();
        // Read inside findViews, so the page starts loading as soon as the views are found, before
        // any listeners are set.
        String traceUrl = intent.getStringExtra("traceurl");

        webView = (WebView) findViewById(R.id.webview);

        WebSettings ws = webView.getSettings();
        ws.setSavePassword(false);
        ws.setSaveFormData(false);
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(false);

        // The chrome client is set before loadUrl, so alerts raised during the first load already
        // go to it.
        webView.setWebChromeClient(new TraceWebChromeClient());
        webView.loadUrl(traceUrl);
    }

    @Override
    protected void setListeners() {
        leftBack.setOnClickListener(this);
    }

    @Override
    protected void initMapManager() {
    }

    @Override
    protected void initExtras() {
    }

    @Override
    protected void initMapView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relLeft:
                finishActivity();
                break;

            default:
                break;
        }
    }


    /**
     * Replaces the web view's alert dialogs with log output under the vvgps tag.
     */
    final class TraceWebChromeClient extends WebChromeClient {
        // JS的alert内容输出到日志
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            Log.d("vvgps", message);
            // confirm releases the page's alert call as if OK were pressed. Returning true tells
            // the web view the alert is handled, so no dialog opens.
            result.confirm();
            return true;
        }
    }
}
