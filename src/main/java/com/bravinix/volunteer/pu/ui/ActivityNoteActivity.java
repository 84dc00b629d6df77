/*
 * Reuses SceneBaseActivity's list page and supplies only the adapter, the title and the
 * right-button action. agreeSet forwards a like from the adapter to the base class's agree.
 */
package com.bravinix.volunteer.pu.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.ActivityNoteAdapter;
import com.bravinix.volunteer.pu.domain.SceneSetVO;
import com.bravinix.volunteer.pu.pw.SharePopupWindow;

/**
 * 活动记录：一个活动的现场（多图）。adapter/ActivityNoteAdapter 把点击交回本页面；
 * “分享”用接口返回的分享信息（ShareItemVO）。
 */
public class ActivityNoteActivity extends SceneBaseActivity {

	private SharePopupWindow sharePW;

	@Override
	protected BaseAdapter createAdapter() {
		return new ActivityNoteAdapter(list, this, bitmapUtils, activityName);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		super.processLogic(savedInstanceState);
		vol_title.setText("活动记录");
		rightBtn.setText("分享");
	}

	@Override
	protected void onRightBtn() {
		// While share is null the button does nothing and no popup is built.
		if (share == null) return;
		sharePW = new SharePopupWindow(this, share, activityName, false);
		// The share popup is anchored to the sceneId root and placed at the bottom, centred.
		sharePW.showAtLocation((View) findViewById(R.id.sceneId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 点赞
	 */
	public void agreeSet(SceneSetVO sceneSetVO) {
		agree(sceneSetVO);
	}
}
