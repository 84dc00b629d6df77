package com.bravinix.volunteer.pu.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.bravinix.volunteer.pu.R;

/**
 * 下拉刷新布局：a SwipeRefreshLayout that sets the app's four refresh colours itself, so the
 * screens using it only attach their listener.
 */
public class SwipeLayout extends SwipeRefreshLayout {

    public SwipeLayout(Context context) {
        super(context);
        init();
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
    }
}
