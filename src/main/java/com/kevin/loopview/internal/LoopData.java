// Stand-in for the LoopView banner library's LoopData (the library is not in the tree beside
// LoopImageView), written from this app's callers: the entries a banner shows.
package com.kevin.loopview.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播数据：the banner entries in display order.
 */
public class LoopData {

    private List<ItemData> items = new ArrayList<ItemData>();

    public List<ItemData> getItems() {
        return items;
    }

    public void setItems(List<ItemData> items) {
        this.items = items;
    }
}
