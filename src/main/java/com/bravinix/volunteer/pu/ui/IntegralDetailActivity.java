/*
 * Shows one benefit item passed in the intent as a WelfareVO under "integralVO": its name, note,
 * code, price, points cost and validity period, plus usage notes rendered as HTML in a WebView
 * after a short delay. Tapping the code copies it to the clipboard. When the item's
 * getUseAndorid() is 1, a use button opens a confirmation dialog. On confirm, the dialog either
 * copies the code and launches the installed app named by getAndroidPackage, or opens the code
 * itself as a URI.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.WelfareVO;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

public class IntegralDetailActivity extends BaseActivity {

    private ImageView vol_back;
    private TextView vol_title;
    private WebView webView;
    private Handler handler=new Handler();
    private WebSettings ws;
    private TextView name;
    private TextView code;
    private TextView price;
    private TextView integral;
    private TextView worktime;
    private TextView useAndorid;
    private WelfareVO integralVO;
    private String demoStr;
    private TextViewAlertDialog dialog;
    private TextView sepcialDemo;
    private LinearLayout useAndoridLin;

    @Override
    protected void getIntentData() {
        // Must be present, because processLogic dereferences integralVO without a null check.
        integralVO=(WelfareVO)getIntent().getSerializableExtra("integralVO");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
       setContentView(R.layout.exchange_detail);
       webView=getViewById(R.id.webView);
       vol_back=getViewById(R.id.vol_back);
       vol_title=getViewById(R.id.vol_title);
       name=getViewById(R.id.name);
       sepcialDemo=getViewById(R.id.sepcialDemo);
       code=getViewById(R.id.code);
       price=getViewById(R.id.price);
       integral=getViewById(R.id.integral);
       worktime=getViewById(R.id.worktime);
       useAndoridLin= getViewById(R.id.useAndoridLin);
       useAndorid=getViewById(R.id.useAndorid);
    }

    @Override
    protected void setListener() {
        vol_back.setOnClickListener(this);
        code.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setHorizontalScrollBarEnabled(false); //水平不显示
        ws = webView.getSettings();
        // JavaScript is enabled for the supplied HTML, and SINGLE_COLUMN lays the content out to
        // fit the view width.
        ws.setJavaScriptEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        vol_title.setVisibility(View.VISIBLE);
        vol_title.setText("福利详情");
        name.setText(integralVO.getName());
        sepcialDemo.setText(integralVO.getSepcialDemo());
        code.setText(integralVO.getCode());
        price.setText("价值:￥" + integralVO.getPrice());
        integral.setText("消耗积分:" + integralVO.getIntegral());
        // Every '-' in the start and end day becomes '.', so yyyy-MM-dd strings show with dots;
        // both days must be non-null.
        worktime.setText("有效期:" + integralVO.getStartDay().replace("-", ".") + " 至 " + integralVO.getEndDay().replace("-","."));

        // Only the value 1 enables the use button; any other value hides the whole row.
        if (integralVO.getUseAndorid() == 1){ //立即使用
            useAndorid.setText("立即使用");
            useAndorid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUserThridAPPDialog(integralVO);
                }
            });
        } else{
            useAndoridLin.setVisibility(View.GONE);
        }
        demoStr = integralVO.getUseDemo();
        // The HTML is loaded 500 ms after setup. The null base URL means relative links in it have
        // no server to resolve against.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadDataWithBaseURL(null, demoStr, "text/html", "utf-8", null);
            }
        },500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vol_back:
                finish();
                break;
            case R.id.code: //复制到剪切板
                // An empty code is not copied, so no toast appears either.
                if(!TextUtils.isEmpty(code.getText())){
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("code", code.getText().toString());
                    cmb.setPrimaryClip(clip);
                    showToast(code.getText().toString()+" 已复制",true);
                }

                break;
        }
    }


    @Override
    public void getAccessNetSuccessData(String what, String value) {

    }



    /**
     * 是否使用第三方应用操作
     */
    public void showUserThridAPPDialog(final WelfareVO vo){
        // The message says the code has been copied, but the clipboard is written only in the
        // installed-app branch after the user confirms.
        dialog =new TextViewAlertDialog(IntegralDetailActivity.this, "兑换信息：", "取消", "确定", vo.getCode()+"已复制，立即使用？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialogLeftBtn:
                        dialog.dismiss();
                        break;
                    case R.id.dialogRightBtn:
                        dialog.dismiss();
                        // Decides between launching the app named by the item's package and
                        // treating the code as a link.
                        if (Util.isPkgInstalled(IntegralDetailActivity.this, vo.getAndroidPackage())) {
                            //已安装该应用，复制code
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("code", vo.getCode());
                            cmb.setPrimaryClip(clip);
                            Toast.makeText(IntegralDetailActivity.this, "已复制", Toast.LENGTH_SHORT).show();
                            // The launch waits 300 ms after the toast. getLaunchIntentForPackage
                            // can return null for a package without a launcher activity, so that
                            // case is skipped.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //启动该应用
                                    Intent intent = getPackageManager().getLaunchIntentForPackage(vo.getAndroidPackage());
                                    if (intent != null) {
                                        startActivity(intent);
                                    }
                                }
                            }, 300);
                        } else {
                            try {
                                // When the package is not installed, the code string itself is
                                // parsed as a URI and opened with ACTION_VIEW.
                                String urlStr = vo.getCode();
                                Uri uri = Uri.parse(urlStr);
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(uri);
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                // Shown when no installed activity can handle the URI built from
                                // the code.
                                Toast.makeText(IntegralDetailActivity.this, "信息错误", Toast.LENGTH_SHORT).show();
                                ex.printStackTrace();
                            }
                        }

                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("IntegralDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("IntegralDetailActivity");
        MobclickAgent.onPause(this);
    }
}
