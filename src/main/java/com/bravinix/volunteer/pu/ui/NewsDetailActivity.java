/*
 * Shows one scene post fetched from the server using the sceneId of a CommentVO passed in the
 * intent: the author's avatar and name, the text, a relative time, an image grid, the users who
 * liked it and its comments. loadNewsDetailData runs on every onStart, fills the views and stores
 * the result in sceneSetVO, which the like, comment and pop handlers then read. pingBtn and
 * pingContentBtn record the target scene, the replied comment and the comment type in
 * currentScene, currentComm and commType, and the send button later passes these to sendComment. A
 * successful like reloads the whole detail, while a successful comment is appended locally and
 * only the comment list is redrawn.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.adapter.DialyImgAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.CommentVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SceneSetVO;
import com.bravinix.volunteer.pu.util.DateUtil;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.TimeRead;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class NewsDetailActivity extends BaseActivity {
    private ImageView vol_back;
    private TextView titleTxt;
    private BitmapUtils bitmapUtils;
    private ImageView memberImg;
    private TextView memberNameTxt;
    private TextView content;
    private GridView gridView;
    private TextView timeTxt;
    private TextView delTxt;
    private ImageView popBtn;
    private LinearLayout popLinear;
    private TextView agreeBtn;
    private TextView pingBtn;
    private TextView agreeUsers;
    private LinearLayout pingLinear;
    private LinearLayout commLinear;
    /**
     * Scene detail from the latest successful load. It stays null until a response with code 1
     * arrives, and onClick passes it unchecked to agreeBtn, pingBtn and popBtn.
     */
    private SceneSetVO sceneSetVO;
    /**
     * Created lazily by popBtn or pingContentBtn, whichever first runs while logged out, and then
     * reused by both.
     */
    private TextViewAlertDialog loginDialog;
    /**
     * CommentVO from the intent extra "CommentVO". Its sceneId selects the scene to load, and
     * after each load it is the default reply target handed to pingContentBtn.
     */
    private CommentVO vo;
    private LinearLayout footer;
    private EditText contentEdit;
    private Button sendBtn;
    private View cancelView;
    private View commLine;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // Must be non-null, because loadNewsDetailData reads its sceneId on every onStart.
        vo = (CommentVO) intent.getSerializableExtra("CommentVO");
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.news_detail);
        vol_back = (ImageView) getViewById(R.id.vol_back);
        titleTxt = (TextView) getViewById(R.id.vol_title);
        memberImg = (ImageView) getViewById(R.id.memberImg);
        memberNameTxt = (TextView) getViewById(R.id.memberNameTxt);
        content = (TextView) getViewById(R.id.contentTxt);
        gridView = (GridView) getViewById(R.id.gridView);
        timeTxt = (TextView) getViewById(R.id.timeTxt);
        delTxt = (TextView) getViewById(R.id.delTxt);
        popBtn = (ImageView) getViewById(R.id.popBtn);
        popLinear = (LinearLayout) getViewById(R.id.popLinear);
        agreeBtn = (TextView) getViewById(R.id.agreeBtn);
        pingBtn = (TextView) getViewById(R.id.pingBtn);
        agreeUsers = (TextView) getViewById(R.id.agreeUsers);
        pingLinear = (LinearLayout) getViewById(R.id.pingLinear);
        commLinear = (LinearLayout) getViewById(R.id.commLinear);
        footer = (LinearLayout) getViewById(R.id.footer);
        contentEdit = (EditText) getViewById(R.id.contentEdit);
        commLine = getViewById(R.id.commLine);
        sendBtn = (Button) getViewById(R.id.sendBtn);
        cancelView = getViewById(R.id.cancelView);
    }

    @Override
    protected void setListener() {
        vol_back.setOnClickListener(this);
        popBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
        pingBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);

        //注意，点击事件都会生效
        cancelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //隐藏底部布局
                if (footer.isShown()) {
                    footer.setVisibility(View.GONE);
                    //隐藏键盘
                    VolunteerApplication.hideInput(NewsDetailActivity.this);
                }
                return false;
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        // The same BitmapUtils instance is later handed to DialyImgAdapter, so these default
        // images apply to the grid pictures as well as to the avatar.
        bitmapUtils = new BitmapUtils(this);
        //加载图片前默认图片
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_demo);
        //图片加载失败显示
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_demo);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);//设置图片压缩类型

        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("消息详情");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The load runs in onStart rather than once at creation, so returning from another screen,
        // such as login or the image pager, refetches the scene and redraws every section.
        loadNewsDetailData();

    }

    private void loadNewsDetailData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sceneId",String.valueOf(vo.getSceneId()));
        params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
        new MyHttpUtils().send(HttpRequest.HttpMethod.POST, "https://volunteer.example/services/scene-detail.action",
				params,new RequestCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				HashMap<Object, Object> map = null;
				// A JSON parse error leaves map null. The method then returns without a toast, and
				// the screen keeps its previous content.
				try {
					map = XUtilsUtil.getNewsDetail(responseInfo.result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
                System.out.println("=======responseInfo.result======" + responseInfo.result);
				if (map == null) {
					return;
				}
                ResultVO resultVO = (ResultVO) map.get("result");
                int code = resultVO.getCode();
                String desc = resultVO.getDesc();

                // Code 1 means success. Any other code shows the server's desc text as a toast.
                if (code == 1) {
                    sceneSetVO = (SceneSetVO) map.get("asVO");
                    bitmapUtils.display(memberImg,sceneSetVO.getHeadimg());
                    memberNameTxt.setText(sceneSetVO.getRealName());
                    content.setText(sceneSetVO.getContent());
                    timeTxt.setText(" "+DateUtil.getDifferenceFrom2Date(sceneSetVO.getCreateTime(), TimeRead.getDate()));
                    // imgm holds image urls separated by semicolons: "a.jpg;b.jpg" gives two grid
                    // cells. A null or empty value gives zero cells rather than one empty entry.
                    String[] imgs = TextUtils.isEmpty(sceneSetVO.getImgm()) ? new String[0] : sceneSetVO.getImgm().split(";");
                    // mList is a modifiable copy of the same urls and is sent to
                    // ImagePagerActivity with the tapped position as image_index, so tapping the
                    // second cell sends index 1.
                    final List<String> mList = new ArrayList<>();
                    mList.addAll(Arrays.asList(imgs));

                    final DialyImgAdapter mImageAdapter = new DialyImgAdapter(NewsDetailActivity.this,imgs,bitmapUtils);
                    gridView.setAdapter(mImageAdapter);
                    gridView.setNumColumns(3);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(NewsDetailActivity.this, ImagePagerActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("type", 1);//类型为多张
                            intent.putExtra("images", (ArrayList<String>) mList);
                            intent.putExtra("image_index", position);
                            startActivity(intent);
                        }
                    });
                    //是否显示评论区域
                    if ( (sceneSetVO.getAgreenName() == null || "".equals(sceneSetVO.getAgreenName()) ) && sceneSetVO.getList().isEmpty() ) {
                        commLinear.setVisibility(View.GONE);
                    } else {
                        commLinear.setVisibility(View.VISIBLE);

                        if ( (sceneSetVO.getAgreenName() != null && !"".equals(sceneSetVO.getAgreenName()) ) && sceneSetVO.getList().isEmpty() ) {
                            agreeUsers.setVisibility(View.VISIBLE);
                            pingLinear.setVisibility(View.GONE);
                            commLine.setVisibility(View.GONE);
                        } else if ( (sceneSetVO.getAgreenName() == null || "".equals(sceneSetVO.getAgreenName()) ) && !sceneSetVO.getList().isEmpty() ){
                            agreeUsers.setVisibility(View.GONE);
                            pingLinear.setVisibility(View.VISIBLE);
                            commLine.setVisibility(View.GONE);
                        } else {
                            agreeUsers.setVisibility(View.VISIBLE);
                            pingLinear.setVisibility(View.VISIBLE);
                            commLine.setVisibility(View.VISIBLE);
                        }

                        //点赞界面逻辑
                        if (sceneSetVO.getAgreenName() != null && !"".equals(sceneSetVO.getAgreenName())) {
                            // Each name from Util.getAgreeName is wrapped in an accent-colored
                            // font tag, and the names are joined with black commas. For names A
                            // and B the text becomes <html><font color="#2BD0E6">A</font><font
                            // color="#000000">,</font><font color="#2BD0E6">B</font></html>.
                            String[] array = Util.getAgreeName(sceneSetVO.getAgreenName());
                            String ret = null;
                            for (int i=0;i<array.length;i++) {
                                if (i == 0) {
                                    ret = "<font color=\"#2BD0E6\">" + array[i] + "</font>";
                                } else {
                                    ret += "<font color=\"#000000\">,</font>" + "<font color=\"#2BD0E6\">" + array[i] + "</font>";
                                }

                            }
                            ret = "<html>" +ret+ "</html>";
                            agreeUsers.setText(Html.fromHtml(ret));
                        }

                        //评论界面逻辑
                        if (!sceneSetVO.getList().isEmpty()) {
                            List<CommentVO> list = sceneSetVO.getList();
                            // Old rows are cleared first because this runs on every load; without
                            // it, each onStart would append the same comments again.
                            pingLinear.removeAllViews();

                            refeshPingLun(list);
                        }
                        //pop是否显示
                        if (sceneSetVO.isPopShow()) {
                            popLinear.setVisibility(View.VISIBLE);
                        } else {
                            popLinear.setVisibility(View.GONE);
                        }

                        // After every successful load that shows the comment area, the reply
                        // footer opens with the intent's CommentVO as the target and its author's
                        // name in the hint. When the user is not logged in, the login dialog
                        // appears instead.
                        pingContentBtn(sceneSetVO, vo);

                    }

                } else {
                    showToast( desc , true);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showToast( getResources().getString(R.string.netException) , true);
            }
        });
    }

    /**
     * Inflates one TextView per comment from the commtextview layout and appends it to pingLinear
     * in list order, so callers clear pingLinear first. isReplay 0 renders "name:content" and
     * isReplay 1 renders "name回复toName:content", with names in the accent color; any other value
     * leaves the row text empty. Tapping a row calls pingContentBtn to reply to that comment.
     */
    private void refeshPingLun(List<CommentVO> list) {
        for (int i=0;i<list.size();i++) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.commtextview, null);
            final CommentVO comm = list.get(i);
            String commText = "";
            if (comm.getIsReplay() == 0) {
                commText = "<html>" + " <font color=\"#2BD0E6\">" + comm.getRealName() + "</font>" + "<font color=\"#000000\">" + ":" +comm.getContent() + "</font></html>";

            } else if (comm.getIsReplay() == 1) {
                commText = "<html>" + " <font color=\"#2BD0E6\">" + comm.getRealName() + "</font>" + "<font color=\"#000000\">" + "回复" +"</font>"
                        + "<font color=\"#2BD0E6\">"  + comm.getToName()
                        +"</font>" + "<font color=\"#000000\">" + ":" +comm.getContent() + "</font></html>";
            }
            textView.setText(Html.fromHtml(commText));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pingContentBtn(sceneSetVO, comm);
                }
            });
            pingLinear.addView(textView);
        }
    }

    /**
     * Reply target state. pingBtn writes currentScene and commType 0; pingContentBtn writes
     * currentScene, currentComm and commType 1. The send button reads all three. pingBtn leaves
     * currentComm unchanged, and sendComment does not read it when the type is 0.
     */
    private SceneSetVO currentScene;
    private CommentVO currentComm;
    private int commType = 0;
    /**
     * Posts the current text of contentEdit as a comment on currentScene. commentType 0 sends
     * commentID 0 for a new comment; any other value sends the id of vo, the comment being replied
     * to, so replying to a comment whose id is 42 sends commentID=42.
     */
    private void sendComment(final SceneSetVO currentScene, final CommentVO vo, int commentType) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sceneId",String.valueOf(currentScene.getSceneId()));
        params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
        params.addQueryStringParameter("content", contentEdit.getText().toString());
//        commentID：评论时为0，回复评论时为被回复评论的id
        if (commentType == 0) {
            params.addQueryStringParameter("commentID", String.valueOf(0));
        } else {
            params.addQueryStringParameter("commentID", String.valueOf(vo.getId()));
        }

        new MyHttpUtils().send(HttpRequest.HttpMethod.POST, "https://volunteer.example/services/scene-comment.action",
				params,new RequestCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				HashMap<Object, Object> map = null;
				try {
					map = XUtilsUtil.getSceneComment(responseInfo.result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (map == null) {
					return;
				}
                ResultVO resultVO = (ResultVO) map.get("result");
                int code = resultVO.getCode();
                String desc = resultVO.getDesc();
                // Here code 0 is the failure value, unlike the detail request, where 1 means
                // success. Any non-zero code is treated as a posted comment.
                if (code == 0) {
                    showToast( desc , true);
                } else {
                    contentEdit.setText("");
                    //隐藏底部布局
                    if (footer.isShown()) {
                        footer.setVisibility(View.GONE);
                        //隐藏键盘
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(NewsDetailActivity.this.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }

                    // The comment returned by the server is appended to the scene's own list and
                    // the whole list is redrawn without reloading the detail. Both containers are
                    // forced visible in case this is the first comment.
                    CommentVO comment = (CommentVO) map.get("comment");
                    List<CommentVO> list = currentScene.getList();
                    list.add(comment);
                    commLinear.setVisibility(View.VISIBLE);
                    pingLinear.setVisibility(View.VISIBLE);
                    pingLinear.removeAllViews();
                    refeshPingLun(list);
                }


            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showToast( getResources().getString(R.string.netException) , true);
            }
        });
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.vol_back:
				//直接将键盘隐藏掉
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = NewsDetailActivity.this.getCurrentFocus();
				// The window token comes from the focused view, so the keyboard is closed only
				// when some view has focus.
				if (focus != null) {
					imm.hideSoftInputFromWindow(focus.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				finish();
				break;
			case R.id.agreeBtn:
				agreeBtn(sceneSetVO);
				break;
			case R.id.pingBtn:
				pingBtn(sceneSetVO);
				break;
			// An empty field does nothing. Otherwise the send uses the target recorded by the last
			// pingBtn or pingContentBtn call, so one of them must have run first or currentScene
			// is null.
			case R.id.sendBtn:
				// 如果为空
				if (TextUtils.isEmpty(contentEdit.getText())) {

					return;
				} else {// 发送评论
					sendComment(currentScene,currentComm,commType);
				}
				break;
			case R.id.popBtn:
				popBtn(sceneSetVO);
				break;

			default:
				break;

		}
	}

	/**
	 * When logged out, shows the login dialog: the left button dismisses it, and the right one
	 * dismisses it and opens LoginAndChooseActivity. When logged in, toggles the action panel
	 * through popShow. On opening, the agree button shows the cancel image if sceneSetVO's isAgree
	 * is 1 and the like image otherwise. A null vo does nothing.
	 */
	public void popBtn(SceneSetVO vo) {
        //判断是否登录
        if (!Util.getApp().isLogin()) {
            if (loginDialog == null) {
                loginDialog = new TextViewAlertDialog(NewsDetailActivity.this,
                        "登录后才能访问","取消","确定","确定登录吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialogLeftBtn://左按钮
                                loginDialog.dismiss();
                                break;
                            case R.id.dialogRightBtn://右按钮
                                loginDialog.dismiss();
                                //登陆

                               Intent intent = new Intent(NewsDetailActivity.this,
                                        LoginAndChooseActivity.class);
                                startActivity(intent);

                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            loginDialog.show();
        } else if (vo != null) {
            if (vo.isPopShow()) {
                popLinear.setVisibility(View.GONE);
                vo.setPopShow(false);
            } else {
                if (sceneSetVO.getIsAgree() == 1 ) {//赞过了
                    agreeBtn.setBackgroundResource(R.mipmap.btn_quxiao);

                } else {
                    agreeBtn.setBackgroundResource(R.mipmap.btn_zan);
                }
                popLinear.setVisibility(View.VISIBLE);
                vo.setPopShow(true);
            }
        }

	}

	public void agreeBtn(SceneSetVO vo) {
        // There is no login check on this path; the request is sent directly.
        agreeSet(vo);

	}
    /**
     * Sends type agreen when isAgree is 0 and cancel otherwise, so the same button likes or
     * unlikes depending on the state from the last load.
     */
    private void agreeSet(final SceneSetVO vo) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sceneId",String.valueOf(vo.getSceneId()));
        params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());

        if (vo.getIsAgree() == 0) {//type：点赞时，值为“agreen”，取消赞时，值为“cancel”
            params.addQueryStringParameter("type", "agreen");
        } else {
            params.addQueryStringParameter("type", "cancel");
        }


        new MyHttpUtils().send(HttpRequest.HttpMethod.POST, "https://volunteer.example/services/scene-agreen.action",
				params,new RequestCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultVO resultVO = null;
				try {
					resultVO = XUtilsUtil.getSceneAgree(responseInfo.result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (resultVO == null) {
					return;
				}
                // The popShow flag is cleared for every parsed response, whether the server
                // reports success or failure.
                vo.setPopShow(false);
                int code = resultVO.getCode();
                String desc = resultVO.getDesc();
                if (code == 0) {
                    showToast(desc, true);

                } else {
                    // On success the local like list is updated first. Liking appends the member's
                    // real name, so "A" becomes "A,B", or the name becomes "B" when there were
                    // none. Unliking removes the name through Util.removeName and then
                    // Util.removeDot. isAgree flips to match.
                    String agreenName = vo.getAgreenName();
                    if (vo.getIsAgree() == 1) {//取消
                        vo.setAgreenName(Util.removeDot(Util.removeName(agreenName, SPUtils.getMemberFromShared().getRealName())));
                        vo.setIsAgree(0);

                    } else {//赞
                        if (agreenName != null) {
                            vo.setAgreenName(agreenName+","+SPUtils.getMemberFromShared().getRealName());
                        } else {
                            vo.setAgreenName(SPUtils.getMemberFromShared().getRealName());
                        }
                        vo.setIsAgree(1);
                    }


                    // The full detail is then refetched, which replaces sceneSetVO with the
                    // server's copy and redraws every section.
                    loadNewsDetailData();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showToast(getResources().getString(R.string.netException), true);
            }
        });

    }
    /**
     * Starts a new top-level comment: sets currentScene and commType 0, closes the action panel,
     * shows the footer and gives contentEdit focus and the keyboard with the hint "评论". Keyboard
     * errors are caught and printed.
     */
    public void pingBtn(SceneSetVO currentScene) {
        this.currentScene = currentScene;
        commType = 0;
        currentScene.setPopShow(false);
        popLinear.setVisibility(View.GONE);
        footer.setVisibility(View.VISIBLE);
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        contentEdit.setHint("评论");
        try {
            InputMethodManager imm = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(contentEdit, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * When logged out, shows the shared login dialog. When logged in, records vo as the reply
     * target with commType 1 and opens the footer with "回复" plus vo's author name as the hint.
     * Unlike pingBtn, it clears only the popShow flag and leaves popLinear's visibility unchanged.
     */
    public void pingContentBtn(SceneSetVO currentScene, CommentVO vo) {
        if (!Util.getApp().isLogin()) {
            if (loginDialog == null) {
                loginDialog = new TextViewAlertDialog(NewsDetailActivity.this,
                        "登录后才能访问","取消","确定","确定登录吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialogLeftBtn://左按钮
                                loginDialog.dismiss();
                                break;
                            case R.id.dialogRightBtn://右按钮
                                loginDialog.dismiss();
                                //登陆
                                Intent intent = new Intent(NewsDetailActivity.this,
                                        LoginAndChooseActivity.class);
                                startActivity(intent);

                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            loginDialog.show();
        } else {
            this.currentScene = currentScene;
            this.currentComm = vo;
            commType = 1;
            currentScene.setPopShow(false);
            footer.setVisibility(View.VISIBLE);
            contentEdit.setFocusable(true);
            contentEdit.setFocusableInTouchMode(true);
            contentEdit.requestFocus();
            contentEdit.setHint("回复" + vo.getRealName());
            try {
                InputMethodManager imm = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(contentEdit, 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the raw, unsplit imgm string as imageUrl and starts ShowImageActivity with request
     * code 100.
     */
    public void showImage(SceneSetVO vo) {
        Intent intent=new Intent(NewsDetailActivity.this,ShowImageActivity.class);
        intent.putExtra("imageUrl", vo.getImgm());
        startActivityForResult(intent,100);
	}

	@Override
	public void getAccessNetSuccessData(String results, String caller) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page and session tracking is paired here and in onPause under the same page name,
		// so each visible period is reported for this screen.
		MobclickAgent.onPageStart("NewsDetailActivity");
		MobclickAgent.onResume(this);

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsDetailActivity");
		MobclickAgent.onPause(this);
	}
}
