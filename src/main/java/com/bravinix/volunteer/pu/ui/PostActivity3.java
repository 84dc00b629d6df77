/*
 * Collects the fields for a new activity and submits it: name, description, headcount, a time
 * range, a sign-up deadline, an address, a contact, tags, an optional project, two yes/no switches
 * and a list of photos. Time, address, tags, project and contact are picked on separate screens
 * opened with startActivityForResult, and onActivityResult copies their results into fields and
 * labels. Photos live in the static list Bimp.tempSelectBitmap, which is shared with the album and
 * gallery screens and redrawn in onResume. Publishing runs checkInput, builds an ActivityVO in
 * capsuleObj, passes it to ServerTaskUtils and closes the screen.
 */
package com.bravinix.volunteer.pu.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.datetime.DateTimePickerDialog;
import com.bravinix.volunteer.pu.domain.ActivityAddressVO;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.LinkManVO;
import com.bravinix.volunteer.pu.domain.MemberVO;
import com.bravinix.volunteer.pu.domain.ProjectVO;
import com.bravinix.volunteer.pu.permission.DefaultRationale;
import com.bravinix.volunteer.pu.pw.SelectPicPopupWindow;
import com.bravinix.volunteer.pu.service.ServerTaskUtils;
import com.bravinix.volunteer.pu.util.DateUtil;
import com.bravinix.volunteer.pu.util.ListUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.addpic.Bimp;
import com.bravinix.volunteer.pu.util.addpic.GridViewAdapter;
import com.bravinix.volunteer.pu.util.addpic.ImageItem;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 发布活动
 */
public class PostActivity3 extends BaseActivity {
	private ImageView volBack;
	private TextView title, completion_info_btn,timeActText,endApplyText,actAddressText,
		conActText,actTagText,proActText;
	private GridView noScrollgridview;
	private GridViewAdapter adapter;
	
	private Rationale mRationale;
	
	private TextViewAlertDialog cameraDialog;
	private TextViewAlertDialog backDialog;
	
	/**
	 * startTime and endTime hold the full strings returned by the time screen; the day, hour and
	 * minute parts are split out of them in onActivityResult and sent to the server as separate
	 * values.
	 */
	private String startTime, endTime, startDay, endDay, startHour, startMinute, endHour, endMinute;
	private EditText nameActEdit, contentActEdit, numPerActEdit;
	private ToggleButton verActTog, allowTog;
	
	private String from;
	private int orgId;	//组织ID
	
	private SelectPicPopupWindow menuWindow;
	
	private static final int TAKE_PICTURE = 100;
	private static final int TIME_ACT = 101;
	private static final int ACT_ADD = 103;
	private static final int ACT_TAG = 104;
	private static final int PRO_ACT = 105;
	private static final int CON_ACT = 106;
	/**
	 * Absolute path of the file the camera is asked to write. It is set in photo() before the
	 * camera starts and read when TAKE_PICTURE returns, and it is kept in the saved instance state
	 * so it survives a recreation of this activity while the camera is open.
	 */
	private String tempUrl;

	 private BitmapUtils bitmapUtils;
	 public static Bitmap bimap ;
	
	private ActivityAddressVO addressObj;	//活动地点
	private LinkManVO linkMan;	//联系方式
	private ProjectVO project;	//所属项目
	private int proId=0;	//项目ID
	/**
	 * Mirrors verActTog (1 checked, 0 unchecked) and is sent unchanged; needCheck2 mirrors
	 * allowTog in the same way.
	 */
	private int needCheck=0;	//是否需要审核
	private int needCheck2=0;	//仅限组织成员参与
     
     // 拍照临时文件夹、文件名、文件路径
     public static final String IMAGE_PATH = "dakaqi";
     /**
      * These are resolved once, when the class loads; photo() creates FILE_LOCAL if it does not
      * exist yet.
      */
     public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
     public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
     // 本地拍照文件（多张）
     private String localTempImageFileName = "";
	
	@Override
	protected void getIntentData() {
		Intent intent=getIntent();
		// orgId defaults to 0 when the extra is absent, and proId is read only when the caller
		// passed the project detail marker in from.
		from=(String)intent.getSerializableExtra("from");
		orgId=intent.getIntExtra("orgId",0);
		if("ProjectDetailActivity".equals(from)){
			proId=intent.getIntExtra("proId",0);
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Every lookup here must finish before setListener and processLogic, which use these
		// fields without null checks.
		setContentView(R.layout.post_activities3);
		
		volBack = (ImageView) getViewById(R.id.vol_back);
		title = (TextView) getViewById(R.id.vol_title);
		completion_info_btn = (TextView) getViewById(R.id.completion_info_btn);
		
		nameActEdit = (EditText) getViewById(R.id.nameActEdit);
		contentActEdit = (EditText) getViewById(R.id.contentActEdit);
		numPerActEdit = (EditText) getViewById(R.id.numPerActEdit);
		timeActText = (TextView) getViewById(R.id.timeActText);	//活动时间
		endApplyText = (TextView) getViewById(R.id.endApplyText);  //报名截止
		actAddressText = (TextView) getViewById(R.id.actAddressText);//活动地点
		conActText = (TextView) getViewById(R.id.conActText);//联系方式
		actTagText = (TextView) getViewById(R.id.actTagText);	//标签
		proActText = (TextView) getViewById(R.id.proActText);   //所属项目
		verActTog = (ToggleButton) getViewById(R.id.verActTog);//是否需要审核
		allowTog = (ToggleButton) getViewById(R.id.allowTog);	//是否限定组织会员参加
		noScrollgridview = (GridView) getViewById(R.id.noScrollgridview);
	}

	@Override
	protected void setListener() {
		volBack.setOnClickListener(this);
		completion_info_btn.setOnClickListener(this);
		timeActText.setOnClickListener(this);
		endApplyText.setOnClickListener(this);
		actAddressText.setOnClickListener(this);
		conActText.setOnClickListener(this);
		actTagText.setOnClickListener(this);
		proActText.setOnClickListener(this);
		
		// setChecked(false) runs before the listener is attached, so it fires nothing, and
		// needCheck keeps its initial 0, which matches the unchecked state.
		verActTog.setChecked(false);
		verActTog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked) {
					needCheck=1;
				} else {
					needCheck=0;
				}
			}
		});
		allowTog.setChecked(false);
		allowTog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked) {
					needCheck2=1;
				} else {
					needCheck2=0;
				}
			}
		});
		
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				VolunteerApplication.hideInput(PostActivity3.this);
				// The cell whose position equals the image count is the add slot. For example,
				// with 3 images, positions 0 to 2 open the gallery preview at that index and
				// position 3 opens the photo source popup.
				if (position == Bimp.tempSelectBitmap.size()) {
					menuWindow = new SelectPicPopupWindow(PostActivity3.this, clickListener);
					menuWindow.showAtLocation((View) findViewById(R.id.postActivity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					Intent intent = new Intent(PostActivity3.this,GalleryActivity.class);
					intent.putExtra("position", "1");
					// The tapped index travels as the ID extra, next to a fixed string under
					// position.
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_demo);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_demo);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);	//设置色彩编码
		
		title.setText("\u65b0\u6d3b\u52a8");
		title.setVisibility(View.VISIBLE);
		completion_info_btn.setText("\u53d1\u5e03");
		completion_info_btn.setVisibility(View.VISIBLE);
		
		//挂载适配器
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter must exist before the first onResume, because onResume calls
		// adapter.update() without a null check.
		adapter = new GridViewAdapter(this, null,0);
		noScrollgridview.setAdapter(adapter);

		// requestPermission hands this rationale to AndPermission, so it has to be set before the
		// popup can offer the camera.
		mRationale = new DefaultRationale();
	}
	
	/**
	 * Asks for the given permissions. A grant goes straight to photo(), so this helper serves only
	 * the camera flow. A denial shows cameraDialog only when CAMERA is among the denied
	 * permissions; the dialog is created once and then reused.
	 */
	private void requestPermission(String... permissions) {
        AndPermission.with(this)
                // 申请权限。
                .permission(permissions)
                // 用户拒绝一次权限后再次申请时，先征求用户同意，再打开授权对话框。
                .rationale(mRationale)
                // 成功回调的方法，用户同意了该权限。
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                    	photo();
                    }
                })
                // 失败回调的方法，用户拒绝了该权限。
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                    	System.out.println("---------------==============="+Arrays.toString(permissions.toArray()));
                         if(ListUtils.indexOfList(permissions,Manifest.permission.CAMERA)!=-1){
                        	 if(cameraDialog == null)
                        		 cameraDialog = new TextViewAlertDialog(PostActivity3.this,"\u76f8\u673a\u6ca1\u6709\u6388\u6743","\u53d6\u6d88",null,"\u8bf7\u6388\u6743\u76f8\u673a\u6743\u9650",new View.OnClickListener(){
                     				@Override
                     				public void onClick(View v) {
                     					// Only the left button is handled, and it just cancels; no
                     					// second button label was given when the dialog was built.
                     					if(v.getId() == R.id.dialogLeftBtn ) {
                     						cameraDialog.cancel();
                     					}
                     				} 
                     			});
                     		cameraDialog.show();
                         }
                    }
                }).start();
    }
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed first, whichever button was tapped, so it does not stay over
			// the camera or album screen. Taking a photo goes through the permission request;
			// picking from the album asks for no permission here.
			if(menuWindow != null && menuWindow.isShowing())
				menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				requestPermission(Manifest.permission.CAMERA);
				break;
			case R.id.btn_pick_photo:
				choosePhoto();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			VolunteerApplication.hideInput(PostActivity3.this);
			// backDialog is created lazily and is shared with onKeyDown, so whichever path creates
			// it first, the other reuses the same instance.
			if(backDialog == null) {
				backDialog = new TextViewAlertDialog(PostActivity3.this,"\u53d6\u6d88\u53d1\u5e03","\u786e\u5b9a","\u53d6\u6d88","\u786e\u5b9a\u53d6\u6d88\u53d1\u5e03\u6d3b\u52a8\u5417\uff1f",new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						switch(v.getId()) {
							case R.id.dialogLeftBtn :
								// Bimp.tempSelectBitmap is static, so without this clear the
								// chosen images would remain in it after the activity finishes.
								if (Bimp.tempSelectBitmap.size() > 0) {
									Bimp.tempSelectBitmap.clear();
								}
								backDialog.dismiss();
								finish();
								break;
							case R.id.dialogRightBtn :
								backDialog.dismiss();
								break;
							default:break;
						}
					}
					
				});
				backDialog.setCanceledOnTouchOutside(false);
			}
			backDialog.show();
			break;
		case R.id.completion_info_btn:	//完成
			VolunteerApplication.hideInput(PostActivity3.this);
			publicActivity();
			break;
		case R.id.timeActText:	//活动时间
			Intent tIntent = new Intent(PostActivity3.this,PostActTimeSetActivity.class);
			tIntent.putExtra("from","PostActivity");
			startActivityForResult(tIntent, TIME_ACT);
			break;
		case R.id.endApplyText:	//报名截止
			// The deadline picker opens at the current time; the check against the activity end
			// happens in its callback.
			showDialog(System.currentTimeMillis());
			break;
		case R.id.actAddressText:	//活动地点
			Intent adIntent = new Intent(PostActivity3.this,ActivityAddressActivity.class);
			startActivityForResult(adIntent, ACT_ADD);
			break;
		case R.id.actTagText: //标签
			Intent taIntent = new Intent(PostActivity3.this,TagSetActivity.class);
			startActivityForResult(taIntent, ACT_TAG);
			break;
		case R.id.proActText:	//项目
			Intent prIntent = new Intent(PostActivity3.this,ProjectSetActivity.class);
			// orgId is forwarded so the project screen gets the same organization ID this form
			// received.
			prIntent.putExtra("orgId", orgId);
			startActivityForResult(prIntent, PRO_ACT);
			break;
		case R.id.conActText:	//联系方式
			Intent cntIntent = new Intent(PostActivity3.this,ConnectPersonSetActivity.class);
			startActivityForResult(cntIntent, CON_ACT);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure, so each tap shows at most
	 * one toast. Address and contact pass when either the label text or the stored object is
	 * present. The number is parsed only after the emptiness check has passed.
	 */
	private boolean checkInput() {
		if(TextUtils.isEmpty(nameActEdit.getText())) {
			showToast("\u6d3b\u52a8\u540d\u79f0\u4e3a\u7a7a",true);
			return false;
		} else if(TextUtils.isEmpty(contentActEdit.getText())) {
			showToast("\u6d3b\u52a8\u5185\u5bb9\u4e3a\u7a7a",true);
			return false;
		} else if(TextUtils.isEmpty(timeActText.getText())) {
			showToast("\u6d3b\u52a8\u65f6\u95f4\u4e3a\u7a7a",true);
			return false;
		} else if(TextUtils.isEmpty(actAddressText.getText())&&addressObj==null) {
			showToast("\u6d3b\u52a8\u5730\u70b9\u4e3a\u7a7a",true);
			return false;
		} else if(TextUtils.isEmpty(conActText.getText())&&linkMan==null) {
			showToast("\u8054\u7cfb\u65b9\u5f0f\u4e3a\u7a7a",true);
			return false;
		} else if(TextUtils.isEmpty(numPerActEdit.getText())) {
			showToast("\u4eba\u6570\u9650\u5236\u4e3a\u7a7a",true);
			return false;
		} else if(!Util.parsesAsInt(numPerActEdit.getText().toString().trim())) {
			showToast("\u4eba\u6570\u9650\u5236\u683c\u5f0f\u4e0d\u6b63\u786e",true);
			return false;
		} else if(TextUtils.isEmpty(actTagText.getText())) {
			showToast("\u6d3b\u52a8\u6807\u7b7e\u4e3a\u7a7a",true);
			return false;
		}
		return true;
	}
	
	//封装，发布活动
	private void publicActivity() {
		if(checkInput()){
			ServerTaskUtils.publicActivity(this, capsuleObj());
			// finish() is called as soon as publicActivity returns, whatever the outcome of the
			// request.
			finish();
		}
		
	}
	
    //封装
	private ActivityVO capsuleObj() {
		ActivityVO activityVO = new ActivityVO();
		// A null project gives project ID 0, the same ID the project screen's no-project entry
		// carries (see PRO_ACT).
		activityVO.setProjectId(project==null?0:project.getId());
		activityVO.setName(nameActEdit.getText().toString().trim());
		activityVO.setStartDay(startDay);
		activityVO.setStartHour(startHour);
		activityVO.setStartMinute(startMinute);
		activityVO.setEndDay(endDay);
		activityVO.setEndHour(endHour);
		activityVO.setEndMinute(endMinute);
		// Line breaks in the description become HTML breaks. For example, a description of a line,
		// a newline, then b is sent as a<br/>b.
		activityVO.setDemo(contentActEdit.getText().toString().trim().replaceAll("\n", "<br/>"));
		MemberVO memberVO=new MemberVO();
		// The creator is reduced to a MemberVO that carries only the ID of the member stored in
		// shared preferences.
		memberVO.setMemberID(SPUtils.getMemberFromShared().getMemberID());
		activityVO.setCreateUser(memberVO);
		activityVO.setOrgId(orgId);
		// checkInput guarantees that this text is a plain integer that Integer.valueOf accepts.
		activityVO.setNeeds(Integer.valueOf(numPerActEdit.getText().toString().trim()));
		activityVO.setNeedCheck(needCheck);
		// The image URLs come from the shared Bimp state, not from this activity's fields.
		activityVO.setImgs(Bimp.getImgsUrl());
		activityVO.setLinkman(linkMan.getPersion());
		activityVO.setConnectWay(linkMan.getPhone());
		activityVO.setActivityServiceObjId(addressObj.getId());
		activityVO.setTags(actTagText.getText().toString().trim());
		activityVO.setSelfOrgMember(needCheck2);
		return activityVO;
	}

    /**
     * 拍照获取相片
     */
    public  void photo() {
        // The photo is written to external storage, so nothing is attempted unless that storage is
        // mounted; otherwise a toast is shown instead.
        if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED))
         {
            try  {
                localTempImageFileName = System.currentTimeMillis() + ".jpg";
                File filePath = FILE_LOCAL;
                if (!filePath.exists())   {
                    filePath.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    			File videoFile = new File(filePath, localTempImageFileName);
    			/**7.0及以上调用系统相机拍照使用FileProvider提供Uri**/
    			Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", videoFile);
                } else {
                    uri = Uri.fromFile(videoFile);
                }
    			// The path is saved before launching because, with EXTRA_OUTPUT set, the camera's
    			// result intent does not carry the image location.
    			tempUrl=videoFile.getAbsolutePath();
                //去拍照,拍照的结果存到一个Uri所对应的位置
                intent.putExtra("orientation", 0);
    			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    			startActivityForResult(intent, TAKE_PICTURE);
            } catch (ActivityNotFoundException e) {
            	showToast("\u672a\u627e\u5230\u76f8\u673a\u5e94\u7528",true);
            }
        } else {
        	showToast("SD\u5361\u5df2\u5378\u8f7d\u6216\u4e0d\u5b58\u5728",true);
        }
    }
    
    /**
     * 选择相册照片
     *
     */
    private void choosePhoto() {
       
        // The album result does not come through onActivityResult; the grid picks up its changes
        // in onResume through adapter.update().
        Intent intent = new Intent(this, AlbumActivity.class);
        startActivity(intent);
        
    }

	/**
     * 处理拍照及各设置页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
	        case TAKE_PICTURE:  
	            // The list is capped at 9 images and a cancelled capture is ignored. With 9 images
	            // already chosen, the new shot is not added to the list.
	            if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
	                //将拍照得到的图片封装成ImageItem对象，存到图片集合中
					ImageItem item = new ImageItem();
					item.setImagePath(tempUrl);
		            Bimp.tempSelectBitmap.add(item);
	            }
	            break;
	        case TIME_ACT:	//设置活动时间
	        	if(data!=null&&resultCode==RESULT_OK){
	        		Bundle bundle=data.getBundleExtra("time");
	        		if(bundle!=null){
	        			startTime=bundle.getString("startTime");
	        			endTime=bundle.getString("endTime");
	        			timeActText.setText(startTime+" \u81f3\n"+endTime);
	        			
	        			// Each time string is split at its first space into a day and a time, and
	        			// the time is split at the colon. For example, a time part of 09:30 yields
	        			// startHour "09" and startMinute "30".
	        			String[] sd=startTime.split(" ");
	    	        	startDay=sd[0];
	    	        	startHour=sd[1].split(":")[0].trim();
	    	        	startMinute=sd[1].split(":")[1].trim();
	    	        	String[] ed=endTime.split(" ");
	    	        	endDay=ed[0];
	    	        	endHour=ed[1].split(":")[0].trim();
	    	        	endMinute=ed[1].split(":")[1].trim();
	        		}
	        	}
	        	break;
	        case ACT_ADD: //设置地点
	        	if (data != null && resultCode == RESULT_OK) {
	        		// The whole address object is kept, because capsuleObj sends its ID while the
	        		// label only shows its name.
	        		addressObj = (ActivityAddressVO)data.getSerializableExtra("address");
	        		actAddressText.setText(addressObj.getName());
	        	}
	        	break;
	        case ACT_TAG: //设置标签
	        	if (data != null && resultCode == RESULT_OK) {
	        		String tags=data.getStringExtra("tags");
	        		actTagText.setText(tags);
	        	}
	        	break;
	        case PRO_ACT: //设置项目
	        	if (data != null && resultCode == RESULT_OK) {
	        		project = (ProjectVO)data.getSerializableExtra("project");
	        		// A project with ID 0 leaves the text empty and shows its name as a hint;
	        		// checkInput does not require a project.
	        		if(project.getId()==0){
	        			proActText.setText("");
		        		proActText.setHint(project.getName());
	        		}else{
	        			proActText.setText(project.getName());
	        		}
	        	}
	        	break;
	        case CON_ACT: //设置联系方式
	        	if (data != null && resultCode == RESULT_OK) {
	        		linkMan=(LinkManVO) data.getSerializableExtra("linkMan");
	        		// The label joins person and phone with a space; capsuleObj sends the two
	        		// values separately from linkMan.
	        		conActText.setText(linkMan.getPersion()+" "+linkMan.getPhone());
	        	}
	        	break;
	        default:
	        	break;
        }
    }
    
    /**
     * 修改时间
     * @param time
     */
    public void showDialog(long time) {
    	// A new picker is built on each call, starting at the given time in milliseconds.
    	DateTimePickerDialog dateTimeDialog = new DateTimePickerDialog(this,time);

        dateTimeDialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, long date) {
            	// When the difference check comes out negative, the deadline is rejected. The text
            	// is cleared and a hint is shown instead. endTime comes from the TIME_ACT result; before it
            	// is set, no check is made.
            	if(endTime!=null && DateUtil.getDifferenceFromDate(DateUtil.getStringDate(date), endTime)<0){
            		endApplyText.setText("");
    		 		endApplyText.setHint("\u62a5\u540d\u622a\u6b62\u65f6\u95f4\u4e0d\u80fd\u665a\u4e8e\u6d3b\u52a8\u7ed3\u675f\u65f6\u95f4");
            	}else{
            		endApplyText.setText(DateUtil.getStringDate(Long.valueOf(date)));
            	}
            }
        });
        dateTimeDialog.show();
    }


   
	@Override
	protected void onResume() {
		// Runs before super.onResume so the grid reflects any changes that the album, gallery or
		// camera made to the shared image list while this screen was hidden.
		adapter.update();
		super.onResume();
		// The Umeng page start and end calls use the same page name and are paired in onResume and
		// onPause.
		MobclickAgent.onPageStart("PostActivity3");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PostActivity3");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only tempUrl is saved by hand; the picked address, contact, project and times are plain
		// fields and are not put into the bundle here.
		outState.putString("tempUrl", tempUrl);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		tempUrl = savedInstanceState.getString("tempUrl");
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent e){
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// Same lazy creation and button handling as the back arrow in onClick, so both paths
			// share one dialog instance.
			if(backDialog == null) {
				backDialog = new TextViewAlertDialog(PostActivity3.this,"\u53d6\u6d88\u53d1\u5e03","\u786e\u5b9a","\u53d6\u6d88","\u786e\u5b9a\u53d6\u6d88\u53d1\u5e03\u6d3b\u52a8\u5417\uff1f",new View.OnClickListener(){
	
					@Override
					public void onClick(View v) {
						switch(v.getId()) {
							case R.id.dialogLeftBtn :
								if (Bimp.tempSelectBitmap.size() > 0) {
									Bimp.tempSelectBitmap.clear();
								}
								backDialog.dismiss();
								finish();
								break;
							case R.id.dialogRightBtn :
								backDialog.dismiss();
								break;
							default:break;
						}
					}
					
				});
				backDialog.setCanceledOnTouchOutside(false);
			}
			backDialog.show();
			break;
		}
		// Only back is consumed here. Back always goes through the discard
		// confirmation.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, e);
	}

	@Override
	public void getAccessNetSuccessData(String data, String from) {
		
	}
}
