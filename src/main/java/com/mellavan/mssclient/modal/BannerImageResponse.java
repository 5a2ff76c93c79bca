/*
 * Wraps a list of banner slides that starts empty rather than null, though the setter may replace
 * it with null.
 */
package com.mellavan.mssclient.modal;

import java.util.ArrayList;
import java.util.List;

public class BannerImageResponse {

    private List<BannerImageModal> listImageUrls = new ArrayList<>();

    public List<BannerImageModal> getListImageUrls() {
        return listImageUrls;
    }

    public void setListImageUrls(List<BannerImageModal> listImageUrls) {
        this.listImageUrls = listImageUrls;
    }
}
