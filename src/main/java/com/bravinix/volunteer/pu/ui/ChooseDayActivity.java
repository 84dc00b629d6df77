/*
 * Lets the user tick any of the seven weekdays, Sunday first, and returns the choice to the
 * caller. Ticks start from the semicolon-separated "weekNum" extra and are kept in the check array
 * shared with ChooseAdapter. The confirm button turns them into a display string and a number
 * string returned with result code 106.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.ChooseAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class ChooseDayActivity extends BaseActivity{

    private TextView activityTitle;
    private TextView updateAct;
    private ListView lv;
    private ArrayList<String> list = new ArrayList<String>();
    private ChooseAdapter mAdapter;
    /**
     * One flag per row, index 0 for Sunday through 6 for Saturday; the same array is handed to
     * ChooseAdapter.
     */
    private Boolean[] check = {false,false,false,false,false,false,false};

    private StringBuilder dayS = new StringBuilder();
    private StringBuilder dayNum = new StringBuilder();
    private String[] strDate = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Insertion-ordered, so the returned strings list days in row order.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap();
    private String weekNum;//获取传过来的星期数量

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        weekNum = (String) intent.getSerializableExtra("weekNum");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.choose_week);
        activityTitle = (TextView) getViewById(R.id.vol_title);
        updateAct = (TextView) getViewById(R.id.updateAct);
        lv = (ListView) getViewById(R.id.weekList);
    }

    @Override
    protected void setListener() {
        updateAct.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChooseAdapter.ViewHolder holder = (ChooseAdapter.ViewHolder) view.getTag();
                holder.cb.toggle();// 点击变化
                // The adapter's static selection map and the check array are updated together so
                // both agree with the checkbox.
                ChooseAdapter.getIsSelected().put(position, holder.cb.isChecked());
                if (holder.cb.isChecked()) {
                    check[position] = true;
                } else {
                    check[position] = false;
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        //装载 check 标记
        if (weekNum!=null&&!"".equals(weekNum)){
            // Incoming values are 1-based: "1;3" marks indices 0 and 2, Sunday and Tuesday. Each
            // entry must parse as an integer from 1 to 7, and anything else throws. A trailing ";"
            // is harmless because split drops trailing empty strings.
            String[] weeks = weekNum.split(";");
            for (int i = 0; i <weeks.length ; i++) {
                int i1 = Integer.valueOf(weeks[i]);
                check[i1-1]=true;
            }
        }
        activityTitle.setText("周期");
        updateAct.setVisibility(View.VISIBLE);
        strDate = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        for (int i = 0; i < 7; i++) {
            list.add("星期" + strDate[i]);
        }
        mAdapter = new ChooseAdapter(list, check, ChooseDayActivity.this);
        lv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updateAct:
                // Walks the flags in index order, so days are added Sunday first.
                for (int i = 0; i < check.length; i++) {
                    if (check[i]) {
                        map.put(String.valueOf(i), "星期" + strDate[i]);
                    }
                }
                Set<String> keys = map.keySet();
                for (String key : keys){
                    dayS.append((map.get(key) + " "));
                    // The returned numbers are 0-based row indices: ticking Sunday and Tuesday
                    // gives dayS "星期日 星期二 " and dayNum "0;2;", each ending with a separator.
                    dayNum.append((Integer.parseInt(key)) + ";");
                }
                // The launching intent is reused, so its original extras such as weekNum go back
                // along with the new ones.
                Intent intent = getIntent();
                intent.putExtra("dayS",dayS.toString());
                intent.putExtra("dayNum",dayNum.toString());
                // The result code is 106, not RESULT_OK.
                setResult(106,intent);
                finish();

                break;
        }
    }

    @Override
    public void getAccessNetSuccessData(String type, String data) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChooseDayActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChooseDayActivity");
        MobclickAgent.onPause(this);
    }
}
