/*
 * Shows the activity_temp layout and nothing else; it holds no state, listeners or requests.
 */
package meldevio.vvgps.activity.mine;

import android.app.Activity;
import android.os.Bundle;

import meldevio.vvgps.R;

public class TempActivity extends Activity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
    }


}
