/*
 * Shows the user agreement. The back area just closes the page, and the agree area closes it after
 * setting a result. initViews finds the title and the right-hand button, labels them, and routes
 * clicks on both areas to onClick.
 */
package meldevio.vvgps.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVCommonBaseActivity;

/**
 * 用户协议页面
 */
public class AgreementActivity extends VVCommonBaseActivity implements View.OnClickListener{
	
	private RelativeLayout leftLayout;
	private TextView titleTextView;
	private Button agreeButton;
	private RelativeLayout rightLayout;

	
	public void initViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		rightLayout = (RelativeLayout) findViewById(R.id.relRight);
		
		titleTextView = (TextView) findViewById(R.id.tvTitle);
		titleTextView.setText("用户协议");
		
		agreeButton = (Button) findViewById(R.id.btnRight);
		agreeButton.setText("同意");

		leftLayout.setOnClickListener(this);
	    rightLayout.setOnClickListener(this);
	}

	/**
	 * A caller that started this page for a result gets result code 111 with extra agreement = 1;
	 * leaving through the back area sets no result, so the caller gets RESULT_CANCELED.
	 */
	public void agreeAndFinish(){
		Intent resultIntent = new Intent();
		resultIntent.putExtra("agreement", 1);
		setResult(111, resultIntent);
		finish();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relLeft:
			finish();
			break;
		case R.id.relRight:
			agreeAndFinish();
			break;
		}
	}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        
       initViews();
    }
}
