/*
 * Converts dp to pixels with a cached screen density and decodes bitmaps from app assets.
 */
package platform.cston.httplib.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import platform.cston.httplib.Cston;

public final class UiUtil {

	/**
	 * dip 转换为 pixel
	 */
	private static float density = -1; 
    
    public static int dpToPx(float dp) { 
        if(density <= 0){
        	density = Cston.app().getResources().getDisplayMetrics().density;
        }
        // Adds 0.5 before truncating, e.g. 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
        return (int)(density * dp + 0.5f); 
    }
	
	/** 根据asset文件名加载图片 */
	public static Bitmap loadAssetBitmap(Context context, String assetsName) {
		AssetManager am = context.getResources().getAssets();
		Bitmap bitmap = null;
		try {
			InputStream is = am.open(assetsName);
			// Null on an IOException; decodeStream also returns null for undecodable data.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

}
