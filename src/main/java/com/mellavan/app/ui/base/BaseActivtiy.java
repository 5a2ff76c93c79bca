/*
 * Base activity that gives each screen built on it shared network, progress-HUD, title-bar and
 * toast helpers. It registers itself with the activity stack and owns a NetWorkHelp, which reports
 * each request's outcome back through the ui* methods here; uiFinish closes the HUD that
 * showProgressHUD opened. The title-bar setters only work after setContentView(int) has found
 * R.id.actionbar. onResume and onPause keep the action bar's "car changed" flag in step: onResume
 * applies the default car, onPause sends the stored default object id to the server, and both
 * clear the flag. onDestroy cancels pending requests before removing the activity from the stack.
 */
package com.mellavan.app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mellavan.app.ActivityStack;
import com.mellavan.app.MyApplication;
import com.mellavan.app.manager.UMPushManager;
import com.mellavan.app.net.OFBaseBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.OFNetWorkThread;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.view.model.CToast;
import com.mellavan.app.ui.widget.IActionBarCarItem;
import com.mellavan.app.ui.widget.OFActionBar;
import com.mellavan.app.utils.DebugUtil;
import com.mellavan.carclient.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class BaseActivtiy extends FragmentActivity implements
        NetWorkHelpInterf, View.OnClickListener {

    /**
     * Taken from the runtime class, so each subclass logs under its own name.
     */
    public String TAG = getClass().getSimpleName();
    public OFActionBar mActionBar;
    /**
     * Created in onCreate; every network and HUD method below dereferences it, so none of them may
     * be called before onCreate.
     */
    NetWorkHelp mNetHelp;
    public DisplayImageOptions options;
    private boolean isTab = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed again in onDestroy, so the stack holds the activity from
        // creation until it is destroyed.
        ActivityStack.getActivityManager().addActivity(BaseActivtiy.this);
        // This activity is both the host for dialogs and the receiver of the result callbacks.
        mNetHelp = new NetWorkHelp(this, this);

        // The default car logo is shown while an image loads and when its URI is empty, and loaded
        // images are cached in memory and on disc.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default)
                .showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory()
                .cacheOnDisc().build();

        PushAgent.getInstance(this).onAppStart();
        // Logs whether push registration has completed, together with the current registration id.
        DebugUtil.error("push isRegistered:" + PushAgent.getInstance(this).isRegistered() + ",token:"
                + PushAgent.getInstance(this).getRegistrationId());
        UMPushManager.start(this, new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String registrationId) {
                System.out.println("push get token===" + registrationId);
            }
        });
        // Sends the current MyApplication.userId, with an empty last argument, each time an
        // activity of this type is created.
        UMPushManager.registerToServier(this, MyApplication.userId, "");

    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // mActionBar is non-null only when the layout given to setContentView(int) contains
        // R.id.actionbar.
        if (mActionBar != null) {
            if (this instanceof IActionBarCarItem) {
                mActionBar.setCarBtnIcon();
            }
            // A pending car change pushes the default car into the bar's car-item callback,
            // skipped when there is no default car. The flag is then cleared so the next resume
            // does not apply it again.
            if (mActionBar.isCarHasChange()) {
                if (MyApplication.getDefaultCar() != null) {
                    mActionBar.getIAcitonBarCarItem().actionCarItem(MyApplication.getDefaultCar());
                }
                mActionBar.setCarHasChange(false);
            }

        }
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (mActionBar != null) {
            // Only car-item screens with a changed car post setDefaultServiceObj with the stored
            // defaultPrivObjId. The reply is parsed as OFBaseBean and routed to uiSuccess or
            // uiError like any other request.
            if (this instanceof IActionBarCarItem&&mActionBar.isCarHasChange()) {
                mNetHelp.netPost("setDefaultServiceObj",
                        PackagePostData.setDefaultServiceObj(MyApplication
                                .getPref().defaultPrivObjId),
                        OFBaseBean.class);
            }
           // The flag is cleared for every screen with an action bar, including ones that sent
           // nothing, so onResume after returning does not reapply the car.
           mActionBar.setCarHasChange(false);
        }

    }

    protected void onDestroy() {
        // Requests are cancelled first so that no callback reaches this activity while it is being
        // torn down.
        mNetHelp.onDestroy();
        if (mActionBar != null) {
            mActionBar.unregisterCarReceiver();
        }
        ActivityStack.getActivityManager().finishActivity(BaseActivtiy.this);
        super.onDestroy();
    }

    /**
     * Cancels every running request thread whose name equals threadName.
     */
    public void cancelNet(String threadName) {
        mNetHelp.cancelwhichNet(threadName);
    }

    /**
     * Resolves the title resource to text, then opens a HUD bound to threadName; if the user
     * cancels the HUD, that request is cancelled.
     */
    public void showProgressHUD(int titleResid, String threadName) {
        mNetHelp.showProgressHUD(getResources().getText(titleResid).toString(),
                threadName);
    }


    public void showProgressHUD(String threadName) {
        mNetHelp.showProgressHUD(
                "", threadName);
    }

    public void showProgressHUD(String title, String threadName) {
        mNetHelp.showProgressHUD(title, threadName);
    }

    /**
     * Closes the current HUD and does nothing when none is shown; uiFinish calls this after every
     * request.
     */
    public void dissmisProgressHUD() {
        mNetHelp.dismissHud();
    }

    public void netPost(String netName, String params,
                        Class<?> beanType) {
        mNetHelp.netPost(netName, params, beanType);
    }

    public void netPost(String netName, String url, String params,
                        Class<?> beanType) {
        mNetHelp.netPost(netName, url, params, beanType);
    }

    /**
     * Sends to MyApplication.APP_URL instead of a caller-given URL.
     */
    public void netPost(String netName, String params,
                        Class<?> beanType, Object object) {
        mNetHelp.netPost(netName, MyApplication.APP_URL, params, beanType,
                object);
    }

    public void netPost(String netName, String url, String params,
                        Class<?> beanType, OFNetWorkThread.NetProcessor netProcessor) {
        mNetHelp.netPost(netName, url, params, beanType,
                netProcessor);
    }

    public void netPost(String netName, String url, String params,
                        Class<?> beanType, final Object object) {
        mNetHelp.netPost(netName, url, params, beanType,
                object);
    }

    public void netPost(String falg, String netName, String url, String params,
                        Class<?> beanType, final Object object) {
        mNetHelp.netPost(falg, netName, url, params, beanType, object);
    }

    public void netGet(String netName, String url, Class<?> beanTypet) {
        mNetHelp.netGet(netName, url, beanTypet);
    }


    /**
     * Only the layout-id form is overridden. After inflation it looks up R.id.actionbar; if it is
     * present, the bar gets a back button that calls onBackPressed and shows its car area. Layouts
     * without that id leave mActionBar null, and the action-bar setters below then do nothing.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mActionBar = (OFActionBar) this.findViewById(R.id.actionbar);
        if (mActionBar != null) {
            setLeftBack();
            mActionBar.showCar(null);
        }
    }

    public void setTitles(int resid) {
        if (mActionBar != null) {
            mActionBar.setTitles(resid);
        }
    }

    public void setTitles(String title) {
        if (mActionBar != null) {
            mActionBar.setTitles(title);
        }
    }


    public void setLeftBack() {
        setLeftBtn(R.drawable.cxz_common_navi_button_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivtiy.this.onBackPressed();
            }
        });
    }

    public void setTitleBarCenterText(int resId) {
        setTitleBarCenterText(getString(resId));
    }

    /**
     * The layout must contain tv_titlebar_center; otherwise findViewById returns null and setText
     * throws NullPointerException.
     */
    public void setTitleBarCenterText(String text) {
        TextView title_bar_text = (TextView) this.findViewById(R.id.tv_titlebar_center);
        title_bar_text.setText(text);

    }

    public void setTitleBarRightText(int resId) {
        setTitleBarRightText(getString(resId));
    }

    /**
     * Both the container and the text view are made visible, because setTitlebarRightImage(-1) may
     * have hidden the container.
     */
    public void setTitleBarRightText(String text) {
        RelativeLayout layout_titlebar_right = (RelativeLayout) this.findViewById(R.id.layout_titlebar_right);
        TextView text_right = (TextView) this.findViewById(R.id.tv_titlebar_right);
        layout_titlebar_right.setVisibility(View.VISIBLE);
        text_right.setVisibility(View.VISIBLE);
        text_right.setText(text);
    }

    public void setTitleBarRightText(String text, int colorId) {
        RelativeLayout layout_titlebar_right = (RelativeLayout) this.findViewById(R.id.layout_titlebar_right);
        TextView text_right = (TextView) this.findViewById(R.id.tv_titlebar_right);
        layout_titlebar_right.setVisibility(View.VISIBLE);
        text_right.setVisibility(View.VISIBLE);
        text_right.setText(text);
        // colorId is a color resource id, resolved through resources, not a raw color value.
        text_right.setTextColor(getResources().getColor(colorId));
    }

    public void setTitlebarRightImage(int resId) {
        // 标题栏右侧
        RelativeLayout layout_titlebar_right = (RelativeLayout) this.findViewById(R.id.layout_titlebar_right);
        ImageView btn_title_right_image = (ImageView) this.findViewById(R.id.iv_titlebar_right);
        // -1 hides both the image and its container; any other value is used as a drawable id.
        if (resId == -1) {
            //隐藏
            btn_title_right_image.setVisibility(View.GONE);
            layout_titlebar_right.setVisibility(View.GONE);
        } else {
            layout_titlebar_right.setVisibility(View.VISIBLE);
            btn_title_right_image.setVisibility(View.VISIBLE);
            btn_title_right_image.setImageResource(resId);
        }
    }

    /**
     * Text takes precedence: any textId other than -1 shows text and ignores drawId. For example
     * (-1, R.drawable.x) shows the image, and (-1, -1) shows nothing new but still attaches the
     * listener. Clicks go to onClick, which is empty here, so subclasses override it to react.
     */
    protected void enableRightButton(int textId, int drawId) {
        if (textId != -1) {
            setTitleBarRightText(textId);
        } else if (drawId != -1) {
            setTitlebarRightImage(drawId);
        }
        findViewById(R.id.layout_titlebar_right).setOnClickListener(this);
    }

    /**
     * Clicks on this icon go to onClick rather than onBackPressed, unlike the button installed by
     * setLeftBack.
     */
    protected void enableBackIcon() {
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);

    }

    public void setTitlebarLeftImage(int resId) {
        // 标题栏左侧
        ImageView btn_title_left_image = (ImageView) this.findViewById(R.id.iv_titlebar_left);
        RelativeLayout layout_titlebar_left = (RelativeLayout) this.findViewById(R.id.layout_titlebar_left);
        if (resId == -1) {
            //隐藏
            layout_titlebar_left.setVisibility(View.GONE);
            btn_title_left_image.setVisibility(View.GONE);
        } else {
            layout_titlebar_left.setVisibility(View.VISIBLE);
            btn_title_left_image.setVisibility(View.VISIBLE);
            btn_title_left_image.setImageResource(resId);
        }
    }

    protected void startActivity(final Class<? extends Activity> clz) {
        final Intent intent = new Intent(this, clz);
        startActivity(intent);
    }

    public void setLeftBtn(int resid, View.OnClickListener l) {
        if (mActionBar != null) {
            mActionBar.setLeftBtn(resid, l);
        }
    }

    public void setRightImageBtn(View.OnClickListener l) {
        if (mActionBar != null) {
            mActionBar.setRightImageBtn(l);
        }
    }

    public void setRightImageBtn(int resId, View.OnClickListener l) {
        if (mActionBar != null) {
            mActionBar.setRightImageBtn(resId, l);
        }
    }

    public void setRightBtn(int resid, View.OnClickListener l) {
        if (mActionBar != null) {
            mActionBar.setRightBtn(resid, l);
        }
    }

    public void setRightBtn(String text, View.OnClickListener l) {
        if (mActionBar != null) {
            mActionBar.setRightBtn(text, l);
        }
    }


    /**
     * Empty here; subclasses override it to handle replies whose result code is 0.
     */
    public void uiSuccess(OFNetMessage msg) {

    }

    /**
     * Shows the server's resultNote from the reply form that was set: the parsed bean when
     * present, otherwise the raw rjson. This is the same choice NetWorkHelp made when it
     * classified the reply as an error.
     */
    public void uiError(OFNetMessage msg) {
        if (msg.responsebean != null) {
            Toast.makeText(BaseActivtiy.this,
                    msg.responsebean.resultNote, Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(BaseActivtiy.this, msg.rjson.resultNote,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A failure carries no usable reply, so the errors text is shown in a toast and logged.
     */
    public void uiFailure(OFNetMessage msg) {
        Toast.makeText(BaseActivtiy.this, msg.errors, Toast.LENGTH_SHORT)
                .show();
        Log.d("BaseActivity", "uiFailure:" + msg.errors);
    }

    public void uiFinish(OFNetMessage msg) {
        dissmisProgressHUD();
    }

    /**
     * Called when the user cancels the HUD, just before the matching request is cancelled; empty
     * here.
     */
    @Override
    public void InterruptNet(String threadName) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Posts to the UI thread, so it can be called from worker threads.
     */
    public void showToast(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CToast.getInstance().show(BaseActivtiy.this, content);
            }
        });
    }


    /**
     * Unchecked cast whose type is inferred from the caller's assignment. A mismatched type throws
     * ClassCastException at that assignment, and the result is null when the id is not found.
     */
    protected <E extends View> E findView(int id){
        return (E) findViewById(id);
    }



    /**
     * A NullPointerException, for example from a null v, is swallowed, so this call never throws
     * for that case.
     */
    public void hideKeyboard(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
        }

    }

}
