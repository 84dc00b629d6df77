/*
 * Shows the faculties of the account's school so the user can pick one and return it to the
 * caller. On start it posts to the volunteer school service, turns the reply into
 * school-to-faculty lists, and merges them into the map passed in the intent. It then lists the
 * faculty names for accountSchoolName. A tap returns that name with result code 105, while the
 * back button finishes with no result data.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.MyAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.FacultyVo;
import com.bravinix.volunteer.pu.domain.SchoolInfoVo;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

//选择学院
public class FacultyActivity extends BaseActivity {

    private TextView     vol_title;
    private ImageView  vol_back;
    private ListView   list;
    private MyAdapter  myAdapter;
    private String     accountSchoolName;
    private String     facultyName;//选中的学院名字

    LinkedList<SchoolInfoVo> schoolInfoList = new LinkedList<SchoolInfoVo>();
    /**
     * Comes from the intent and is filled further by the fetch, so the caller must pass a non-null
     * map under schoolAndFaculty.
     */
    HashMap<String, LinkedList<FacultyVo>> schoolAndFaculty;

    @Override
    protected void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        accountSchoolName = (String) bundle.getString( "accountSchoolName" );//Intent传过来的学校

        //Intent传过来的大学与院系的映射集合
        schoolAndFaculty = (HashMap<String, LinkedList<FacultyVo>>) bundle.getSerializable("schoolAndFaculty");

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reuses the city-picker layout; the list view keeps the id cityList.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The cast expects the adapter's items to be the name strings built in
                // getFacultyInfoXUtilsPost.
                facultyName = (String) parent.getItemAtPosition(position);

                //把选中的院系返回给上一页
                Intent intent = new Intent( FacultyActivity.this, Pu_perfectActivity.class );
                intent.putExtra("facultyName", facultyName);
                setResult(105, intent);
                FacultyActivity.this.finish();

            }

        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        vol_title.setText("选择院系");
        getFacultyInfoXUtilsPost();
    }

    /**
     * 从服务器端获取学校及院系信息
     */
    public void getFacultyInfoXUtilsPost() {
        RequestParams params = new RequestParams();
        MyHttpUtils http = new MyHttpUtils();
        // Empty parameters: the service returns every school, and the matching school is picked on
        // the client.
        http.send( HttpRequest.HttpMethod.POST,  "https://volunteer.example/services/school.action", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        HashMap resp;
                        String log = responseInfo.result;
                        // The parsed map must hold a list under "lists"; each entry gives a school
                        // name and its faculties.
                        resp = XUtilsUtil.getSchoolListList(log);
                        schoolInfoList = (LinkedList<SchoolInfoVo>) resp.get("lists");

                        String[] schoolNameArray = new String[schoolInfoList.size()];
                        for (int i = 0; i < schoolInfoList.size(); i++) {
                            SchoolInfoVo schoolInfoVo = schoolInfoList.get(i);
                            schoolNameArray[i] = schoolInfoVo.getName();
                            LinkedList<FacultyVo> facultyVo = schoolInfoVo.getYuanXiSet();
                            // A school name already in the map is overwritten, and if two schools
                            // share a name the later one in the list wins.
                            schoolAndFaculty.put(schoolNameArray[i], facultyVo);

                        }
                        System.out.println("accountSchoolName===========>"+accountSchoolName);

                        LinkedList<FacultyVo> listFacultyVo =   schoolAndFaculty.get(accountSchoolName);
                        System.out.println("listFacultyVo==========大小=======>"+(listFacultyVo == null ? 0 : listFacultyVo.size()));
                        //结合学校名字，获取该学校下的院系
                        if(listFacultyVo != null && listFacultyVo.size() >0){
                            LinkedList<String> facultyList =   new LinkedList<String>();
                            for (int j = 0; j < listFacultyVo.size(); j++) {
                                facultyList.add(listFacultyVo.get(j).getName());
                            }

                            myAdapter = new MyAdapter(getApplicationContext(), facultyList);
                            list.setAdapter(myAdapter);
                            myAdapter.notifyDataSetChanged();
                        }

                    }



                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showToast(getResources().getString(R.string.netException), true);
                    }

                });


    }

    //----------------------------Listener区--------------
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vol_back:
                // Finishing without setResult gives the caller RESULT_CANCELED with no data.
                finish();
                break;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("FacultyActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FacultyActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void getAccessNetSuccessData(String resultStr, String tag) {

    }
}
