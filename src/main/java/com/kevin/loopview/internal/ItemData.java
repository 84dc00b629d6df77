// Stand-in for the LoopView banner library's ItemData (the library is not in the tree beside
// LoopImageView), written from this app's callers: one banner entry.
package com.kevin.loopview.internal;

import java.io.Serializable;

/**
 * One banner entry. The app builds it from an AdsVO as (id, image url, link, description, "ad",
 * link type) and reads back the image url and the link.
 */
public class ItemData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String imgUrl;
    private String link;
    private String descText;
    private String type;
    private String linkType;

    public ItemData(String id, String imgUrl, String link, String descText, String type, String linkType) {
        this.id = id;
        this.imgUrl = imgUrl;
        this.link = link;
        this.descText = descText;
        this.type = type;
        this.linkType = linkType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }
}
