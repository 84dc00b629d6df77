package com.bravinix.volunteer.pu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.OrganizationVO;
import com.bravinix.volunteer.pu.domain.VolunteerStarVO;
import com.bravinix.volunteer.pu.util.DensityUtil;

import java.util.Calendar;

/**
 * 发现页的志愿者之星 (layout volunteer_star_item, setData) and 志愿组织之星 (layout
 * volunteer_org_item, setOrgData) rows. The stars shown are this month's, so the month header
 * of the list rows is hidden and the texts name the current month.
 */
public class VolunteerStarLinearLayout extends LinearLayout {
    // volunteer_star_item
    private ImageView starImg;
    private TextView starNameTxt, starInfoTxt, starTimeTxt;
    private LinearLayout currentMonthMemLin;
    // volunteer_org_item
    private ImageView orgStarImg;
    private TextView orgStarNameTxt, orgStarInfoTxt, orgStarTimeTxt;
    private LinearLayout currentMonthOrgLin;

    private BitmapUtils bitmapUtils;

    public VolunteerStarLinearLayout(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
    }

    public VolunteerStarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VolunteerStarLinearLayout(Context context) {
        super(context);
    }

    /**
     * Only the ids of the inflated layout are found; the others stay null, so setData needs
     * volunteer_star_item and setOrgData volunteer_org_item.
     */
    @Override
    protected void onFinishInflate() {
        starImg = (ImageView) findViewById(R.id.starImg);
        starNameTxt = (TextView) findViewById(R.id.starNameTxt);
        starInfoTxt = (TextView) findViewById(R.id.starInfoTxt);
        starTimeTxt = (TextView) findViewById(R.id.starTimeTxt);
        currentMonthMemLin = (LinearLayout) findViewById(R.id.currentMonthMemLin);
        orgStarImg = (ImageView) findViewById(R.id.orgStarImg);
        orgStarNameTxt = (TextView) findViewById(R.id.orgStarNameTxt);
        orgStarInfoTxt = (TextView) findViewById(R.id.orgStarInfoTxt);
        orgStarTimeTxt = (TextView) findViewById(R.id.orgStarTimeTxt);
        currentMonthOrgLin = (LinearLayout) findViewById(R.id.currentMonthOrgLin);
        super.onFinishInflate();
    }

    /**
     * Each row loads its own image, with icon_115 while loading and on failure.
     */
    private BitmapUtils getBitmapUtils() {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(getContext());
            bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
            bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        }
        return bitmapUtils;
    }

    /**
     * 当前月份, e.g. 3 for March
     */
    private int currentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 志愿者之星
     */
    public void setData(VolunteerStarVO vo) {
        currentMonthMemLin.setVisibility(View.GONE);
        starNameTxt.setText(vo.getRealName());
        starInfoTxt.setText(currentMonth() + "月志愿者之星");
        starTimeTxt.setText(currentMonth() + "月");
        getBitmapUtils().display(starImg, vo.getHeadUrl());
    }

    /**
     * 志愿组织之星; the logo is requested at 80dp square.
     */
    public void setOrgData(OrganizationVO vo) {
        currentMonthOrgLin.setVisibility(View.GONE);
        orgStarNameTxt.setText(vo.getName());
        orgStarInfoTxt.setText(currentMonth() + "月志愿组织之星");
        orgStarTimeTxt.setText(currentMonth() + "月");
        getBitmapUtils().display(orgStarImg, vo.getLogo() + "?imageView2/1/w/" + DensityUtil.dip2px(getContext(), 80) + "/h/" + DensityUtil.dip2px(getContext(), 80));
    }
}
