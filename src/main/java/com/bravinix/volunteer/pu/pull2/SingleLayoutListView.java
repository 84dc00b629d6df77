package com.bravinix.volunteer.pu.pull2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * A pull-down header (layout p2refresh_head) is the first header of the list; a footer (layout
 * p2refresh_foot) shows the text the caller sets with setFootContent and loads the next page when
 * tapped, or, with auto load-more on, when the list comes to rest at its end. Both are added as
 * not selectable, so they never reach the OnItemClickListener.
 * The list only reports: the caller ends each refresh with onRefreshComplete and each load with
 * onLoadMoreComplete, and decides the footer text.
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

    /** 手指移动距离与头部拉出距离之比 */
    private static final int RATIO = 3;

    // 头部状态
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    private View mHeadView;
    private TextView mHeadText;
    private ProgressBar mHeadProgress;
    private int mHeadHeight;
    private int mHeadState = DONE;

    private View mFootView;
    private View mFootLayout;
    private TextView mFootText;
    private ProgressBar mFootProgress;
    /** 最近一次设置的底部文字，加载结束后恢复显示 */
    private String mFootContent;
    private boolean mFootAdded;

    /** 正在加载更多 */
    private boolean mLoading;
    /** 本次手势是否从列表顶部开始记录 */
    private boolean mRecording;
    private int mStartY;
    private int mFirstItemIndex;

    private boolean mCanLoadMore = false;
    private boolean mAutoLoadMore = true;
    private boolean mMoveToFirstItemAfterRefresh = true;
    private boolean mDoRefreshOnUIChanged = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    public SingleLayoutListView(Context context) {
        super(context);
        init(context);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeadView = inflater.inflate(R.layout.p2refresh_head, null);
        mHeadText = (TextView) mHeadView.findViewById(R.id.p2refreshHeadText);
        mHeadProgress = (ProgressBar) mHeadView.findViewById(R.id.p2refreshHeadProgress);
        measureView(mHeadView);
        mHeadHeight = mHeadView.getMeasuredHeight();
        // 头部默认隐藏在列表顶部之上
        mHeadView.setPadding(0, -mHeadHeight, 0, 0);
        addHeaderView(mHeadView, null, false);

        mFootView = inflater.inflate(R.layout.p2refresh_foot, null);
        mFootLayout = mFootView.findViewById(R.id.p2refreshFootLayout);
        mFootText = (TextView) mFootView.findViewById(R.id.p2refreshFootText);
        mFootProgress = (ProgressBar) mFootView.findViewById(R.id.p2refreshFootProgress);
        mFootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doLoadMore();
            }
        });

        super.setOnScrollListener(this);
    }

    /**
     * Measures a view that has no parent yet, so the header height is known before the first
     * layout.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int childHeightSpec;
        if (p.height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 下拉刷新监听
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * 加载更多监听
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Without a refresh listener the header can't be pulled out.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Giving a load-more listener also turns load-more on, so the footer is shown.
     */
    public void setOnLoadListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        setCanLoadMore(true);
    }

    /**
     * true adds the footer under the last row, false removes it. Off until this is called or a
     * load-more listener is set.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
        if (canLoadMore && !mFootAdded) {
            addFooterView(mFootView, null, false);
            mFootAdded = true;
        } else if (!canLoadMore && mFootAdded) {
            removeFooterView(mFootView);
            mFootAdded = false;
        }
    }

    /**
     * true (the default) also loads more when a scroll comes to rest with the footer in view;
     * false leaves only the tap on the footer.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /**
     * true (the default) scrolls back to the first row when a refresh completes.
     */
    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
        mMoveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    /**
     * true starts a refresh each time the list changes size (its first layout included); off by
     * default, the callers start the first refresh with pull2RefreshManually.
     */
    public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
        mDoRefreshOnUIChanged = doRefreshOnUIChanged;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mDoRefreshOnUIChanged && mHeadState != REFRESHING) {
            post(new Runnable() {
                @Override
                public void run() {
                    pull2RefreshManually();
                }
            });
        }
    }

    /**
     * 主动下拉刷新：shows the refreshing header at the top and calls onRefresh at once, even when
     * a refresh is already running.
     */
    public void pull2RefreshManually() {
        setSelection(0);
        changeHeadState(REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /**
     * 刷新结束，隐藏头部
     */
    public void onRefreshComplete() {
        changeHeadState(DONE);
        if (mMoveToFirstItemAfterRefresh) {
            setSelection(0);
        }
    }

    /**
     * 加载更多结束：the footer shows again the last text given to setFootContent.
     */
    public void onLoadMoreComplete() {
        mLoading = false;
        mFootProgress.setVisibility(View.GONE);
        mFootText.setText(mFootContent);
    }

    /**
     * Sets the footer text. While a page is loading it is kept and shown once the load completes.
     */
    public void setFootContent(String content) {
        mFootContent = content;
        if (!mLoading) {
            mFootText.setText(content);
        }
    }

    /**
     * Sets the footer text and shows (true) or hides (false) the footer's content.
     */
    public void setFootContent2(String content, boolean show) {
        setFootContent(content);
        mFootLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts loading the next page, unless load-more is off, has no listener, or a load or a
     * refresh is running.
     */
    private void doLoadMore() {
        if (!mCanLoadMore || mLoadMoreListener == null || mLoading || mHeadState == REFRESHING) {
            return;
        }
        mLoading = true;
        mFootProgress.setVisibility(View.VISIBLE);
        mFootText.setText("正在加载...");
        mLoadMoreListener.onLoadMore();
    }

    private void changeHeadState(int state) {
        mHeadState = state;
        switch (state) {
            case PULL_TO_REFRESH:
                mHeadProgress.setVisibility(View.GONE);
                mHeadText.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                mHeadProgress.setVisibility(View.GONE);
                mHeadText.setText("松开刷新");
                break;
            case REFRESHING:
                mHeadProgress.setVisibility(View.VISIBLE);
                mHeadText.setText("正在刷新...");
                mHeadView.setPadding(0, 0, 0, 0);
                break;
            case DONE:
            default:
                mHeadProgress.setVisibility(View.GONE);
                mHeadText.setText("下拉刷新");
                mHeadView.setPadding(0, -mHeadHeight, 0, 0);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshListener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mFirstItemIndex == 0) {
                        mRecording = true;
                        mStartY = (int) ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int y = (int) ev.getY();
                    // 滑动到顶部后才开始记录
                    if (!mRecording && mFirstItemIndex == 0) {
                        mRecording = true;
                        mStartY = y;
                    }
                    if (mRecording && mHeadState != REFRESHING && !mLoading) {
                        int offset = (y - mStartY) / RATIO;
                        if (offset > 0) {
                            changeHeadState(offset >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                            mHeadView.setPadding(0, offset - mHeadHeight, 0, 0);
                            setSelection(0);
                        } else if (mHeadState != DONE) {
                            changeHeadState(DONE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 松开时拉出整个头部才刷新，否则收回
                    if (mHeadState == RELEASE_TO_REFRESH) {
                        changeHeadState(REFRESHING);
                        mRefreshListener.onRefresh();
                    } else if (mHeadState == PULL_TO_REFRESH) {
                        changeHeadState(DONE);
                    }
                    mRecording = false;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停止滚动且底部可见时自动加载更多
        if (scrollState == SCROLL_STATE_IDLE && mAutoLoadMore && mFootAdded
                && getLastVisiblePosition() == getCount() - 1) {
            doLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        mFirstItemIndex = firstVisibleItem;
    }
}
