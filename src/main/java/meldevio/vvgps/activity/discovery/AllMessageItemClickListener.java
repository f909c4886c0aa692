/*
 * Click handler for one row of the message-list adapter. It stores the row position as the
 * activity's selectedIndex, then reads that row's ConversationRecord type to choose an accept
 * action.
 */
package meldevio.vvgps.activity.discovery;

import android.view.View;

import meldevio.vvgps.model.ConversationRecord;

/**
 * 信息点击监听
 */
class AllMessageItemClickListener implements View.OnClickListener{
    private final int position;
    final AllMessageListActivity.AllMessageAdapter adapter;

    AllMessageItemClickListener(AllMessageListActivity.AllMessageAdapter allMessageAdapter, int i) {
        this.adapter = allMessageAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.selectedIndex = position;
        // Type 1 calls acceptFollow and type 2 calls acceptFriend; any other type only updates
        // selectedIndex.
        if (1 == ((ConversationRecord) adapter.items.get(position)).type) //关注
            adapter.activity.acceptFollow();
        else if (2 == ((ConversationRecord) adapter.items.get(position)).type)// 成员
            adapter.activity.acceptFriend();
    }
}
