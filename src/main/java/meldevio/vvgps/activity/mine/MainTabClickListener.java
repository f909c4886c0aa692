/*
 * Switches the main screen's tab host when a tab item is clicked: tab_item_1 goes to tag location,
 * tab_item_2 to vv, and tab_item_3 to setting.
 */
package meldevio.vvgps.activity.mine;

import android.view.View;

import meldevio.vvgps.R;

class MainTabClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_item_1:
                activity.tabHost.setCurrentTabByTag("location");
                break;
            case R.id.tab_item_2:
                activity.tabHost.setCurrentTabByTag("vv");
                break;
            case R.id.tab_item_3:
                activity.tabHost.setCurrentTabByTag("setting");
                break;
            // Clicks from any other view id leave the current tab unchanged.
            default:
                break;
        }
    }
}
