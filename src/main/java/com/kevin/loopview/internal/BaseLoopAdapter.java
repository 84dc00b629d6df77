// Stand-in for the LoopView banner library's BaseLoopAdapter (the library is not in the tree
// beside LoopImageView), written from this app's callers.
package com.kevin.loopview.internal;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter of a looping banner: it reports a very large page count so the pager can be
 * swiped on in both directions, and maps each page to entry (page % number of entries) of the
 * LoopData. Subclasses make the view of one entry; a tap on it goes to the OnItemClickListener
 * with the entry's position.
 */
public abstract class BaseLoopAdapter extends PagerAdapter {

    /** 页数上限, large enough to feel endless */
    private static final int MAX_PAGES = 100000;

    protected LoopData loopData;
    private OnItemClickListener onItemClickListener;

    /**
     * 轮播条目点击监听
     */
    public interface OnItemClickListener {
        /**
         * @param position  index of the entry in LoopData.getItems()
         * @param itemCount number of entries
         */
        void onItemClick(PagerAdapter adapter, View view, int position, int itemCount);
    }

    public BaseLoopAdapter(LoopData loopData) {
        this.loopData = loopData;
    }

    public void setLoopData(LoopData loopData) {
        this.loopData = loopData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 条目数
     */
    public int getItemCount() {
        return loopData.getItems().size();
    }

    /**
     * One entry loops as a single page; several give MAX_PAGES pages.
     */
    @Override
    public int getCount() {
        int count = getItemCount();
        return count <= 1 ? count : MAX_PAGES;
    }

    /**
     * 第一页，取在中间，保证能向左滑动, always a page of entry 0
     */
    public int getStartPage() {
        int count = getItemCount();
        if (count <= 1) {
            return 0;
        }
        int middle = MAX_PAGES / 2;
        return middle - middle % count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        final int position = page % getItemCount();
        View view = instantiateItemView(container, loopData.getItems().get(position), position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BaseLoopAdapter.this, v, position, getItemCount());
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int page, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt after setLoopData.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 创建一个条目的view
     */
    protected abstract View instantiateItemView(ViewGroup container, ItemData itemData, int position);
}
