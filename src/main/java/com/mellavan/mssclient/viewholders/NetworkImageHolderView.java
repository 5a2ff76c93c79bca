/*
 * Holds one banner page. createView builds a center-cropped ImageView, and UpdateUI loads the
 * item's image path into it through the Universal Image Loader singleton.
 */
package com.mellavan.mssclient.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.Holder;
import com.mellavan.mssclient.modal.BannerImageModal;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页广告栏的一页：网络图片
 */
public class NetworkImageHolderView implements Holder<BannerImageModal> {

    private ConvenientBanner banner;
    private ImageView imageView;

    public NetworkImageHolderView(ConvenientBanner banner) {
        this.banner = banner;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerImageModal data) {
        // UpdateUI draws into the view from the most recent createView call, so createView must
        // run first on this holder.
        ImageLoader.getInstance().displayImage(data.getImgPath(), imageView);
    }
}
