package com.callarex.qx.activity.review.bean.girl;

import java.io.Serializable;

/**
 * One picture of the picture tab; passed whole to GirlInfoActivity as a Serializable extra.
 */
public class GirlBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
