/*
 * Collects one overall rating of a volunteer's performance and submits it to the server. The
 * entity passed in the launching Intent supplies the record id and the volunteer's name. Each of
 * the three rating rows writes a value into type and highlights itself, and the submit button
 * posts that value with the stored member id. getIntentData and initView must run before
 * processLogic, which dereferences both the entity and the views. The caller gets -1 after a
 * successful post and 404 when the user backs out.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.WaiteCommMemberEntity;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 发表评论 对整体表现评价
 */
public class PostEvaluateVolunteerActivity extends BaseActivity {
    private ImageView vol_back;
    private TextView vol_title,completion_info_btn,memberNameTxt;

    private LinearLayout commentGoodsLin,commentMiddleLin,commentBadLin;
    private ImageView commentGoodsImg,commentMiddleImg,commentBadImg;

    private BitmapUtils bitmapUtils;
    private ImageView goodsImg,middleImg,badImg;
    /**
     * 0 means nothing chosen yet and blocks submission in onClick; each rating row overwrites it,
     * so only the last tap is sent.
     */
    private int type=0;//类型 正：2、中：1、负：-1


    @Override
    protected void getIntentData() {
        // processLogic and postData dereference this entity, so the launcher must put it in the
        // Intent under the key "WaiteCommMemberEntity".
        waiteCommEntity= (WaiteCommMemberEntity) getIntent().getSerializableExtra("WaiteCommMemberEntity");
    }

    private WaiteCommMemberEntity waiteCommEntity;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.post_evaluate_volunteer);
        vol_back=(ImageView) getViewById(R.id.vol_back);
        vol_title=(TextView) getViewById(R.id.vol_title);
        completion_info_btn=(TextView) getViewById(R.id.completion_info_btn);
        memberNameTxt=getViewById(R.id.memberNameTxt);

        goodsImg=getViewById(R.id.goodsImg);
        middleImg=getViewById(R.id.middleImg);
        badImg=getViewById(R.id.badImg);
        commentGoodsLin=getViewById(R.id.commentGoodsLin);
        commentMiddleLin=getViewById(R.id.commentMiddleLin);
        commentBadLin=getViewById(R.id.commentBadLin);

    }

    @Override
    protected void setListener() {

        vol_back.setOnClickListener(this);
        completion_info_btn.setOnClickListener(this);
        commentGoodsLin.setOnClickListener(this);
        commentMiddleLin.setOnClickListener(this);
        commentBadLin.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        bitmapUtils = new BitmapUtils(this);
        //加载中显示的图片
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_demo);
        //加载失败显示的图片
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_demo);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        vol_title.setVisibility(View.VISIBLE);
        vol_title.setText("评价");
        completion_info_btn.setVisibility(View.VISIBLE);
        completion_info_btn.setText("提交");

        // Builds the prompt from the volunteer's real name; Java string concatenation turns a null
        // name into the literal text "null".
        memberNameTxt.setText(waiteCommEntity.getWaiteCommentVO().getRealName()+"这次的表现如何？");
    }
    private void postData(){
        RequestParams params = new RequestParams();
        // The record is identified by the id of the waiting-comment VO, the rater by the member
        // cached through SPUtils, and the rating by type, all sent as query-string parameters on a
        // POST.
        params.addQueryStringParameter("asId", String.valueOf(waiteCommEntity.getWaiteCommentVO().getId()));
        params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
        params.addQueryStringParameter("type", String.valueOf(type));
        new MyHttpUtils().send(HttpRequest.HttpMethod.POST,
                "https://www.service.example/services/update-org-member-comment.action",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ResultVO vo= XUtilsUtil.getResult(responseInfo.result);
                        // Only a code of 1 counts as success; any other code shows the server's
                        // description and leaves the screen open, so the user can pick again and
                        // resubmit.
                        if(vo.getCode()==1){
                            showToast(vo.getDesc(),true);
                            Intent data=getIntent();
                            // -1 is Activity.RESULT_OK; the launching Intent is returned unchanged
                            // as result data, so the caller still has the entity that was rated.
                            setResult(-1,data);
                            finish();
                        }else{
                            showToast(vo.getDesc(),true);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure only shows a toast; type and the highlighted row are
                        // kept, so another tap on submit retries.
                        showToast("数据加载失败",true);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    @Override
    public void getAccessNetSuccessData(String urlString, String json) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.vol_back:
                // 404 is a custom result code that tells the caller nothing was submitted, unlike
                // the -1 sent after a successful post.
                setResult(404,getIntent());
                finish();
                break;
            case R.id.completion_info_btn:
                // With no row chosen (type still 0) the user is prompted instead of posting; the
                // two checks are mutually exclusive, so exactly one branch runs per tap.
                if (type==0){
                    showToast("亲，请评论他or她的表现哦！",true);
                }
                if(type!=0) {
                    postData();
                }
                break;


            // Each rating row follows the same pattern: set type, grey its own background, whiten
            // the other two, and show only its own marker. Example: tapping the middle row sets
            // type to 1, greys commentMiddleLin and leaves middleImg as the only visible marker.
            case R.id.commentGoodsLin:
                type=2;
                commentGoodsLin.setBackgroundColor(getResources().getColor(R.color.bg_light_gray));
                commentMiddleLin.setBackgroundColor(getResources().getColor(R.color.white));
                commentBadLin.setBackgroundColor(getResources().getColor(R.color.white));

                goodsImg.setVisibility(View.VISIBLE);
                middleImg.setVisibility(View.GONE);
                badImg.setVisibility(View.GONE);

                break;
            case R.id.commentMiddleLin:
                type=1;
                commentGoodsLin.setBackgroundColor(getResources().getColor(R.color.white));
                commentMiddleLin.setBackgroundColor(getResources().getColor(R.color.bg_light_gray));
                commentBadLin.setBackgroundColor(getResources().getColor(R.color.white));
                goodsImg.setVisibility(View.GONE);
                middleImg.setVisibility(View.VISIBLE);
                badImg.setVisibility(View.GONE);

                break;
            case R.id.commentBadLin:
                type=-1;
                commentGoodsLin.setBackgroundColor(getResources().getColor(R.color.white));
                commentMiddleLin.setBackgroundColor(getResources().getColor(R.color.white));
                commentBadLin.setBackgroundColor(getResources().getColor(R.color.bg_light_gray));
                goodsImg.setVisibility(View.GONE);
                middleImg.setVisibility(View.GONE);
                badImg.setVisibility(View.VISIBLE);
                break;
        }
    }

    // --------------统计
    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same page name, so both
        // strings must change together.
        MobclickAgent.onPageStart("PostEvaluateVolunteerActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PostEvaluateVolunteerActivity");
        MobclickAgent.onPause(this);
    }
}
