// Stand-in for the Umeng share SDK's image to share: nothing is ever sent, so the bitmap or image
// URL it is made from and the title, thumbnail and target URL set on it are taken and not used.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String imageUrl) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(String thumb) {
    }

    public void setTargetUrl(String targetUrl) {
    }
}
