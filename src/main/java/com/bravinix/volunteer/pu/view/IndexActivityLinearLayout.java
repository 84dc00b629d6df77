/*
 * Binds one activity's name and dates into two text views found after inflation. setData renders
 * the name through Html.fromHtml, adding an inline image through VolunteerApplication.imageGetter
 * when the activity has scenes, and shows either a single day or a start-to-end range.
 */
package com.bravinix.volunteer.pu.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.util.StringUtils2;

public class IndexActivityLinearLayout extends LinearLayout {
    private TextView activityNameText, orgNameText;

    public IndexActivityLinearLayout(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
    }

    public IndexActivityLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexActivityLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // Views are looked up once inflation finishes. setData needs this layout to contain both
        // ids and to have been inflated, or the fields stay null.
        activityNameText = (TextView) findViewById(R.id.activityNameText);
        orgNameText = (TextView) findViewById(R.id.orgNameText);
        super.onFinishInflate();
    }

    /**
     * The name is escaped before Html.fromHtml, so markup in it shows as text. The start and end day
     * must be non-null.
     */
    public void setData(ActivityVO activityVO) {
        if (activityVO.getScenes() > 0) {
            // When getScenes() is positive, the escaped name is followed by an img tag whose src
            // goes to VolunteerApplication.imageGetter for the drawable. String.valueOf turns a
            // null name into the text "null" here.
            activityNameText.setText(Html.fromHtml(TextUtils.htmlEncode(String.valueOf(activityVO.getName())) + " <img src=\"2131624215\">", VolunteerApplication.imageGetter, null));
        } else {
            activityNameText.setText(Html.fromHtml(TextUtils.htmlEncode(activityVO.getName())));//设置活动名称
        }
        // When both trimmed days are equal and not empty, one day is shown as " start"; otherwise
        // the text is " start至end", keeping the leading space.
        if (!StringUtils2.isEmpty(activityVO.getStartDay().trim()) && activityVO.getStartDay().trim().equals(activityVO.getEndDay().trim())) {
            orgNameText.setText(" " + activityVO.getStartDay().trim());
        } else {
            orgNameText.setText(" " + activityVO.getStartDay().trim() + "至" + activityVO.getEndDay().trim());
        }
    }
}
