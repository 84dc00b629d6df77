/*
 * Shows a list of cities fetched from a server and hands the chosen one back to the screen that
 * opened it. processLogic sets the title and calls getCityXUtils. Its GET callback parses the JSON
 * array through getCityList and getCityListInfo into CityVo items, which are bound to the list
 * through PuCityAdapter. Tapping a row puts the city name and id into an Intent, sets result code
 * 105 and finishes. The back image finishes with no result.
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
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.PuCityAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.CityVo;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//选择城市
public class Pu_cityActivity extends BaseActivity {
	
	private TextView vol_title;
	private ImageView vol_back;//返回
	private ListView cityList;//城市
	private PuCityAdapter puCityAdapter;
	/**
	 * Set only when a row is tapped, and read straight away to fill the result Intent.
	 */
	private String cityName;
	private int cityId;
	/**
	 * Holds the last parsed list. It stays null until a response with at least one city arrives.
	 */
	private List<CityVo> cityVos;//城市
	@Override
	protected void initView(Bundle bundle) {
		setContentView(R.layout.pu_city);
		vol_title=(TextView)getViewById(R.id.vol_title);
		vol_back=(ImageView)getViewById(R.id.vol_back);
		// setListener and processLogic dereference these three fields, so they must be looked up
		// here first.
		cityList=(ListView)getViewById(R.id.cityList);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 // Both values come from the CityVo the adapter holds at the tapped position.
				 cityName = ((CityVo)parent.getItemAtPosition(position)).getCityName();
				 cityId = ((CityVo)parent.getItemAtPosition(position)).getId();
					Intent intent=new Intent(Pu_cityActivity.this,Pu_LoginActivity.class);
					intent.putExtra("cityName", cityName);
					intent.putExtra("cityId", cityId);
					// The caller receives result code 105, not RESULT_OK, together with the
					// cityName and cityId extras.
					setResult(105, intent);
					finish();
				 
			}
		});
	}

	@Override
	protected void getIntentData() {
		
	}

	@Override
	protected void processLogic(Bundle bundle) {
		vol_title.setText("选择所在城市");
        getCityXUtils();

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
		MobclickAgent.onPageStart("Pu_cityActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Pu_cityActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
     * 从服务器获取所在城市
     */
    public void getCityXUtils() {
        MyHttpUtils myHttpUtils = new MyHttpUtils();
        // Sets the current cache expiry to 1000 * 10 = 10,000 before the city request is sent.
        myHttpUtils.configCurrentHttpCacheExpiry(1000 * 10);

        myHttpUtils.send(HttpRequest.HttpMethod.GET,
                "http://city-api.example/index.php?app=api&mod=Sitelist&act=getCitys", new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgress("加载城市中,请稍候...", true, false, null);
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The progress dialog is dismissed first on both the success and failure
                        // paths, before any other UI update.
                        cancelProgress();
                        HashMap<Object, Object> objectHashMap = new HashMap<Object, Object>();
                        // A null map means the body could not be turned into a city array. A map
                        // whose list is null means the array was empty.
                        objectHashMap = getCityList(responseInfo.result);
                        if (objectHashMap != null) {
                        	cityVos = (LinkedList<CityVo>)objectHashMap.get("list");
                            // An empty array stores a null list. In that case the list keeps no
                            // adapter and no toast is shown.
                            if (cityVos != null && cityVos.size()>0) {
                           
                            	puCityAdapter = new PuCityAdapter(Pu_cityActivity.this, (LinkedList<CityVo>)cityVos);
                            	cityList.setAdapter(puCityAdapter);
                            	puCityAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // 数据查询失败
                            showToast("数据查询失败",true);
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        cancelProgress();
                        // Transport errors show the shared network-error string instead of the
                        // parse-failure toast.
                        showToast(getResources().getString(R.string.netException),true);
                    }
                });
    }
  //将返回数据放入list集合中
    private HashMap<Object, Object> getCityList(String result) {
        HashMap<Object, Object> objectHashMap = null;
        try {
            objectHashMap = new HashMap<Object, Object>();
            JSONArray jsonArray = new JSONArray(result.toString());
            int size = jsonArray.length();
            if (size == 0) {
                objectHashMap.put("list", null);
                return objectHashMap;
            }

            LinkedList<CityVo> memberList = new LinkedList<CityVo>();
            for (int i = 0; i < size; i++) {
                JSONObject item1_Obj = jsonArray.getJSONObject(i);
                CityVo vo = getCityListInfo(item1_Obj);
                memberList.add(vo);
            }
            objectHashMap.put("list",memberList);
        } catch (Exception e) {
            e.printStackTrace();
            objectHashMap = null;
        }
        return objectHashMap;
    }

    /**
     * Maps the JSON keys id, city and short onto the id, city name and short code. A missing key
     * or a non-integer id throws, and getCityList turns that into a null map.
     */
    private static CityVo getCityListInfo(JSONObject item1_Obj)
            throws Exception {
        int id = item1_Obj.getInt("id");
        String title = item1_Obj.getString("city");
        String intro = item1_Obj.getString("short");
        CityVo cityVo = new CityVo();
        cityVo.setCityName(title);
        cityVo.setId(id);
        cityVo.setShortCode(intro);
        return cityVo;
    }

	@Override
	public void getAccessNetSuccessData(String action, String result) {
		
		
	}
	
	
}
