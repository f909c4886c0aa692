/*
 * Lets the user pick a recharge package for a device SIM and pay for it. The device id and SIM
 * number come from intent extras; every onStart requests the package list for that SIM, and the
 * list view shows chargeTypes through ChargeTypeAdapter with one entry marked selected. Paying
 * sends the device, SIM and chosen package id; startPayment runs PayRunnable on its own thread,
 * and handler holds a PayResultHandler tied to this activity.
 */
package meldevio.vvgps.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.adapter.ChargeTypeAdapter;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.MileageRecord;
import meldevio.vvgps.model.TextHolderB;
import meldevio.vvgps.net.CookieJsonRequest;

public class SimReChargeActivity extends VVBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {


    private RelativeLayout backLayout;
    private TextView titleView;
    private ListView chargeTypeList;
    private Button paymentButton;

    private ChargeTypeAdapter chargeAdapter = null;
    /**
     * Passed to the adapter in setupAdapter; selection flags are changed on these entries and the
     * adapter is then told to redraw.
     */
    ArrayList<MileageRecord> chargeTypes = new ArrayList<MileageRecord>();
    TextHolderB cardModel = new TextHolderB();

    /**
     * Stays null until a package is chosen; pay does nothing while it is null.
     */
    private MileageRecord selectedType = null;
    /**
     * Defaults to 0 when the "deviceid" extra is missing.
     */
    private long deviceId = 0;
    private String deviceSim = "";

    public void readIntent() {
        Intent intent = getIntent();
        deviceId = intent.getLongExtra("deviceid", 0);
        deviceSim = intent.getStringExtra("devicesim");
    }

    public void setupAdapter() {
        chargeAdapter = new ChargeTypeAdapter(this, chargeTypes);
        chargeTypeList.setAdapter(chargeAdapter);
        chargeAdapter.notifyDataSetChanged();
    }

    final void selectFirstType() {
        // An empty list leaves nothing selected; only the first flag is set, without clearing the
        // others.
        if (chargeTypes.size() > 0) {
            selectedType = chargeTypes.get(0);
            chargeTypes.get(0).selected = true;
            chargeAdapter.notifyDataSetChanged();
        }
    }

    public void loadPackages() {
        String url = ApiUrls.getSimPackagesUrl(deviceSim);
        CookieJsonRequest cr = new CookieJsonRequest(0, url, null, new RechargeLoadListener(
                this), new RechargeErrorListener(this));
        sendRequestWithDefaults(cr);
    }

    final void onGetPackagesFailed() {
        showToast("获取套餐信息失败");
    }

    public void pay() {
        if (selectedType == null) {
            return;
        }
        // All three values go into the URL as strings; the id of the selected package, not its
        // list position, is sent.
        String url = ApiUrls.getSimRechargeUrl(String.valueOf(deviceId), deviceSim, String.valueOf(selectedType.id));
        CookieJsonRequest cr = new CookieJsonRequest(0, url, null, new RechargeCheckListener(this),
                new SimReChargeErrorListener(this));
        sendRequestWithDefaults(cr);
    }

    final void startPayment() {
        // The payment work runs on a new thread, off the main thread that draws the screen.
        PayRunnable payRunnable = new PayRunnable(this);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    final void onPayFailed() {
        showToast("支付失败" + ErrorMessages.describeCode(resultInfo.errorCode));
    }


    Handler handler = new PayResultHandler(this);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedType = chargeTypes.get(position);
        // Clears every flag before marking the tapped one, so exactly one entry shows as selected.
        for (int n = 0; n < chargeTypes.size(); n++) {
            chargeTypes.get(n).selected = false;
        }
        chargeTypes.get(position).selected = true;
        chargeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_simrecharge);
    }

    @Override
    protected void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.relLeft);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText("话费充值");
        paymentButton = (Button) findViewById(R.id.btn_simcharge_payment);
        chargeTypeList = (ListView) findViewById(R.id.lv_simcharge_chargetype);
    }

    @Override
    protected void setListeners() {
        backLayout.setOnClickListener(this);
        paymentButton.setOnClickListener(this);
        chargeTypeList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relLeft:
                finishActivity();
                break;
            case R.id.btn_simcharge_payment:
                pay();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        // In onCreate the list is still empty; the adapter is set once and later told of changes
        // with notifyDataSetChanged.
        setupAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, including a return from another screen, so packages are requested
        // again every time.
        loadPackages();
    }

    @Override
    protected void initMapView() {
    }


    @Override
    protected void initMapManager() {
    }

    @Override
    protected void initExtras() {
    }

}
