package meldevio.vvgps.activity.discovery;

import android.view.View;

/**
 * 好友可见性图标点击监听
 */
class MyFriendListItemClickListener implements View.OnClickListener {
    /**
     * Fixed when the row is bound; friends must still hold this position when the icon is
     * clicked.
     */
    private final int position;
    final MyFriendListActivity.FriendAdapter adapter;

    MyFriendListItemClickListener(MyFriendListActivity.FriendAdapter friendAdapter, int i) {
        this.adapter = friendAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // Recorded first so modifyVisibility works on the clicked friend.
        adapter.activity.selectedIndex = position;
        adapter.activity.modifyVisibility();
    }
}
