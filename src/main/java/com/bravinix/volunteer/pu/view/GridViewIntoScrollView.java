/*
 * A GridView that measures itself tall enough to show every row, for use inside a scrolling
 * parent, where a grid would otherwise not expand.
 */
package com.bravinix.volunteer.pu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridViewIntoScrollView  extends GridView {
    public GridViewIntoScrollView(Context context,
                                  AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewIntoScrollView(Context context) {
        super(context);
    }

    public GridViewIntoScrollView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 让GridView在ScrollView中展开全部内容
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                                                          View.MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits in MeasureSpec's 30 size bits. With
        // AT_MOST the GridView reports the full height of all its rows instead of collapsing.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
