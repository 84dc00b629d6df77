/*
 * Lets the user pick one or more entries from a code list chosen by the int extra "type", and
 * returns the picked codes as a comma-joined string. processLogic fills skillList from the app's
 * cached lists: getPartys for 605, getSkills for 711 and getSpecialtys for 606. When that cache is
 * null it fetches through SkillDataUtil first. Item taps toggle each SkillVO's click flag. The
 * confirm button collects the flagged codes into "keys" on the launching intent and returns
 * RESULT_OK.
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
import com.bravinix.volunteer.pu.adapter.SkillAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SkillVO;
import com.bravinix.volunteer.pu.util.ListUtils;
import com.bravinix.volunteer.pu.util.SkillDataUtil;
import com.bravinix.volunteer.pu.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public class SkillActivity extends BaseActivity {


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        okBtn.setText("确定");
        okBtn.setVisibility(View.VISIBLE);

        adapter = new SkillAdapter(SkillActivity.this, skillList);
        list.setAdapter(adapter);

        // Cleared before refilling so that a second run does not append duplicates. The adapter
        // was created with this list and is notified after each refill.
        if (skillList != null && !skillList.isEmpty()) {
            skillList.clear();
        }

        if (605 == type && Util.getApp().getPartys() != null) {
            vol_title.setText("选择政治面貌");
            // The incoming "skill" string is passed to ListUtils.getNewList alongside the cached
            // list to build the entries shown.
            skillList.addAll(ListUtils.getNewList(Util.getApp().getPartys(), skill));
            adapter.notifyDataSetChanged();
        } else if (711 == type && Util.getApp().getSkills() != null) {
            vol_title.setText("选择服务技能");
            skillList.addAll(ListUtils.getNewList(Util.getApp().getSkills(), skill));
            adapter.notifyDataSetChanged();
        } else if (606 == type && Util.getApp().getSpecialtys() != null) {
            vol_title.setText("选择服务领域");
            skillList.addAll(ListUtils.getNewList(Util.getApp().getSpecialtys(), skill));
            adapter.notifyDataSetChanged();
        } else {
            // Reached when the cached list for the type is null, and also for any other type
            // value. In that second case the fetch still runs, but no branch in the callback adds
            // entries, so the list stays empty.
            showProgress("加载数据中,请稍候...",true,false,null);
            SkillDataUtil.getSkill(new SkillDataUtil.SkillInterface() {
                @Override
                public void callBack(ResultVO result) {
                    cancelProgress();
                    // Only code 1 counts as success, and then the same cache getter for the type
                    // is read again. Any other code shows the server's description as a toast.
                    if (result.getCode() == 1) {

                        if (605 == type) {
                            skillList.addAll(ListUtils.getNewList(Util.getApp().getPartys(), skill));
                        } else if (711 == type) {
                            skillList.addAll(ListUtils.getNewList(Util.getApp().getSkills(), skill));
                        } else if (606 == type) {
                            skillList.addAll(ListUtils.getNewList(Util.getApp().getSpecialtys(), skill));
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        showToast(result.getDesc(), true);
                    }
                }
            });
        }
    }

    @Override
    protected void getIntentData() {
        intent = getIntent();
        skill = intent.getStringExtra("skill");
        type = intent.getIntExtra("type", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.pu_city);

        vol_back = (ImageView) getViewById(R.id.vol_back);
        vol_title = (TextView) getViewById(R.id.vol_title);
        okBtn = (TextView) getViewById(R.id.completion_info_btn);
        list = (ListView) getViewById(R.id.cityList);
    }

    @Override
    protected void setListener() {
        vol_back.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SkillVO vo = (SkillVO) adapterView.getItemAtPosition(i);
                if (vo.isClick()) {
                    vo.setClick(false);
                } else {
                    vo.setClick(true);
                }
                // Writes the same object back at its own index. The toggle has already changed the
                // object in place, and notifyDataSetChanged redraws the row.
                skillList.set(skillList.indexOf(vo), vo);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void getAccessNetSuccessData(String datas, String methodName) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.vol_back:
                this.finish();
                break;
            case R.id.completion_info_btn:
                // Each flagged entry adds a comma and then its code, so picking codes A and C
                // gives ",A,C". Util.removeDot processes this string before it is returned.
                String keys = "";
                for (SkillVO vo : skillList) {
                    if (vo.isClick()) {
                        keys += "," + vo.getCode();
                    }
                }

                // An empty string means nothing was flagged, so the screen stays open and shows a
                // toast.
                if ("".equals(keys)) {
                    showToast("请至少选择一项服务技能", true);
                } else {
                    // The result goes back on the same intent that launched this screen, so its
                    // original extras "skill" and "type" travel back too.
                    intent.putExtra("keys", Util.removeDot(keys));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    private TextView vol_title;
    private ImageView vol_back;
    private TextView okBtn;
    private ListView list;

    private LinkedList<SkillVO> skillList = new LinkedList<SkillVO>();

    private SkillAdapter adapter;

    private String skill;
    private int type;
    private Intent intent;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SkillActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SkillActivity");
        MobclickAgent.onPause(this);
    }
}
