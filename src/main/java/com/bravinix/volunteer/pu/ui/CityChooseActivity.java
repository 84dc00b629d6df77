/*
 * Two-pane province and city picker, with a dialog list for districts. The three LinkedLists are
 * passed to all three ProvinceCityChooseAdapter instances, each built with a mode string, and the
 * handlers change the lists in place and then notify the matching adapter. Province data comes
 * from the app-wide city list, which is loaded first through SkillDataUtil when it is still null.
 * A final choice ends in one of two ways. During first setup, the first-setup flag is cleared, the
 * choice is saved through SPUtils.setChoosePCD and MainActivity is started. Otherwise province,
 * city and district extras are put on the launching intent and returned with RESULT_OK.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.ProvinceCityChooseAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.CityModel;
import com.bravinix.volunteer.pu.domain.DistrictModel;
import com.bravinix.volunteer.pu.domain.ProvinceModel;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.SkillDataUtil;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.view.CustomAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * 城市选择
 */
public class CityChooseActivity extends BaseActivity {
    private ImageView back;
    private TextView title;
    private ListView provinceListView;
    private ListView cityListView;

    /**
     * These lists stay the same objects for the activity's life and are changed only with clear
     * and addAll, because the adapters were built with these references.
     */
    private LinkedList<ProvinceModel> pList = new LinkedList<ProvinceModel>();
    private LinkedList<CityModel> cList = new LinkedList<CityModel>();
    private LinkedList<DistrictModel> dList = new LinkedList<DistrictModel>();

    private ProvinceCityChooseAdapter provinceChooseAdapter;
    private ProvinceCityChooseAdapter cityChooseAdapter;
    private ProvinceCityChooseAdapter districtChooseAdapter;

    private String gpsCityName = null;
    /**
     * The current selection path. It is read when building the result extras and the saved
     * "province-city-district" string.
     */
    private String clickProvince = null, clickCity = null ,clickDistrict = null;

    /**
     * The launch extra; the value "IndexFragment" adds the GPS and nationwide entries to the
     * province list.
     */
    private String from = null;

    private int newHots = 0;

    private CustomAlertDialog districtDialog;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.city_choose_activity);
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
                // Highlights the tapped row before the handler decides whether the province is
                // final.
                provinceChooseAdapter.setSelectItem(i);
                ProvinceModel province = (ProvinceModel) adapterView.getItemAtPosition(i);
                clickProvince = province.getName();

                // A province with cities fills the right pane. "全国", or a province without cities,
                // is taken as the final choice; for example, tapping "全国" returns province "全国"
                // with empty city and district.
                if (!"全国".equals(clickProvince) && province.getCityList() != null && province.getCityList().size() != 0) {
                    if (!cList.isEmpty()) {
                        cList.clear();
                    }
                    cList.addAll(province.getCityList());
                    cityChooseAdapter.notifyDataSetChanged();
                } else {
                    // The first-setup path goes on to MainActivity instead of returning a result.
                    if (SPUtils.isFirstSetup()) {
                        SPUtils.setFirstSetup(false);
                        Intent intentIndexPageActivity = new Intent(CityChooseActivity.this, MainActivity.class);
                        // 切换页面
                        startActivity(intentIndexPageActivity);
                    } else {
                        Intent intent = getIntent();
                        intent.putExtra("province", clickProvince);
                        intent.putExtra("city", "");
                        intent.putExtra("district", "");
                        setResult(RESULT_OK, intent);
                    }
                    // The province alone is saved on both paths of this handler, whereas the city
                    // handler saves only during first setup.
                    SPUtils.setChoosePCD(clickProvince);
                    finish();
                }
            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CityModel city = (CityModel) adapterView.getItemAtPosition(i);
                // A row whose name still contains this placeholder text is ignored, so the screen
                // stays open.
                if(city.getName().contains("正在定位请稍候")) return;

                clickCity = city.getName();
                // These whole-area rows end with the province alone, and city and district are
                // empty.
                if ("全市".equals(clickCity) || "全省".equals(clickCity)) {
                    if (SPUtils.isFirstSetup()) {
                        SPUtils.setFirstSetup(false);
                        SPUtils.setChoosePCD(clickProvince);
                        Intent intentIndexPageActivity = new Intent(CityChooseActivity.this, MainActivity.class);
                        // 切换页面
                        startActivity(intentIndexPageActivity);
                    } else {
                        Intent intent = getIntent();
                        intent.putExtra("province", clickProvince);
                        intent.putExtra("city", "");
                        intent.putExtra("district", "");
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                } else if (city.getDistrictList() != null && city.getDistrictList().size() != 0) {
                    showDistrictDialog(city.getDistrictList());
                } else {
                    if (SPUtils.isFirstSetup()) {
                        SPUtils.setFirstSetup(false);
                        // For the GPS pseudo-province the city name is saved alone; otherwise
                        // province "A" and city "B" are saved as "A-B".
                        SPUtils.setChoosePCD("GPS定位城市".equals(clickProvince) ? clickCity : clickProvince + "-" + clickCity);
                        Intent intentIndexPageActivity = new Intent(CityChooseActivity.this, MainActivity.class);
                        // 切换页面
                        startActivity(intentIndexPageActivity);
                    } else {
                        Intent intent = getIntent();
                        // In the GPS case the located city is returned as the province extra, and
                        // city is left empty.
                        if("GPS定位城市".equals(clickProvince)){
                            intent.putExtra("province", clickCity);
                            intent.putExtra("city", "");
                        }else{
                            intent.putExtra("province", clickProvince);
                            intent.putExtra("city", clickCity);
                        }
                        intent.putExtra("district", "");
                        setResult(RESULT_OK, intent);
                    }

                    finish();
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        // The back icon is hidden during first setup, so the user has to choose a location to
        // leave.
        if (SPUtils.isFirstSetup()) back.setVisibility(View.GONE);
        else back.setVisibility(View.VISIBLE);

        title.setText("城市选择");
        // A previously saved province is used later by initData to preselect a row.
        clickProvince = SPUtils.getChooseProvince();

        // The null checks let processLogic run again without replacing the adapters.
        if (provinceChooseAdapter == null) {
            provinceChooseAdapter = new ProvinceCityChooseAdapter(this, "province",pList,cList,dList);
            provinceListView.setAdapter(provinceChooseAdapter);
        }
        if (cityChooseAdapter == null) {
            cityChooseAdapter = new ProvinceCityChooseAdapter(this, "city", pList,cList,dList);
            cityListView.setAdapter(cityChooseAdapter);
        }

        // If the app-wide list is missing, it is fetched first. A result code of 0 only shows the
        // server's description and leaves both panes empty.
        if (Util.getApp().getCityList() == null) {
            showProgress("正在加载数据...", true, false, null);
            SkillDataUtil.getSkill(new SkillDataUtil.SkillInterface() {
                @Override
                public void callBack(ResultVO resultVO) {
                    cancelProgress();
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
        // The province list is rebuilt from scratch on each call.
        if (!pList.isEmpty()) pList.clear();
        // In this branch index 0 is the GPS pseudo-province, holding a single city named by the
        // stored GPS city, and index 1 is "全国" with no cities. The regular provinces follow.
        if ("IndexFragment".equals(from) || SPUtils.isFirstSetup()) {
            ProvinceModel provinceVo = new ProvinceModel();
            provinceVo.setName("GPS定位城市");
            LinkedList<CityModel> cityVoLinkedList = new LinkedList<CityModel>();
            CityModel cityVo = new CityModel();
            cityVo.setName(SPUtils.getGPSCity());
            cityVoLinkedList.add(cityVo);
            provinceVo.setCityList(cityVoLinkedList);
            pList.add(provinceVo);

            ProvinceModel provinceVo1 = new ProvinceModel();
            provinceVo1.setName("全国");
            pList.add(provinceVo1);

            pList.addAll(Util.addDistrict(Util.newLinkedList(Util.getApp().getCityList())));
        } else {
            pList.addAll(Util.newLinkedList(Util.getApp().getInitCityList()));
        }

        // With no saved province the first entry is selected; otherwise the saved one is looked
        // up.
        if (StringUtils2.isEmpty(clickProvince)) {
            setDefaultCity();
        } else {
            setCurrentCity();
        }
    }

    /**
     * 设置初始化城市的时候，左边省市默认定位选择位置
     */
    private void setCurrentCity() {
        int index = findProvinceIndex(pList, clickProvince);
        // When no province matches, the city pane keeps its old contents and no row is
        // highlighted.
        if (index == -1) return;
        if (!cList.isEmpty()) cList.clear();

        if (pList.get(index).getCityList() != null) {
            cList.addAll(pList.get(index).getCityList());
            cityChooseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置初始化城市的时候，左边省市默认选择第一项
     */
    private void setDefaultCity() {
        // Needs a non-empty pList. The lookup is called only for its side effect of highlighting
        // row 0.
        clickProvince = pList.get(0).getName();
        findProvinceIndex(pList, clickProvince);
        if (!cList.isEmpty()) cList.clear();

        if (pList.get(0).getCityList() != null) {
            cList.addAll(pList.get(0).getCityList());
            cityChooseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the index of the first province whose name contains the text, and selects that row
     * in the province adapter; -1 means no match or a null list.
     */
    private int findProvinceIndex(List<ProvinceModel> list, String city) {
        if (list == null) return -1;
        for (int i = 0; i < list.size(); i++) {
            // The match uses contains, not equals, so the text "X" selects a province named "X省".
            if (list.get(i).getName().contains(city)) {
                provinceChooseAdapter.setSelectItem(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * init  district Dialog
     */
    protected void initDistrictDialog() {
        // Called at most once, from showDistrictDialog, which only calls it while districtDialog
        // is null. The dialog's content is a ListView inside a LinearLayout.
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(this);
        listView.setFadingEdgeLength(0);

        if(districtChooseAdapter == null){
            // This adapter shares dList with the others, so showDistrictDialog refreshes it just
            // by changing dList.
            districtChooseAdapter = new ProvinceCityChooseAdapter(this, "district", pList, cList, dList);
            listView.setAdapter(districtChooseAdapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                DistrictModel district = (DistrictModel) adapterView.getItemAtPosition(i);

                clickDistrict = district.getName();
                // During first setup the path is saved. "全市" means the whole city, so "A", "B",
                // "全市" is saved as "A-B", and a real district "C" is saved as "A-B-C".
                if(SPUtils.isFirstSetup()){
                    SPUtils.setFirstSetup(false);
                    Intent intentIndexPageActivity = new Intent(CityChooseActivity.this, MainActivity.class);
                    // 切换页面
                    startActivity(intentIndexPageActivity);

                    if("全市".equals(clickDistrict)){
                        SPUtils.setChoosePCD(clickProvince + "-" + clickCity);
                    }else{
                        SPUtils.setChoosePCD(clickProvince + "-" + clickCity + "-" + clickDistrict);
                    }
                }else{
                    Intent intent = getIntent();
                    intent.putExtra("province", clickProvince);
                    intent.putExtra("city", clickCity);
                    // Picking "全市" returns an empty district, the same as choosing the city with
                    // no district.
                    if("全市".equals(clickDistrict)){
                        intent.putExtra("district", "");
                        setResult(RESULT_OK,intent);
                    }else{
                        intent.putExtra("district", clickDistrict);
                        setResult(RESULT_OK,intent);
                    }
                }

                // The activity finishes and the dialog is cancelled after every district pick.
                finish();
                districtDialog.cancel();
            }
        });
        layout.addView(listView);
        // The "取消" button only closes the dialog, and the province and city selection stays as it
        // was.
        districtDialog = new CustomAlertDialog(CityChooseActivity.this, "选择区域", "取消", null,
                layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                districtDialog.cancel();
            }
        });
    }

    protected void showDistrictDialog(List<DistrictModel> districtVoList) {
        // Must come first, because districtChooseAdapter exists only after initDistrictDialog has
        // run.
        if (districtDialog == null) {
            initDistrictDialog();
        }
        // A null or empty district list shows no dialog.
        if(districtVoList != null && !districtVoList.isEmpty()){
            if(!dList.isEmpty()) dList.clear();
            dList.addAll(districtVoList);
            districtChooseAdapter.notifyDataSetChanged();
            districtDialog.show();
        }
    }

    @Override
    public void getAccessNetSuccessData(String requestResult, String cmd) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vol_back:
                // No result is set, so the caller gets RESULT_CANCELED.
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name for Umeng page tracking.
        MobclickAgent.onPageStart("CityChooseActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CityChooseActivity");
        MobclickAgent.onPause(this);
    }
}
