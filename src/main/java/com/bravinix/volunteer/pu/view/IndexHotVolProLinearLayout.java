/*
 * Binds one hot project row. It sets the name and organisation text, picks a raise or no-raise
 * icon from the money amount, fills a completion bar and percentage from finished time over total
 * time, and loads a square thumbnail through the caller's BitmapUtils. onFinishInflate must have
 * run first, because setData writes straight into the children it finds.
 */
package com.bravinix.volunteer.pu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.ProjectVO;
import com.bravinix.volunteer.pu.util.DensityUtil;

import java.text.NumberFormat;

/**
 * 首页热门公益项目条目 (layout index_project_item): logo, name, organisation, fund-raising icon
 * and completion, the same row ProjectListAdapter shows.
 */
public class IndexHotVolProLinearLayout extends LinearLayout {
    private ImageView logoImg, moneyImg;
    private TextView nameText, orgNameText, finishText;
    private ProgressBar finishProgressBar;

    public IndexHotVolProLinearLayout(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    public IndexHotVolProLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexHotVolProLinearLayout(Context context) {
        super(context);
    }

    /**
     * Children are found only after inflation, so setData needs an instance inflated from
     * index_project_item.
     */
    @Override
    protected void onFinishInflate() {
        // Views are looked up by id in the inflated layout; an id the layout lacks leaves that
        // field null, and setData would then fail on it.
        logoImg = (ImageView) findViewById(R.id.logoImg);
        nameText = (TextView) findViewById(R.id.nameText);
        orgNameText = (TextView) findViewById(R.id.orgNameText);
        moneyImg = (ImageView) findViewById(R.id.moneyImg);
        finishProgressBar = (ProgressBar) findViewById(R.id.finishProgressBar);
        finishText = (TextView) findViewById(R.id.finishText);
        super.onFinishInflate();
    }

    /**
     * The loader comes from the caller, so one configured BitmapUtils can serve every row of a
     * list.
     */
    public void setData(BitmapUtils bitmapUtils, ProjectVO vo) {
        nameText.setText(vo.getName());
        orgNameText.setText(vo.getOrgName());
        // 有募捐金额显示募捐图标
        if (vo.getMoney() > 0) {
            moneyImg.setImageResource(R.mipmap.icon_raise);
        } else {
            moneyImg.setImageResource(R.mipmap.icon_not_raise);
        }
        // 完成度 = 已完成时长 / 总时长, e.g. 30 of 120 shows 25 and "25%"
        float finishPer = 0f;
        // Zero finished time keeps 0% and skips the division, so a project with no hours shows an
        // empty bar.
        if (vo.getFinshTime() != 0f) {
            finishPer = (float) vo.getFinshTime() / (float) vo.getAllTime();
        }
        NumberFormat nf = NumberFormat.getPercentInstance();
        // Scaled by 100 and truncated: for 1 of 3 hours the progress is 33, and the percent text
        // also reads "33%".
        finishProgressBar.setProgress((int) (finishPer * 100));
        finishText.setText(nf.format(finishPer));

        // 按60dp请求缩略图
        bitmapUtils.display(logoImg, vo.getTypeIcon() + "?imageView2/2/w/" + DensityUtil.DipToPixels(getContext(), 60) + "/h/" + DensityUtil.DipToPixels(getContext(), 60));
    }
}
