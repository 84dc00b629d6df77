/*
 * Presents a single-choice list of SkillVO options chosen by the integer "type" extra, and returns
 * the tapped option to the launching activity. getIntentData must run before processLogic, which
 * reads type and title. initView must run before setListener and processLogic, which use the views
 * it looks up. Options come from a fixed gender pair, from a list cached on Util.getApp(), or,
 * when that list is null, from SkillDataUtil.getSkill, whose callback reads the cache again. A
 * tapped row is written into the launching intent as "skill" and the activity finishes with
 * RESULT_OK; the back button finishes without setting a result.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.SkillSingleClickAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SkillVO;
import com.bravinix.volunteer.pu.util.SkillDataUtil;
import com.bravinix.volunteer.pu.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

/** 
 * 技能单击事件
 */
public class SkillSingleClickActivity extends BaseActivity {

	private TextView vol_title;
	private ImageView vol_back;
	private ListView list;
	/**
	 * Picks the option set in processLogic; when the extra is missing it is 0, which matches no
	 * listed code and falls to the final fetch-only branch.
	 */
	private int type;
	private String title;
	private SkillSingleClickAdapter adapter;
	/**
	 * The adapter is built on this same list object, so it must be cleared and refilled in place,
	 * never reassigned, or the adapter would keep showing the old list.
	 */
	private LinkedList<SkillVO> skillList = new LinkedList<SkillVO>();
	/**
	 * Kept so the item click can return the very intent that started this screen, which means the
	 * caller gets back its own type and title extras along with the chosen skill.
	 */
	private Intent intent;

	@Override
	protected void getIntentData() {
		intent = getIntent();
		//类型
		type = intent.getIntExtra("type", 0);
		title = intent.getStringExtra("title");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.pu_city);
		vol_title = (TextView) getViewById(R.id.vol_title);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		list = (ListView) getViewById(R.id.cityList);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// The cast holds because only SkillVO objects are ever added to skillList, the
				// list the adapter serves.
				SkillVO domain = (SkillVO) parent.getItemAtPosition(pos);
				intent.putExtra("skill", domain);
				setResult(RESULT_OK, intent);
				SkillSingleClickActivity.this.finish();
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setText(title);
		// The adapter is created on the first pass only; if processLogic runs again, the existing
		// adapter and its binding to skillList are reused.
		if(adapter == null){
			adapter = new SkillSingleClickAdapter(SkillSingleClickActivity.this, skillList);
			list.setAdapter(adapter);
		}
		// Emptying first keeps a repeated processLogic call from appending a second copy of the
		// options.
		if(!skillList.isEmpty()){
			skillList.clear();
		}
		//性别
		if(609 == type){
			// Two fixed SkillVO entries built from literals, needing neither the network nor a
			// cache.
			skillList.add(new SkillVO("男", "1"));
			skillList.add(new SkillVO("女", "2"));
			adapter.notifyDataSetChanged();
		}
		//会员类型
		else if(600 == type){
			// Only null triggers a fetch; a non-null but empty cached list is shown as an empty
			// list with no request.
			if(Util.getApp().getUserTypes() != null){
				skillList.addAll(Util.getApp().getUserTypes());
				adapter.notifyDataSetChanged();
			}else{
				// The dialog opened here is dismissed only at the start of the callback, whatever
				// the outcome, so it stays up until getSkill calls callBack.
				showProgress("加载数据中,请稍候...", true, false, null);
				SkillDataUtil.getSkill(new SkillDataUtil.SkillInterface() {
					
					@Override
					public void callBack(ResultVO result) {
						cancelProgress();
						// A code of 1 counts as success, and the options are read back from the
						// application cache rather than from result; any other code leaves the
						// list empty and toasts the result's description.
						if(result.getCode() == 1){
							// The callback re-tests type because every branch passes an identical
							// callback; only the test equal to the current type adds anything,
							// here the 600 test.
							if(600 == type){
								skillList.addAll(Util.getApp().getUserTypes());
							}else if(603 == type){
								skillList.addAll(Util.getApp().getNations());
							}else if(710 == type){
								skillList.addAll(Util.getApp().getCardTypes());
							}else if(604 == type){
								skillList.addAll(Util.getApp().getEducations());
							}else if(605 == type){
								skillList.addAll(Util.getApp().getPartys());
							}else if(606 == type){
								skillList.addAll(Util.getApp().getSpecialtys());
							}else if(713 == type){
								skillList.addAll(Util.getApp().getGroupCategorys());
							}
							// The adapter learns of the new rows only through this call, so it
							// must follow the addAll.
							adapter.notifyDataSetChanged();
						}else{
							showToast(result.getDesc(), true);
						}
					}
				});
			}
		}
		//民族
		else if(603 == type){
			// Types 603, 710, 604, 605, 606 and 713 repeat the 600 pattern exactly, each checking
			// and then reading its own cache getter.
			if(Util.getApp().getNations() != null){
				skillList.addAll(Util.getApp().getNations());
				adapter.notifyDataSetChanged();
			}else{
				showProgress("加载数据中,请稍候...", true, false, null);
				SkillDataUtil.getSkill(new SkillDataUtil.SkillInterface() {
					
					@Override
					public void callBack(ResultVO result) {
						cancelProgress();
						if(result.getCode() == 1){
							if(600 == type){
								skillList.addAll(Util.getApp().getUserTypes());
							}else if(603 == type){
								skillList.addAll(Util.getApp().getNations());
							}else if(710 == type){
								skillList.addAll(Util.getApp().getCardTypes());
							}else if(604 == type){
								skillList.addAll(Util.getApp().getEducations());
							}else if(605 == type){
								skillList.addAll(Util.getApp().getPartys());
							}else if(606 == type){
								skillList.addAll(Util.getApp().getSpecialtys());
							}else if(713 == type){
								skillList.addAll(Util.getApp().getGroupCategorys());
							}
							adapter.notifyDataSetChanged();
						}else{
							showToast(result.getDesc(), true);
						}
					}
				});
			}
		}
		//证件类型
		else if(710 == type){
			if(Util.getApp().getCardTypes() != null){
				skillList.addAll(Util.getApp().getCardTypes());
				adapter.notifyDataSetChanged();
			}else{
				showProgress("加载数据中,请稍候...", true, false, null);
				SkillDataUtil.getSkill(new SkillDataUtil.SkillInterface() {
					
					@Override
					public void callBack(ResultVO result) {
						cancelProgress();
						if(result.getCode() == 1){
							if(600 == type){
								skillList.addAll(Util.getApp().getUserTypes());
							}else if(603 == type){
								skillList.addAll(Util.getApp().getNations());
							}else if(710 == type){
								skillList.addAll(Util.getApp().getCardTypes());
							}else if(604 == type){
								skillList.addAll(Util.getApp().getEducations());
							}else if(605 == type){
								skillList.addAll(Util.getApp().getPartys());
							}else if(606 == type){
								skillList.addAll(Util.getApp().getSpecialtys());
							}else if(713 == type){
								skillList.addAll(Util.getApp().getGroupCategorys());
							}
							adapter.notifyDataSetChanged();
						}else{
							showToast(result.getDesc(), true);
						}
					}
				});
			}
		}
		//学位
		else if(604 == type){
			if(Util.getApp().getEducations() != null){
				skillList.addAll(Util.getApp().getEducations());
				adapter.notifyDataSetChanged();
			}else{
				showProgress("加载数据中,请稍候...", true, false, null);
				SkillDataUtil.getSkill(new SkillDataUtil.SkillInterface() {
					
					@Override
					public void callBack(ResultVO result) {
						cancelProgress();
						if(result.getCode() == 1){
							if(600 == type){
								skillList.addAll(Util.getApp().getUserTypes());
							}else if(603 == type){
								skillList.addAll(Util.getApp().getNations());
							}else if(710 == type){
								skillList.addAll(Util.getApp().getCardTypes());
							}else if(604 == type){
								skillList.addAll(Util.getApp().getEducations());
							}else if(605 == type){
								skillList.addAll(Util.getApp().getPartys());
							}else if(606 == type){
								skillList.addAll(Util.getApp().getSpecialtys());
							}else if(713 == type){
								skillList.addAll(Util.getApp().getGroupCategorys());
							}
							adapter.notifyDataSetChanged();
						}else{
							showToast(result.getDesc(), true);
						}
					}
				});
			}
		}
		//政治面貌
		else if(605 == type){
			if(Util.getApp().getPartys() != null){
				skillList.addAll(Util.getApp().getPartys());
				adapter.notifyDataSetChanged();
			}else{
				showProgress("加载数据中,请稍候...", true, false, null);
				SkillDataUtil.getSkill(new SkillDataUtil.SkillInterface() {
					
					@Override
					public void callBack(ResultVO result) {
						cancelProgress();
						if(result.getCode() == 1){
							if(600 == type){
								skillList.addAll(Util.getApp().getUserTypes());
							}else if(603 == type){
								skillList.addAll(Util.getApp().getNations());
							}else if(710 == type){
								skillList.addAll(Util.getApp().getCardTypes());
							}else if(604 == type){
								skillList.addAll(Util.getApp().getEducations());
							}else if(605 == type){
								skillList.addAll(Util.getApp().getPartys());
							}else if(606 == type){
								skillList.addAll(Util.getApp().getSpecialtys());
							}else if(713 == type){
								skillList.addAll(Util.getApp().getGroupCategorys());
							}
							adapter.notifyDataSetChanged();
						}else{
							showToast(result.getDesc(), true);
						}
					}
				});
			}
		}
		//专业技能
		else if(606 == type){
			if(Util.getApp().getSpecialtys() != null){
				skillList.addAll(Util.getApp().getSpecialtys());
				adapter.notifyDataSetChanged();
			}else{
				showProgress("加载数据中,请稍候...", true, false, null);
				SkillDataUtil.getSkill(new SkillDataUtil.SkillInterface() {
					
					@Override
					public void callBack(ResultVO result) {
						cancelProgress();
						if(result.getCode() == 1){
							if(600 == type){
								skillList.addAll(Util.getApp().getUserTypes());
							}else if(603 == type){
								skillList.addAll(Util.getApp().getNations());
							}else if(710 == type){
								skillList.addAll(Util.getApp().getCardTypes());
							}else if(604 == type){
								skillList.addAll(Util.getApp().getEducations());
							}else if(605 == type){
								skillList.addAll(Util.getApp().getPartys());
							}else if(606 == type){
								skillList.addAll(Util.getApp().getSpecialtys());
							}else if(713 == type){
								skillList.addAll(Util.getApp().getGroupCategorys());
							}
							adapter.notifyDataSetChanged();
						}else{
							showToast(result.getDesc(), true);
						}
					}
				});
			}
		}
		//群分类
		else if(713 == type){
			// Last cached type; any code not matched before this point is fetched unconditionally
			// in the else branch below.
			if(Util.getApp().getGroupCategorys() != null){
				skillList.addAll(Util.getApp().getGroupCategorys());
				adapter.notifyDataSetChanged();
			}else{
				showProgress("加载数据中,请稍候...", true, false, null);
				SkillDataUtil.getSkill(new SkillDataUtil.SkillInterface() {
					
					@Override
					public void callBack(ResultVO result) {
						cancelProgress();
						if(result.getCode() == 1){
							if(600 == type){
								skillList.addAll(Util.getApp().getUserTypes());
							}else if(603 == type){
								skillList.addAll(Util.getApp().getNations());
							}else if(710 == type){
								skillList.addAll(Util.getApp().getCardTypes());
							}else if(604 == type){
								skillList.addAll(Util.getApp().getEducations());
							}else if(605 == type){
								skillList.addAll(Util.getApp().getPartys());
							}else if(606 == type){
								skillList.addAll(Util.getApp().getSpecialtys());
							}else if(713 == type){
								skillList.addAll(Util.getApp().getGroupCategorys());
							}
							adapter.notifyDataSetChanged();
						}else{
							showToast(result.getDesc(), true);
						}
					}
				});
			}
		}
		//其他类型
		else{
			// Reached by any type without its own branch, including the default 0, with no cache
			// check, so it always shows the progress dialog and issues a request.
			showProgress("加载数据中,请稍候...", true, false, null);
			SkillDataUtil.getSkill(new SkillDataUtil.SkillInterface() {
				
				@Override
				public void callBack(ResultVO result) {
					cancelProgress();
					if(result.getCode() == 1){
						if(600 == type){
							skillList.addAll(Util.getApp().getUserTypes());
						}else if(603 == type){
							skillList.addAll(Util.getApp().getNations());
						}else if(710 == type){
							skillList.addAll(Util.getApp().getCardTypes());
						}else if(604 == type){
							skillList.addAll(Util.getApp().getEducations());
						}else if(605 == type){
							skillList.addAll(Util.getApp().getPartys());
						}else if(606 == type){
							skillList.addAll(Util.getApp().getSpecialtys());
						}else if(713 == type){
							skillList.addAll(Util.getApp().getGroupCategorys());
						}
						adapter.notifyDataSetChanged();
					}else{
						showToast(result.getDesc(), true);
					}
				}
			});
		}
	}

	@Override
	public void getAccessNetSuccessData(String url, String json) {
		
	}

	@Override
	public void onClick(View v) {
		// Finishing without setResult hands the caller RESULT_CANCELED and no "skill" extra.
		if(v.getId() == R.id.vol_back){
			finish();
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here has to match the one given to onPageEnd in onPause so Umeng
		// can pair the two into one page visit.
		MobclickAgent.onPageStart("SkillSingleClickActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SkillSingleClickActivity");
		MobclickAgent.onPause(this);
	}
}
