/*
 * Shows a popup listing the given activities. Picking one passes its name and id back to the
 * hosting screen and closes the popup, and the cancel row only closes it. The inner panel gets a
 * top margin equal to the status bar height, so the list starts below the bar.
 */
package com.bravinix.volunteer.pu.pw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.DialyActListViewAdapter;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.RolesVO;
import com.bravinix.volunteer.pu.ui.PostDialyActivity;

import java.util.LinkedList;

public class SelectActPopupWindow extends PopupWindow {
	private View mMenuView;
	private LinearLayout pop_layout;
	private TextView cancelTxt;
	private ListView actList;
	private DialyActListViewAdapter adapter;
	private Context cxt;
	LinkedList<ActivityVO> actVoList;
	private LinkedList<RolesVO> list;

	public SelectActPopupWindow(Activity context, OnClickListener itemsOnClick,
			final LinkedList<ActivityVO> actVoList) {
		super(context);
		this.actVoList = actVoList;

		this.cxt = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_act_pop, null);
		cancelTxt = (TextView) mMenuView.findViewById(R.id.cancelTxt);
		actList = (ListView) mMenuView.findViewById(R.id.actList);

		Rect frame = new Rect();
		// The window's visible display frame excludes the status bar, so the frame's top offset is
		// taken as the bar's height.
		context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;// 获取状态栏高度
		pop_layout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);

		// These params replace the panel's own, making it match its parent in both directions
		// while the top margin carries the status bar offset.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, statusBarHeight, 0, 0);
		pop_layout.setLayoutParams(layoutParams);
		adapter = new DialyActListViewAdapter(cxt, actVoList);
		actList.setAdapter(adapter);
		actList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from the adapter built on actVoList. The context cast means the
				// popup only works when opened from PostDialyActivity; any other activity throws
				// ClassCastException on a pick.
				ActivityVO vo = (ActivityVO) parent.getItemAtPosition(position);
				((PostDialyActivity) cxt).getActName(vo.getName(), vo.getId());
				dismiss();

			}
		});
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		cancelTxt.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// 销毁弹出框
				dismiss();

			}

		});

	}
}
