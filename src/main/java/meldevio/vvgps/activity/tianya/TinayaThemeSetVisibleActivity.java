/*
 * Lets the user pick who can see a subject and hands the choice back to the caller. Tapping the
 * everyone row or the friends row finishes with result code 14 and an auth extra. The title-bar
 * back item finishes without setting any result.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;

/**
 * 设置天涯某一条旅迹可见性
 *
 */
public class TinayaThemeSetVisibleActivity extends VVBaseActivity implements
        View.OnClickListener {

    private RelativeLayout leftBack;//返回按钮
    private TextView titleText;//标题

    private RelativeLayout allVisibleItem;//所有人可见
    private RelativeLayout friendVisibleItem;//朋友可见

    @Override
    protected void initData() {
        setContentView(R.layout.activity_tianyathemesetvisible);
    }

    @Override
    protected void findViews() {
        leftBack = (RelativeLayout) findViewById(R.id.relLeft);
        titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText("谁可以看");

        allVisibleItem = (RelativeLayout) findViewById(R.id.rel_allvisible);
        friendVisibleItem = (RelativeLayout) findViewById(R.id.rel_friendvisible);
    }

    @Override
    protected void setListeners() {
        leftBack.setOnClickListener(this);
        allVisibleItem.setOnClickListener(this);
        friendVisibleItem.setOnClickListener(this);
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
                // With no setResult call, the caller gets the Android default cancelled result and
                // no auth extra.
                finishActivity();
                break;
            case R.id.rel_allvisible:
                Intent intent1 = new Intent();
                // The all-visible row returns auth 1 and the friends row returns 2. Both use
                // result code 14, so the caller can tell them apart only by this extra.
                intent1.putExtra("auth", 1);
                this.setResult(14, intent1);
                finishActivity();
                break;
            case R.id.rel_friendvisible:
                Intent intent = new Intent();
                intent.putExtra("auth", 2);
                this.setResult(14, intent);
                finishActivity();
                break;

            default:
                break;
        }

    }


}
