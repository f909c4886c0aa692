/*
 * Click handler for the confirmation dialog on one conversation item. It first checks that a
 * RongIM client can be obtained with the user's RC token; if not, it shows a toast and returns
 * without calling dismissDialog. Otherwise the item's type picks the action: 1 rejects a follow, 2
 * rejects a friend, 3 removes the conversation through RongIM and reloads the list. The dialog is
 * then dismissed for every type, including types that match none of these.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

import meldevio.vvgps.model.ConversationRecord;
import meldevio.vvgps.thirdparty.rongcloud.RongIMHelper;
import meldevio.vvgps.util2.UserInfo;

/**
 * 消息操作确认点击监听
 */
class ConversationOptionClickListener implements DialogInterface.OnClickListener{
    private final ConversationRecord item;
    final AllMessageListActivity activity;

    ConversationOptionClickListener(AllMessageListActivity activity, ConversationRecord conversationItem) {
        this.activity = activity;
        this.item = conversationItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        if (RongIMHelper.getRongIM(activity.app, UserInfo.getInstance().getRcToken()) == null){
            activity.showToast("IM服务连接失败");
        } else {
            if (1 == item.type) //关注请求
                activity.rejectFollow();
            else if (2 == item.type) //好友请求
                activity.rejectFriend();
            else if (3 == item.type){ //成员变更
                RongIMHelper.getRongIM(activity.app, UserInfo.getInstance().getRcToken()).removeConversation(activity, item.conversationType, String.valueOf(item.targetId));
                activity.loadConversations();
            }
            activity.dismissDialog();
        }
    }
}
