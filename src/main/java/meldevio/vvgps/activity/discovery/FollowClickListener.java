/*
 * Handles a tap on a follow button in a search result row. It stores the row position as the
 * activity's selected index, then branches on the chosen device: an own or already followed device
 * gets an info dialog, permission 0 sends the follow request at once, permission 1 opens a
 * verification dialog whose listeners finish the request, and any other value shows a toast.
 */
package meldevio.vvgps.activity.discovery;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import meldevio.vvgps.R;
import meldevio.vvgps.model.DeviceRecord;
import meldevio.vvgps.util2.UserInfo;

class FollowClickListener implements View.OnClickListener {
	final SearchObjectActivity.SearchResultAdapter owner;
	private final int position;

	FollowClickListener(final SearchObjectActivity.SearchResultAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
	    // Set first because every lookup below indexes by selectedIndex through the activity.
	    owner.activity.selectedIndex = this.position;
	    if (((DeviceRecord)owner.items.get(owner.activity.selectedIndex)).ownerId == UserInfo.getInstance().getUserId()) {
	      owner.activity.showDialogWithOptions("不能关注自己的设备", null, "确定", new SelfFollowDismissListener(this), null, null, null);
	      return;
	    }
	    if (((DeviceRecord)owner.items.get(owner.activity.selectedIndex)).focused)
	    {
	      owner.activity.showDialogWithOptions("该设备已关注", null, "确定", new FollowedDialogListener(this), null, null, null);
	    }
	    // 0: follow directly, 1: follow with a verification message, otherwise friends of the owner only
	    else if (((DeviceRecord)owner.activity.results.get(owner.activity.selectedIndex)).followPermission == 0)
	    {
	      owner.activity.sendFollowRequest();
	    }
	    else if (1 == ((DeviceRecord)owner.activity.results.get(owner.activity.selectedIndex)).followPermission)
	    {
	      LayoutInflater inflater = LayoutInflater.from(owner.activity);
	      View dialogView = inflater.inflate(R.layout.dialog_focusdevice, null);
	      EditText input = (EditText)dialogView.findViewById(R.id.focuseverify_edt_msg);
	      // The message is prefilled with 我是 plus the user's nickname, and the cursor is placed at
	      // its end.
	      String str = "我是" + UserInfo.getInstance().getNickname();
	      input.setText(str);
	      input.setSelection(str.length());
	      // Confirm copies the text into the activity's token and sends; cancel only closes the
	      // dialog.
	      owner.activity.showCustomDialog("请输入验证信息", null, dialogView, "关注",new FollowVerifyConfirmListener(this, input), "取消",new FollowVerifyCancelListener(this),null);
	    }
	    else
	    {
	      owner.activity.showToast("该设备仅设备主人好友可关注!");
	    }
	    
	  }
	}
