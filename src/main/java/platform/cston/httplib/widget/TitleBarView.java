/*
 * Builds a title bar in code as a RelativeLayout with a back label pinned to the left and a title
 * label centred, both white on a fixed background colour. Only the title label is kept in a field,
 * so setTitle can change its text after construction. The back label passes taps to the hosting
 * Activity's onBackPressed.
 */
package platform.cston.httplib.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import platform.cston.httplib.common.util.UiUtil;

/**
 * 页面标题栏：返回和标题，由代码创建
 */
public class TitleBarView extends RelativeLayout {

    /**
     * Held so setTitle can reach the centred label later; the back label is never touched after
     * construction.
     */
    private final TextView titleView;

    public TitleBarView(final Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#2D8CF0"));
        // The 48 dp minimum is turned into pixels for the current density by UiUtil.dpToPx.
        setMinimumHeight(UiUtil.dpToPx(48));

        TextView backView = new TextView(context);
        backView.setText("返回");
        backView.setTextColor(Color.WHITE);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setPadding(UiUtil.dpToPx(12), 0, UiUtil.dpToPx(12), 0);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context may not be an Activity, for example an application context; in that
                // case the tap does nothing instead of failing a cast.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        // MATCH_PARENT height together with CENTER_VERTICAL gravity keeps the back text vertically
        // centred over the full bar height.
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(backView, backParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred against the whole bar, independent of the back label's width.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
