/*
 * Shows summary volunteer statistics from the server: total service time, counts of activities and
 * turnouts, and one row per entry in a returned list. processLogic calls onRefresh, which posts
 * message 1 to start the refresh spinner and then sends a request flagged "refresh". The success
 * callback getAccessNetSuccessData posts message 0 to stop the spinner, parses the text with
 * XUtilsUtil.flash and fills the views. Every spinner change goes through myHandler, so it runs on
 * the thread that created the handler.
 */
package com.bravinix.volunteer.pu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.SkillVO;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.SwipeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class FlashActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView backImg;
    private TextView title;
    private SwipeLayout swipe;
    private TextView countryTime,hourText,sumText;
    private LinearLayout flashLinear;

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity.
     * Message 0 stops the refresh indicator and 1 starts it; any other value is ignored.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    swipe.setRefreshing(false);
                    break;
                case 1:
                    swipe.setRefreshing(true);
                    break;
            }
        }
    };

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.flash);
        backImg = getViewById(R.id.vol_back);
        title = getViewById(R.id.vol_title);
        swipe = getViewById(R.id.swipe);
        countryTime = getViewById(R.id.countryTime);
        hourText = getViewById(R.id.hourText);
        sumText = getViewById(R.id.sumText);
        flashLinear = getViewById(R.id.flashLinear);
    }

    @Override
    protected void setListener() {
        backImg.setOnClickListener(this);
        swipe.setOnRefreshListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        title.setText("志愿者在闪光");
        title.setVisibility(View.VISIBLE);

        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vol_back:
                finish();
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // When sendRequest returns false, the spinner started in onRefresh is stopped here rather
        // than left waiting for a response.
        boolean check = sendRequest("refresh",new RequestParams(), "https://www.volunteer-service.example/services/flash.action");
        if (check == false){
            myHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void getAccessNetSuccessData(String flag, String result) {
        // The spinner is stopped before parsing, so it stops even when XUtilsUtil.flash returns
        // null and nothing is updated.
        myHandler.sendEmptyMessage(0);
        HashMap hashMap = XUtilsUtil.flash(result);
        if (hashMap != null) {
            // Each value is turned into text and back to an int, so it must print as a decimal
            // integer; a missing key becomes the text "null" and Integer.valueOf throws
            // NumberFormatException.
            final int acts = Integer.valueOf(hashMap.get("acts")+"");
            final int sings = Integer.valueOf(hashMap.get("signs")+"");
            final int countryTime = Integer.valueOf(hashMap.get("countryTimes")+"");
            final LinkedList<SkillVO> list = (LinkedList<SkillVO>) hashMap.get("list");
            // countryTimes is split as minutes into hours and remainder: 135 shows "2" here and
            // "小时15分钟" in hourText.
            this.countryTime.setText(countryTime / 60 + "");
            hourText.setText("小时" + (countryTime % 60) + "分钟");
            // Html.fromHtml renders the font tags, so the two counts are highlighted in a
            // different color from the surrounding text.
            String flash = "<font color='#222222'>在过去的岁月里，我们共同见证了</font><font color='#FF6344'>"
                    + acts
                    + "</font><font color='#222222'>个志愿活动，出动了</font><font color='#FF6344'>"
                    + sings + "</font><font color='#222222'>人次</font>";
            sumText.setText(Html.fromHtml(flash));
            setFlashLinearData(list);
        }
    }

    /**
     * Clears the container first, so a repeated refresh replaces the rows instead of appending
     * duplicates. An empty list gets a single placeholder row; the list must not be null, since
     * isEmpty is called on it directly.
     */
    private void setFlashLinearData(LinkedList<SkillVO> list) {
        flashLinear.removeAllViews();
        if (list.isEmpty()){
            LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.empty_item, null);
            TextView emptyText = (TextView) view.findViewById(R.id.emptyText);
            emptyText.setText("暂无志愿者在闪光");
            flashLinear.addView(view);
        }else {
            for (int i = 0; i < list.size(); i++) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.flash_item, null);
                TextView flashText = (TextView) view.findViewById(R.id.flashText);
                // The tag holds the row's position in the list; nothing in this file reads it
                // back.
                view.setTag(Integer.valueOf(i));
                SkillVO vo = list.get(i);
                // The row text is id, then "有", then name, then the suffix: an id "A" with a name
                // "3" gives "A有3位志愿者在闪光".
                flashText.setText(vo.getId() + "有" + vo.getName() + "位志愿者在闪光");
                flashLinear.addView(view);
            }
        }
    }

    /**
     * Runs both on first display from processLogic and on each swipe-down gesture.
     */
    @Override
    public void onRefresh() {
        myHandler.sendEmptyMessage(1);
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking is started here and ended in onPause, so each visible period is
        // counted once.
        MobclickAgent.onPageStart("FlashActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FlashActivity");
        MobclickAgent.onPause(this);
    }
}
