/*
 * Shows the about page. onCreate inflates the layout and then wires the views; the title is fixed
 * and the version line is built from the version name stored in UserInfo. The back area closes the
 * page, and the agreement text opens AgreementActivity.
 */
package meldevio.vvgps.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVCommonBaseActivity;
import meldevio.vvgps.util2.UserInfo;

/** 
 * 关于VV页面
 */
public class AboutVVActivity extends VVCommonBaseActivity implements View.OnClickListener{
	
	private RelativeLayout leftLayout;
	private TextView titleTextView;
	private TextView tvVersionNum;
	private TextView tvAgreement;

	
	public void initViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleTextView = (TextView) findViewById(R.id.tvTitle);
		titleTextView.setText("关于VV");
		
		tvAgreement = (TextView) findViewById(R.id.tv_aboutvv_agreement);
		tvVersionNum = (TextView) findViewById(R.id.tv_aboutvv_versionnum);
		
		// For a stored version name of 2.1.0 the text reads V2.1.0.
		tvVersionNum.setText("V" + UserInfo.getInstance().getVername());
		leftLayout.setOnClickListener(this);
	    tvAgreement.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relLeft:
			finish();
			break;
		case R.id.tv_aboutvv_agreement:
			Intent intent = new Intent();
			intent.setClass(this, AgreementActivity.class);
			startActivity(intent);
			break;
		}
	}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutvv);
        
       // initViews must run after setContentView, because findViewById only finds views in the
       // inflated layout.
       initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
