/*
 * Handles the JPush tag and alias result. Code 0 calls cleanupHooks, while 6002 and any other code
 * call rebindAlias.
 */
package meldevio.vvgps.activity.mine;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagAliasResultCallback implements TagAliasCallback {

    final MainActivity activity;

    TagAliasResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int i, String s, Set set) {
        switch (i) {
            case 0:
                //设置成功
                activity.cleanupHooks();
                break;
            // 6002 has its own case but takes the same rebindAlias path as the default branch.
            case 6002:
                activity.rebindAlias();
                break;
            default:
                //设置失败，重新设置
                activity.rebindAlias();
                break;
        }
    }
}
