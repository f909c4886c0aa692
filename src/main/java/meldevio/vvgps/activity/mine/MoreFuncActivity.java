/*
 * Shows a small menu page whose back area closes it and whose offline map row opens
 * OfflineActivity. onCreate sets the layout before initViews, because initViews looks views up by
 * id and would get null without it.
 */
package meldevio.vvgps.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVCommonBaseActivity;

//更多功能
public class MoreFuncActivity extends VVCommonBaseActivity implements View.OnClickListener
{
    private RelativeLayout leftLayout;
    private RelativeLayout offlineMapLayout = null;
    private TextView titleView;

    /**
     * Finds the header and row views, sets the title and registers this activity as the click
     * listener for both rows, so every tap ends up in onClick.
     */
    public void initViews()
    {
        this.leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
        this.offlineMapLayout = (RelativeLayout) findViewById(R.id.rel_morefunc_offlinemap);
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        this.titleView.setText("更多功能");
        this.leftLayout.setOnClickListener(this);
        this.offlineMapLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.relLeft:
                this.finish();
                break;
            case R.id.rel_morefunc_offlinemap:
                Intent intent = new Intent(MoreFuncActivity.this, OfflineActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morefunc);
        this.initViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
