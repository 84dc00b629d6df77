/*
 * Two side-by-side lists let the user pick a province and then a city, and back() sends the choice
 * to the caller. Both adapters share the same three LinkedLists, so the city list is changed by
 * clearing and refilling cList in place and then calling notifyDataSetChanged. Province data comes
 * from the application object. When that is still null, SkillDataUtil loads it first under a
 * progress dialog, and initData runs in the callback. A province without cities finishes at once
 * with an empty city.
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
import com.bravinix.volunteer.pu.adapter.ProvinceCityChooseAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.CityModel;
import com.bravinix.volunteer.pu.domain.DistrictModel;
import com.bravinix.volunteer.pu.domain.ProvinceModel;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.SkillDataUtil;
import com.bravinix.volunteer.pu.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

/**
 * 籍贯选择：省、市两级（没有区县）。
 * 选中后以 RESULT_OK 返回 extra province、city；直辖市没有城市列表，city 为 ""。
 */
public class NativePlaceChooseActivity extends BaseActivity {
    private ImageView back;
    private TextView title;
    private ListView provinceListView;
    private ListView cityListView;

    /**
     * Backing lists handed to both adapters; they are only cleared and refilled, never reassigned,
     * so the adapters keep seeing the current data. dList is never filled in this class.
     */
    private LinkedList<ProvinceModel> pList = new LinkedList<ProvinceModel>();
    private LinkedList<CityModel> cList = new LinkedList<CityModel>();
    private LinkedList<DistrictModel> dList = new LinkedList<DistrictModel>();

    private ProvinceCityChooseAdapter provinceChooseAdapter;
    private ProvinceCityChooseAdapter cityChooseAdapter;

    /**
     * Name of the selected province, paired with the city in back(). initData sets it to the first
     * province, and each province click replaces it.
     */
    private String clickProvince = null;

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.native_place_choose);
        back = (ImageView) getViewById(R.id.vol_back);
        title = (TextView) getViewById(R.id.vol_title);
        provinceListView = (ListView) getViewById(R.id.provinceListView);
        cityListView = (ListView) getViewById(R.id.cityListView);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);

        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Highlights the clicked row first, then swaps the city list for that province's
                // cities.
                provinceChooseAdapter.setSelectItem(i);
                ProvinceModel province = (ProvinceModel) adapterView.getItemAtPosition(i);
                clickProvince = province.getName();
                if (!cList.isEmpty()) {
                    cList.clear();
                }
                // A null city list and an empty one both count as a province with no cities.
                if (province.getCityList() != null && province.getCityList().size() != 0) {
                    cList.addAll(province.getCityList());
                    cityChooseAdapter.notifyDataSetChanged();
                } else {
                    // 直辖市只有一级
                    cityChooseAdapter.notifyDataSetChanged();
                    back(clickProvince, "");
                }
            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CityModel city = (CityModel) adapterView.getItemAtPosition(i);
                // clickProvince is set here, because cList is only filled by initData or a
                // province click, and both set it first.
                back(clickProvince, city.getName());
            }
        });
    }

    private void back(String province, String city) {
        // Reuses the launching intent as the result, so extras the caller put in come back
        // alongside province and city.
        Intent intent = getIntent();
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        title.setVisibility(View.VISIBLE);
        title.setText("籍贯");

        // Each adapter is created once; the second argument tells the province adapter apart from
        // the city adapter.
        if (provinceChooseAdapter == null) {
            provinceChooseAdapter = new ProvinceCityChooseAdapter(this, "province", pList, cList, dList);
            provinceListView.setAdapter(provinceChooseAdapter);
        }
        if (cityChooseAdapter == null) {
            cityChooseAdapter = new ProvinceCityChooseAdapter(this, "city", pList, cList, dList);
            cityListView.setAdapter(cityChooseAdapter);
        }

        // 籍贯城市表由 skill 接口解析时填充，还没有时先加载
        if (Util.getApp().getNativePlaceCityList() == null) {
            showProgress("正在加载数据...", true, false, null);
            SkillDataUtil.getSkill(new SkillDataUtil.SkillInterface() {
                @Override
                public void callBack(ResultVO resultVO) {
                    cancelProgress();
                    // Code 0 is handled as failure and shows the server's description; any other
                    // code goes on to initData.
                    if (resultVO.getCode() == 0) {
                        showToast(resultVO.getDesc(), true);
                    } else {
                        initData();
                    }
                }
            });
        } else {
            initData();
        }
    }

    void initData() {
        // Refilled from the application list each time, so running initData again does not
        // duplicate provinces.
        if (!pList.isEmpty()) pList.clear();
        pList.addAll(Util.getApp().getNativePlaceCityList());
        provinceChooseAdapter.notifyDataSetChanged();
        // With no provinces there is nothing to preselect, and the city list is left as it was.
        if (pList.isEmpty()) return;
        // 默认选中第一个省
        clickProvince = pList.get(0).getName();
        provinceChooseAdapter.setSelectItem(0);
        if (!cList.isEmpty()) cList.clear();
        // The first province may have no city list, in which case the city list stays empty.
        if (pList.get(0).getCityList() != null) {
            cList.addAll(pList.get(0).getCityList());
        }
        cityChooseAdapter.notifyDataSetChanged();
    }

    @Override
    public void getAccessNetSuccessData(String requestResult, String cmd) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vol_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NativePlaceChooseActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NativePlaceChooseActivity");
        MobclickAgent.onPause(this);
    }
}
