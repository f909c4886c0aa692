/*
 * Displays a fixed web page in a WebView, with a back area that closes the screen. findViews
 * applies the WebView settings and starts loading the page, onCreate issues the same load after
 * the base setup, and JavaScript alerts from the page are written to the log instead of being
 * shown.
 */
package meldevio.vvgps.activity.discovery;

import android.os.Bundle;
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

public class VVShopActivity extends VVBaseActivity implements View.OnClickListener
{
    private RelativeLayout leftLayout;
    private TextView titleView;
    private WebView webView;
    
    @Override
    protected void initData()
    {
        setContentView(R.layout.activity_vvshop);        
    }
    

    @Override
    protected void findViews()
    {
        leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText("VV商城");
        webView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        // 不保存密码
        webSettings.setSavePassword(false);
        // 不保存表单数据
        webSettings.setSaveFormData(false);
        // JavaScript is enabled for the page, and the chrome client set below catches its alerts.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        
        webView.setWebChromeClient(new JsAlertChromeClient());
        // 此处设置要load的URL
        webView.loadUrl("http://www.jd.com/pinpai/11955-96392.html/");
    }


    @Override
    protected void setListeners()
    {
        leftLayout.setOnClickListener(this);
    }


    @Override
    protected void initExtras()
    {
    }
    
    /**
     * Both map hooks are empty, so no map is set up for this screen.
     */
    @Override
    protected void initMapView()
    {
    }


    @Override
    protected void initMapManager()
    {
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.relLeft:
                finishActivity();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        webView.loadUrl("http://www.jd.com/pinpai/11955-96392.html/");
    }

    /**
     * 把网页的alert内容输出到日志
     */
    final class JsAlertChromeClient extends WebChromeClient
    {

        /**
         * Returning true marks the alert as handled, so the WebView shows no dialog, and confirm()
         * lets the page script continue as if OK were pressed.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,JsResult result)
        {
            Log.d("vvgps",message);
            result.confirm();
            return true;
        }
    }

}
