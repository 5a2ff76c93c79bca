/*
 * Shows a photo fragment for one accident type at a time, below a title bar whose center text
 * opens and closes a drop-down menu of six accident types. onCreate inflates the layout, and
 * initViews shows the crash fragment and looks up the menu items. initStatus sets the title text,
 * the arrow icon and the back button, and initClick wires up the title and the menu. Choosing a
 * menu item hides the menu, sets the title and has selectFragment swap a cached fragment into the
 * shared container. initViews must run before initClick, because the menu listener is attached to
 * the views that initViews finds.
 */
package com.mellavan.mssclient.carlife.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.carlife.fragment.AccidentPhotoFragment;

public class AccidentPhotoActivity extends BaseActivity {
    /**
     * Drop-down panel of accident types. Its visibility is the only record of whether the menu is
     * open: the title listener reads it to decide between opening and closing, and the menu
     * listener sets it to GONE.
     */
    private View topMenu;

    private View crashAccident, lineAccident, retrogradeAccident,
            obstrcleAccident, upDownAccient, otherAccident;

    private FragmentManager mFragmentManager;

    /**
     * One fragment per accident type. selectFragment creates each on first use and reuses it after
     * that, so returning to a type shows the same instance. crashFragment is created up front in
     * initViews.
     */
    private AccidentPhotoFragment crashFragment, lineFragment,
            retrogradeFagment, obstacleFragment, upDowmFragment, otherFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accident_photo);
        initViews();
        initStatus();
        initClick();
    }

    private void initClick() {
        setTitleListener();
        setMenuListener();
    }

    private void initViews() {

        mFragmentManager = getSupportFragmentManager();

        crashFragment = AccidentPhotoFragment.getFragment(AccidentPhotoFragment.CRASH_ACCIDENT_TYPE);
        // Fills the container at start-up so it is not empty before the user picks anything. This
        // matches the crash-accident title that initStatus puts on the title bar.
        mFragmentManager.beginTransaction()
                .replace(R.id.accident_fragment_continer, crashFragment).commit();

        topMenu = findViewById(R.id.top_menu);

        crashAccident = findViewById(R.id.crash_accident);
        lineAccident = findViewById(R.id.line_accident);
        retrogradeAccident = findViewById(R.id.retrograde_accident);
        obstrcleAccident = findViewById(R.id.obstacle_accident);
        upDownAccient = findViewById(R.id.up_down_accident);
        otherAccident = findViewById(R.id.other_accident);


    }

    private void setMenuListener() {
        View.OnClickListener menuClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu is hidden at once, with no animation, before the switch runs, so a
                // click with an unmatched id still closes it.
                topMenu.setVisibility(View.GONE);
                switch (v.getId()) {
                    case R.id.crash_accident:
                        setTitleBarCenterText("追尾事故");
                        selectFragment(0);
                        break;
                    case R.id.line_accident:
                        setTitleBarCenterText("并线事故");
                        selectFragment(1);
                        break;
                    case R.id.obstacle_accident:
                        setTitleBarCenterText("有障碍物事故");
                        selectFragment(3);
                        break;
                    case R.id.other_accident:
                        setTitleBarCenterText("其他事故");
                        selectFragment(5);
                        break;
                    case R.id.retrograde_accident:
                        setTitleBarCenterText("逆行事故");
                        selectFragment(2);
                        break;
                    case R.id.up_down_accident:
                        setTitleBarCenterText("上下坡事故");
                        selectFragment(4);
                        break;
                    default:
                        break;
                }
            }
        };
        crashAccident.setOnClickListener(menuClickListener);
        lineAccident.setOnClickListener(menuClickListener);
        retrogradeAccident.setOnClickListener(menuClickListener);
        obstrcleAccident.setOnClickListener(menuClickListener);
        upDownAccient.setOnClickListener(menuClickListener);
        otherAccident.setOnClickListener(menuClickListener);
    }

    /**
     * 点击标题展开或收起事故类型菜单
     */
    private void setTitleListener() {
        findViewById(R.id.tv_titlebar_center).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancels any open animation still running so it does not keep playing
                        // once the view's state flips. Open or closed is decided from visibility
                        // alone.
                        Animation mAnimation = topMenu.getAnimation();
                        if (mAnimation != null) {
                            mAnimation.cancel();

                        }
                        if (topMenu.getVisibility() == View.GONE) {
                            AlphaAnimation aAnim = new AlphaAnimation(0, 1);
                            aAnim.setDuration(600);

                            // The menu slides down from one of its own heights above (Y from -1.0
                            // to 0.0 relative to itself) while fading in from alpha 0 to 1, both
                            // over 600 ms. The overshoot tension of 0.8 makes it pass its resting
                            // place slightly and then settle.
                            TranslateAnimation tAnim = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, -1.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f);
                            tAnim.setDuration(600);
                            tAnim.setInterpolator(new OvershootInterpolator(
                                    0.8f));
                            // false means each child keeps its own interpolator, so the overshoot
                            // applies only to the slide and the fade keeps its default timing.
                            AnimationSet mAnimationSet = new AnimationSet(false);
                            mAnimationSet.addAnimation(aAnim);
                            mAnimationSet.addAnimation(tAnim);
                            topMenu.startAnimation(mAnimationSet);
                            // Made visible right after the animation starts so the animation can
                            // be seen. Closing at the else branch is instant, with no animation.
                            topMenu.setVisibility(View.VISIBLE);

                        } else {
                            topMenu.setVisibility(View.GONE);
                        }
                    }

                });
    }

    /**
     * Looks up the cached fragment for index 0 to 5, creating it on first use with getFragment and
     * the matching type constant, then replaces the container's contents with it. Only these six
     * indexes are handled.
     */
    private void selectFragment(int fragmentId) {
        AccidentPhotoFragment frament=null;
        switch (fragmentId) {
            case 0:
                if (crashFragment == null) {
                    // The chained assignment stores the new instance in the field, for later
                    // reuse, and in the local that is committed below.
                    frament = crashFragment=AccidentPhotoFragment
                            .getFragment(AccidentPhotoFragment.CRASH_ACCIDENT_TYPE);
                }else{
                    frament=crashFragment;
                }
                break;
            case 1:
                if (lineFragment == null) {
                    frament =  lineFragment=AccidentPhotoFragment
                            .getFragment(AccidentPhotoFragment.LINE_ACCIDENT_TYPE);
                }else{
                    frament=lineFragment;
                }
                break;
            case 2:
                if (retrogradeFagment == null) {
                    frament =  retrogradeFagment=AccidentPhotoFragment
                            .getFragment(AccidentPhotoFragment.RETROGRADE_ACCIDENT_TYPE);
                }else{
                    frament=retrogradeFagment;
                }
                break;
            case 3:
                if (obstacleFragment == null) {
                    frament =  obstacleFragment=AccidentPhotoFragment
                            .getFragment(AccidentPhotoFragment.OBSTACLE_ACCIDENT_TYPE);
                }else{
                    frament=obstacleFragment;
                }
                break;
            case 4:
                if (upDowmFragment == null) {
                    frament = upDowmFragment=AccidentPhotoFragment
                            .getFragment(AccidentPhotoFragment.UP_DOWN_ACCIDENT_TYPE);
                }else{
                    frament=upDowmFragment;
                }
                break;
            case 5:
                if (otherFragment == null) {
                    frament =  otherFragment=AccidentPhotoFragment
                            .getFragment(AccidentPhotoFragment.OTHER_ACCIDENT_TYPE);
                }else{
                    frament=otherFragment;
                }
                break;
        }


        // replace removes whichever type fragment is in the container. Nothing is added to the
        // back stack, so switching types leaves no back entries.
        mFragmentManager
                .beginTransaction()
                .replace(
                        R.id.accident_fragment_continer,
                        frament)
                .commit();

    }

    private void initStatus() {
        TextView title_bar_text = (TextView) findViewById(R.id.tv_titlebar_center);
        title_bar_text.setText("追尾事故");

        // Drop-down arrow on the right of the title. Its bounds must be set by hand because
        // setCompoundDrawables uses the drawable's existing bounds rather than its intrinsic size.
        Drawable low = getResources().getDrawable(R.drawable.spinner_normal);
        low.setBounds(0, 0, low.getMinimumWidth(), low.getMinimumHeight());
        title_bar_text.setCompoundDrawables(null, null, low, null);
        // The 8 is in pixels: setCompoundDrawablePadding does not convert it from dp.
        title_bar_text.setCompoundDrawablePadding(8);

        setTitlebarLeftImage(R.drawable.ic_back_red);
        // The back image in the title bar behaves the same as the system back key.
        findViewById(R.id.layout_titlebar_left).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBackPressed();

                    }
                });

    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {

    }

}
