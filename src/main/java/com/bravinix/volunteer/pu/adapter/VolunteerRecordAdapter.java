/*
 * Shows a member's volunteer service records as list rows with activity name, location, a
 * formatted start and end period, service hours and score. getView reuses rows through Holder and
 * builds the period text with formatDate. The class also keeps an insurance value set through
 * setBhInsuranceVO and an OnEventListener. Its three helpers each bind a view's click to one of
 * the listener's insurance callbacks, passing a given record and insurance value.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.domain.MemberInsuranceVO;
import com.bravinix.volunteer.pu.domain.VolRecordVO;

import java.text.SimpleDateFormat;
import java.util.LinkedList;

/**
 * 个人志愿号记录adapter
 */
public class VolunteerRecordAdapter extends BaseAdapter {
	private static String TAG = "VolunteerRecord";
	private static SimpleDateFormat sdfBhActivityPeriod = new SimpleDateFormat("yyyyMMdd HHmmss");
	private static SimpleDateFormat sdfBhInsurancePeriod = new SimpleDateFormat("yyyyMMdd");

	private static String ACTIVITY_PASS_STATUS_PASS = "0"; // 活动通过状态
	private static String ACTIVITY_PASS_STATUS_WAIT = "1"; // 活动通过状态
	private static String ACTIVITY_PASS_STATUS_FAIL = "2"; // 活动通过状态
	private static int INSURANCE_NOT_ACTIVE = 0; // 保险未激活
	private static int INSURANCE_ACTIVE = 1; // 保险已激活
	private Context cxt;
	private LinkedList<VolRecordVO> list;
	/**
	 * Replaced as a whole by setBhInsuranceVO and null until that is called.
	 */
	private MemberInsuranceVO bhInsuranceVO;
	private LayoutInflater inflater;
	/**
	 * Must be set through setOnEventListener before any view bound by the insurance helpers is
	 * tapped, since their listeners call it without a null check.
	 */
	private OnEventListener onEventListener;

	public void setBhInsuranceVO(MemberInsuranceVO bhInsuranceVO) {
		this.bhInsuranceVO = bhInsuranceVO;
	}

	/**
	 * Creates the inflater once from the context so getView does not look it up for each row; the
	 * list is kept by reference.
	 */
	public VolunteerRecordAdapter(Context cxt, LinkedList<VolRecordVO> list) {
		this.cxt = cxt;
		this.list = list;
		this.inflater = LayoutInflater.from(cxt);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return list != null ? list.get(i) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's child views in its tag so lookups happen only when the row is first
	 * inflated.
	 */
	class Holder {
		TextView actNameText;
		TextView addressText;
		TextView dateText;
		TextView timeText;
		TextView scoreText;
		ImageView verifyBtn;
		ImageView baoxianBtn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.volunteer_record_item, null);
			holder.actNameText = (TextView) convertView.findViewById(R.id.actNameText);
			holder.addressText = (TextView) convertView.findViewById(R.id.addressText);
			holder.dateText = (TextView) convertView.findViewById(R.id.dateText);
			holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
			holder.scoreText = (TextView) convertView.findViewById(R.id.scoreText);
			holder.verifyBtn = (ImageView) convertView.findViewById(R.id.verifyBtn);
			holder.baoxianBtn = (ImageView) convertView.findViewById(R.id.baoxianBtn);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The location goes through Html.fromHtml with the application's image getter so an inline
		// image precedes the address. The date, hours and score strings each start with a space.
		VolRecordVO v = (VolRecordVO) getItem(position);

		// 设置活动名称
		holder.actNameText.setText(v.getActivityName());
		// 设置活动地点
		holder.addressText.setText(Html.fromHtml("<img src=\"2131624248\"> " + v.getActivityLocation(),
				VolunteerApplication.imageGetter, null));
		// 设置活动时间
		holder.dateText.setText(" " + formatDate(v.getActivityStartPeriod(), v.getActivityEndPeriod()));

		// 时长
		holder.timeText.setText(" " + v.getServiceHours() + "小时");

		// 积分
		holder.scoreText.setText(" " + v.getServiceScore() + "积分");

		return convertView;
	}

	public void setOnEventListener(OnEventListener onEventListener) {
		this.onEventListener = onEventListener;
	}

	/**
	 * The listener captures the record and insurance value passed in at bind time, so a later tap
	 * reports those values even if the adapter's field changes. The result and update helpers
	 * below work the same way with their own callbacks.
	 */
	private void setInsuranceClaimEvent(View view, final VolRecordVO volRecordVO, final MemberInsuranceVO bhInsuranceVO) {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onEventListener.onInsuranceClaim(volRecordVO, bhInsuranceVO);
			}
		};
		view.setOnClickListener(onClickListener);
	}

	private void setInsuranceClaimResultEvent(View view, final VolRecordVO volRecordVO,
			final MemberInsuranceVO bhInsuranceVO) {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onEventListener.onInsuranceClaimResult(volRecordVO, bhInsuranceVO);
			}
		};
		view.setOnClickListener(onClickListener);
	}

	private void setInsuranceClaimUpdateEvent(View view, final VolRecordVO volRecordVO,
			final MemberInsuranceVO bhInsuranceVO) {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onEventListener.onInsuranceClaimUpdate(volRecordVO, bhInsuranceVO);
			}
		};
		view.setOnClickListener(onClickListener);
	}

	/**
	 * Turns two "yyyyMMdd HHmmss" strings into Chinese date text split over two lines. A value
	 * without a space is joined raw as start, "-", newline, end. So is one whose parts are not
	 * exactly 8 and 6 characters. Otherwise YYYYMMDD hhmmss becomes YYYY年MM月DD日 hh:mm and the
	 * seconds are dropped. Only lengths are checked, not digits.
	 */
	private String formatDate(String startPeriod, String endPeriod) {
		if (!startPeriod.contains(" ") || !endPeriod.contains(" "))
			return startPeriod + "-\n " + endPeriod;
		String startArray[] = startPeriod.split(" ");
		String endArray[] = endPeriod.split(" ");
		// Each value must split on a single space into exactly two parts; a double space produces
		// an empty middle part, so the check fails.
		if (!(startArray.length == 2 && startArray[0].length() == 8 && startArray[1].length() == 6 && endArray.length == 2
				&& endArray[0].length() == 8 && endArray[1].length() == 6))
			return startPeriod + "-\n " + endPeriod;

		String startDate = startArray[0].substring(0, 4) + "年" + startArray[0].substring(4, 6) + "月"
				+ startArray[0].substring(6, 8) + "日";
		String startTime = startArray[1].substring(0, 2) + ":" + startArray[1].substring(2, 4);
		String endDate = endArray[0].substring(0, 4) + "年" + endArray[0].substring(4, 6) + "月"
				+ endArray[0].substring(6, 8) + "日";
		String endTime = endArray[1].substring(0, 2) + ":" + endArray[1].substring(2, 4);
		return startDate + " " + startTime + "-\n " + endDate + " " + endTime;
	}

	/**
	 * Implemented by the screen hosting the list to handle insurance claim, claim result and claim
	 * update taps. Each call receives the record and insurance value captured when the click was
	 * bound.
	 */
	public interface OnEventListener {

		public void onInsuranceClaim(final VolRecordVO volRecordVO, final MemberInsuranceVO bhInsuranceVO);

		public void onInsuranceClaimResult(final VolRecordVO volRecordVO, final MemberInsuranceVO bhInsuranceVO);

		public void onInsuranceClaimUpdate(final VolRecordVO volRecordVO, final MemberInsuranceVO bhInsuranceVO);
	}
}
