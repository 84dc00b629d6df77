/*
 * Composes one email with a single image attached and sends it over SMTP, then tells the caller
 * whether it worked. The image path comes from the "imgUrl" extra, the subject is chosen from the
 * "from" extra, and processLogic fills in the body and the attachment count. Tapping send checks
 * isNull, disables the button, shows a progress dialog and sends on a new thread. A send that
 * completes, or throws one of the two caught exceptions, posts one Message to mhandler. On the
 * main thread, mhandler then either finishes with RESULT_OK or re-enables the button and shows a
 * failure toast.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.util.EmailSender;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

public class SendEmailActivity extends BaseActivity {

	private EditText receiveEdt;//收件人
	private EditText themeEdt;//主题
	private TextView content;//内容
	private TextView accessoryTxt;//附件
	private ImageView vol_back;//返回
	private TextView vol_title;//标题
	private TextView completion_info_btn;//发送
	private TextView accessoryNameTxt;//附件名
	/**
	 * Attachment paths handed to EmailSender. Each send refills it with imgUrl alone.
	 */
	private List<String> filepath=new ArrayList<String>();
	private String imgUrl;
	private String imgName;
	private String from;
	private Intent it;
	
	@Override
	protected void getIntentData() {
		it=getIntent();
		imgUrl=it.getStringExtra("imgUrl");
		from=it.getStringExtra("from");
		// Worked example: "a/b/cert.jpg" splits into three parts, and the last, "cert.jpg",
		// becomes the shown name. A path with no slash is used whole. A path ending in "/" yields
		// the segment before it, because split drops trailing empty strings.
		String[] splitname=imgUrl.split("/");
		imgName=splitname[splitname.length-1];
		}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.send_email);
		 receiveEdt=getViewById(R.id.receiveEdt);//收件人地址
	     themeEdt=getViewById(R.id.themeEdt);//邮件主题
	     content=getViewById(R.id.content);//邮件内容
	     accessoryTxt=getViewById(R.id.accessoryTxt);//附件数量
	     accessoryNameTxt=getViewById(R.id.accessoryNameTxt);//附件名
		 vol_title=getViewById(R.id.vol_title);
		 vol_back=getViewById(R.id.vol_back);
		 completion_info_btn=getViewById(R.id.completion_info_btn);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		completion_info_btn.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// Only "CertificateDetailActivity" selects the certificate subject. Any other value,
		// including a missing extra, selects the authorization subject.
		if("CertificateDetailActivity".equals(from)){
			themeEdt.setText("志愿者打卡器公益时间证书");
		}else{
			themeEdt.setText("主管单位授权书");
		}
        content.setText("可爱的志愿者：\n\t\t\t您可以凭借本主管单位的授权证书配合您下载的公益时间证书使用，用于证明自己的志愿服务、社会实践行为。");
        // This fixed count text is what isNull's second check reads, so that check passes once
        // processLogic has run.
        accessoryTxt.setText("共1个");
        accessoryNameTxt.setText(imgName.toString());
        vol_title.setText("新邮件");
        completion_info_btn.setVisibility(View.VISIBLE);
        completion_info_btn.setText("发送");
	}

	@Override
	public void getAccessNetSuccessData(String type, String json) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.completion_info_btn:
			VolunteerApplication.hideInput(SendEmailActivity.this);
			if(isNull()){
				// Stops a second send from starting while the thread is running. mhandler makes the
				// button clickable again when the send succeeds or fails.
				completion_info_btn.setClickable(false);
				showProgress("正在发送邮件,请稍候...", true, false, null);
				 // One Message per click. The worker sets its what to 1 on success or 2 on a
				 // caught failure before posting it.
				 final Message msg = new Message();
				 new Thread(){
					@Override
					public void run() {  
					    Looper.prepare(); 
					    try {
							EmailSender sender=new EmailSender();
							// Host and port 465 are set on the sender before the message is built.
							// sendEmail is then given the same host together with the sender
							// account.
							sender.setProperties("smtp.qq.com", "465");
							sender.setMessage("sender@mail.example", themeEdt.getText().toString(), content.getText().toString().trim());//格式化邮件
							sender.setReceiver(new String[]{receiveEdt.getText().toString().trim()});//设置收件人
							// Clearing first keeps a retry after a failed send from attaching the
							// image twice.
							filepath.clear();
							filepath.add(imgUrl);
							sender.addAttachment(filepath);//添加附件
							sender.sendEmail("smtp.qq.com", "sender@mail.example", "SMTP_PASSWORD_PLACEHOLDER");//发送
						    msg.what = 1;
							mhandler.sendMessage(msg);
						} catch (AddressException e) {
							 // Both caught exception types map to what 2, so the user sees the
							 // same failure toast for either.
							 msg.what = 2;
							mhandler.sendMessage(msg);
							e.printStackTrace();
						} catch (MessagingException e) {
							msg.what = 2;
							mhandler.sendMessage(msg);
							e.printStackTrace();
						}
				 }}.start();
			}
            break;
		default:
			break;
		}
	}
	
	 Handler mhandler=new  Handler(){  
	       @Override  
	      public void handleMessage(Message msg){  
	           // Only what values 1 and 2 are acted on; any other value just reaches
	           // super.handleMessage.
	           if(msg.what == 1){  
	        	   completion_info_btn.setClickable(true);
	        	   cancelProgress();
	        	   showToastDefault("邮件发送成功");
                   setResult(RESULT_OK);
		           finish();
	            }  
	           if(msg.what == 2){  
	        	   completion_info_btn.setClickable(true);
	        	   cancelProgress();
	        	   showToastDefault("邮件发送失败,请检查网络连接");
	            }  
	           super.handleMessage(msg);  

	       }  
	    }; 
	
	/**
	* 判断是否有收件人地址和附件
	 */
	private boolean isNull() {
		// Returns true only when the trimmed recipient and the attachment count text are both
		// non-empty. Only a missing recipient shows a toast.
		if ((receiveEdt.getText().toString().trim()==null)||"".equals(receiveEdt.getText().toString().trim())) {
			showToast("请输入收件人邮箱地址", true);
			return false;
		}

		if ((accessoryTxt.getText().toString().trim()==null)||"".equals(accessoryTxt.getText().toString().trim())) {
			return false;
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics start and end calls use the same page name, paired across onResume and
		// onPause.
		MobclickAgent.onPageStart("SendEmailActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SendEmailActivity");
		MobclickAgent.onPause(this);
	}
}
