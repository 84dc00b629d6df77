package com.bravinix.volunteer.pu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.JobVO;

/**
 * 服务基地详情的条目：实名求助 rows (layout service_base_needs_item, setJobData: nameText and
 * needsText) and 服务活动 rows (layout base_activity_item, setActivityVOData: actNameTxt and
 * actTimeTextView).
 */
public class ServiceBaseDetailLinearLayout extends LinearLayout {
    private TextView nameText, needsText;
    private TextView actNameTxt, actTimeTextView;

    public ServiceBaseDetailLinearLayout(Context context, AttributeSet attrs,
                                         int defStyle) {
        super(context, attrs, defStyle);
    }

    public ServiceBaseDetailLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceBaseDetailLinearLayout(Context context) {
        super(context);
    }

    /**
     * Only the ids of the inflated layout are found; the others stay null.
     */
    @Override
    protected void onFinishInflate() {
        nameText = (TextView) findViewById(R.id.nameText);
        needsText = (TextView) findViewById(R.id.needsText);
        actNameTxt = (TextView) findViewById(R.id.actNameTxt);
        actTimeTextView = (TextView) findViewById(R.id.actTimeTextView);
        super.onFinishInflate();
    }

    /**
     * 实名求助：名称和需求
     */
    public void setJobData(JobVO vo) {
        nameText.setText(vo.getName());
        needsText.setText(vo.getNeeds());
    }

    /**
     * 服务活动：名称和日期. One day is shown when start and end are equal, otherwise
     * "start至end"; both days must be non-null.
     */
    public void setActivityVOData(ActivityVO vo) {
        actNameTxt.setText(vo.getName());
        if (vo.getStartDay().trim().equals(vo.getEndDay().trim())) {
            actTimeTextView.setText(vo.getStartDay().trim());
        } else {
            actTimeTextView.setText(vo.getStartDay().trim() + "至" + vo.getEndDay().trim());
        }
    }
}
