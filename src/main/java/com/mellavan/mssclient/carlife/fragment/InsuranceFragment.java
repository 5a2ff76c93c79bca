/*
 * Drives an insurance selection form in which each coverage row has an on/off switch, and some
 * rows also have a no-deductible toggle, amount buttons or a spinner; the fragment keeps the
 * visual state and the chosen amounts in fields. A preset type passed through the arguments
 * decides which rows start on, and it is applied after onActivityCreated has selected the default
 * amounts. The car-damage switch gates five dependent rows, turning their switches and
 * sub-controls on or off together. On commit, collectDate turns every open switch into a map,
 * serializes the list with Gson and posts it with a fetched token, then opens TrailResultActivity
 * with the raw reply. Tapping a row's info area fetches that coverage's details by numeric id and
 * shows them in an InsuranceDialog, and three popups pick the glass type, the passenger seat count
 * and the vehicle seat size.
 */
package com.mellavan.mssclient.carlife.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.activity.TrailResultActivity;
import com.mellavan.mssclient.carlife.bean.InsuranceInfo;
import com.mellavan.mssclient.carlife.net.TokenCallBack;
import com.mellavan.mssclient.carlife.widget.InsuranceDialog;
import com.mellavan.mssclient.carlife.widget.RoundRadioButton;
import com.mellavan.mssclient.carlife.widget.SpinnerButton;
import com.mellavan.mssclient.carlife.widget.SwitchButton;
import com.mellavan.mssclient.carlife.widget.ToogleButton;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ToastUtils;
import com.umeng.socialize.utils.Log;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * All views are looked up once in initViews and kept in fields, so every switch, amount and popup
 * helper below assumes onCreateView has already run; calling any of them earlier dereferences null
 * fields.
 */
public class InsuranceFragment extends Fragment {


    /**
     * Bundle key under which getInstance stores the preset type; onActivityCreated reads it back
     * with the same key.
     */
    public static final String IN_TYPE = "InsuranceFragmentType";
    /**
     * Preset values matched in onActivityCreated. Value 0 leaves the defaults from initStatus as
     * they are, and a value outside 0 to 3 also changes nothing, because that switch has no
     * default branch.
     */
    public static final int ZUI_HUA_SUAN_TYPE=1;
    public static final int CHAO_JI_SHENG_TYPE=2;
    public static final int QUAN_XIAN_TYPE=3;
    public static final int ZI_DING_YI_TYEP=0;

    /**
     * Root view returned by onCreateView; the three popups pass it to showAtLocation as their
     * anchor, so it must exist before any popup opens.
     */
    private View fragmentContentView;
    //车损险开关
    private SwitchButton mCheSunXian;

    //第三者责任开关
    private SwitchButton mSanZeXian;

    //司机责任险开关
    private SwitchButton mSiJiXian;

    //玻璃险开关
    private SwitchButton mBoLiXian;

    //乘客责任险开关
    private SwitchButton mChengKeXian;



    //盗抢险开关
    private SwitchButton mDaoQiangXian;

    //交强险开关
    private SwitchButton mJiaoQiangXian;

    //划痕险开关
    private SwitchButton mHuaHenXian;

    //自燃险开关
    private SwitchButton mZiRanXian;

    //涉水险开关
    private SwitchButton mSheShuiXian;



    //车损不计免赔
    private ToogleButton mCheSunXian_noPay;

    //第三者不计免赔
    private ToogleButton mSanZeXian_noPay;

    //司机责任险不计免赔
    private ToogleButton mSiJiXian_noPay;

    //乘客责任险不计免赔
    private ToogleButton mChengKeXian_noPay;

    //盗抢险不计免赔
    private ToogleButton mDaoQiangXian_noPay;

    /**
     * Chosen amounts, sent as the quota field. initStatus replaces each starting value with one
     * parsed from a default button's label, and every selection in the matching JinEr helper
     * overwrites it again. Switching a row off keeps the last value, but collectDate reads it only
     * while that row's switch is open.
     */
    private String mSanZeXianJinE = "5";
    private String mSiJiXianJinE = "1";
    private String mChengKeXianJinE = "1";
    private String mHuaHenXianJinE = "2000";

    /**
     * Third-party amount buttons, spread over mSanZeXianJinErLayout and mSanZeXianJinErLayout2;
     * sanZeXianJinEr walks both rows, so one selection clears the buttons in the other row as
     * well.
     */
    private RoundRadioButton mSanZeXian_Five;
    private RoundRadioButton mSanZeXian_Ten;
    private RoundRadioButton mSanZeXian_Fiften;
    private RoundRadioButton mSanZeXian_Twenty;
    private RoundRadioButton mSanZeXian_Thirty;
    private RoundRadioButton mSanZeXian_OneHundred;
    private RoundRadioButton mSanZeXian_fifty;


    /**
     * sanZeXianJinEr casts every child of these two containers to RoundRadioButton, so any other
     * view type placed in them in the layout throws ClassCastException.
     */
    private LinearLayout mSanZeXianJinErLayout;
    private LinearLayout mSanZeXianJinErLayout2;

    /**
     * Driver amount buttons, all children of mSiJiXianJinErLayout, which siJiXianJinEr walks by
     * index rather than through these fields.
     */
    private RoundRadioButton mSiJiXian_one;
    private RoundRadioButton mSiJiXian_two;
    private RoundRadioButton mSiJiXian_five;
    private LinearLayout mSiJiXianJinErLayout;

    /**
     * Passenger amount buttons inside mChengKeXianJinErLayout; only the one button is referenced
     * directly, as the default selection and as a click target.
     */
    private RoundRadioButton mChengKeXian_one;
    private RoundRadioButton mChengKeXian_two;
    private RoundRadioButton mChengKeXian_five;
    private LinearLayout mChengKeXianJinErLayout;

    /**
     * Scratch amount buttons inside mHuaHenXianJinErLayout; huaHenXianJinEr turns their labels
     * into full numbers rather than just stripping a suffix.
     */
    private RoundRadioButton mHuaHenXian_twoQian;

    private RoundRadioButton mHuaHenXian_fiveQian;

    private RoundRadioButton mHuaHenXian_oneWang;

    private RoundRadioButton mHuaHenXian_twoWang;
    private LinearLayout mHuaHenXianJinErLayout;

    /**
     * Row labels whose colour shows the on state (chexian_text_lblack) or the off state
     * (chexian_text_gray); the switch helpers change only the colour, never the text.
     */
    private TextView mSheShuiXianText;
    private TextView mZiRanXianText;
    private TextView mHuaHenXianText;
    private TextView mBoLiXianText;
    private TextView mChengKeXianText;
    private TextView mDaoQiangXianText;
    private TextView mCheSunXianText;
    private TextView mSiJiXianText;
    private TextView mCheChuanXianText;
    private TextView mJiaoQiangXianText;
    private TextView mSanZeXianText;

    /**
     * Spinner-style buttons whose displayed text collectDate reads back: the glass text is
     * compared with 国产, and the passenger count text has 座 removed before it is sent.
     */
    private SpinnerButton mBoliXian_type;
    private SpinnerButton mChengKeXian_count;


    /**
     * Tappable info areas. mLayoutClickLisener maps each area's view id to the numeric id used in
     * the detail request.
     */
    private View mCheChuanInfo;
    private View mCheSunInfo;
    private View mSanZeInfo;
    private View mSiJiInfo;
    private View mChengKeInfo;
    private View mDaoQiangInfo;
    private View mBoLiInfo;
    private View mHuaHenInfo;
    private View mZiRanInfo;
    private View mSheShuiInfo;
    private View mJiaoQiangInfo;

    /**
     * The seat-size label text is compared as a string in collectDate, so the text written by
     * showSelectSeatSizeDialog also serves as the car type value.
     */
    private Button commitButton;
    private TextView mCarSeats;
    private EditText mCarPirice;
    private LinearLayout selectSeatSize;



    /**
     * onActivityCreated calls getArguments().getInt(IN_TYPE) without a null check, so the fragment
     * must be built through this factory or be given an equivalent arguments Bundle.
     */
    public static InsuranceFragment getInstance(int type){
        Bundle bundle=new Bundle();
        bundle.putInt(IN_TYPE,type);
        InsuranceFragment insuranceFragment=new InsuranceFragment();
        insuranceFragment.setArguments(bundle);
        return insuranceFragment;
    }

    /******************************************    根据传入类型初始化界面状态脚本     start            ***********************************************/

    public void initZuiHuaSuanStatus(){
        //交强险
        jiaoQiangXianSwitch(true);
        //三者险
        sanZeXianSwitch(true);
        // sanZeXianSwitch(true) has just selected the Five button as its default. This call runs
        // after it and moves both the selection and mSanZeXianJinE to the fifty button, so
        // swapping the two lines would leave the Five amount.
        sanZeXianJinEr(mSanZeXian_fifty.getId());
        // sanZeXianSwitch(true) has already enabled this toggle, and here it is only marked
        // selected so that collectDate sends sdew true.
        mSanZeXian_noPay.selcet();
        //车损险
        cheSunXianSwitch(true);
        // cheSunXianSwitch(true) has also enabled the five dependent switches and painted their
        // rows as on. The calls that follow give each dependent row off visuals again and close
        // its switch.
        mCheSunXian_noPay.selcet();
        //司机责任险
        siJiXianSwitch(false);
        // Each optional row first gets off visuals from its helper and then has its switch closed
        // explicitly. The helpers change only labels and sub-controls, never the switch's own open
        // state, which is what collectDate reads.
        mSiJiXian.close();
        //乘客责任险
        chengKeXianSwitch(false);
        mChengKeXian.close();
        //盗抢险
        daoQiangXianSwitch(false);
        mDaoQiangXian.close();
        //玻璃险
        boLiXianSwitch(false);
        mBoLiXian.close();
        //划痕险
        huaHenXianSwitch(false);
        mHuaHenXian.close();
        //自燃险
        ziRanXianSwitch(false);
        mZiRanXian.close();
        //涉水险
        sheShuiXianSwitch(false);
        mSheShuiXian.close();
    }

    /**
     * Same sequence as the previous preset, except that car damage is off and the third-party
     * no-deductible toggle is cleared. Because cheSunXianSwitch(false) disables the five dependent
     * switches, checkSwitchButton rejects four of them until car damage is switched on again.
     */
    public void initChaoJiShengStatus(){

        //交强险
        jiaoQiangXianSwitch(true);
        //三者险
        sanZeXianSwitch(true);
        sanZeXianJinEr(mSanZeXian_fifty.getId());
        // unSelcet clears the toggle so collectDate sends sdew false for the third-party row.
        mSanZeXian_noPay.unSelcet();
        //车损险
        cheSunXianSwitch(false);
        // Closing the car-damage switch keeps its open state in line with the off visuals set just
        // above.
        mCheSunXian.close();
        //司机责任险
        siJiXianSwitch(false);
        mSiJiXian.close();
        //乘客责任险
        chengKeXianSwitch(false);
        mChengKeXian.close();
        //盗抢险
        daoQiangXianSwitch(false);
        mDaoQiangXian.close();
        //玻璃险
        boLiXianSwitch(false);
        mBoLiXian.close();
        //划痕险
        huaHenXianSwitch(false);
        mHuaHenXian.close();
        //自燃险
        ziRanXianSwitch(false);
        mZiRanXian.close();
        //涉水险
        sheShuiXianSwitch(false);
        mSheShuiXian.close();
    }

    /**
     * Selects only the five no-deductible toggles. The switches, labels and amounts keep whatever
     * state the layout and initStatus left, so a toggle takes effect only for rows whose switch is
     * open at commit.
     */
    public void initQuanXianStatus(){
        mCheSunXian_noPay.selcet();
        mSanZeXian_noPay.selcet();
        mSiJiXian_noPay.selcet();
        mChengKeXian_noPay.selcet();
        mDaoQiangXian_noPay.selcet();
    }

    /******************************************    根据传入类型初始化界面状态脚本     end            ***********************************************/

    private boolean checkSwitchButton(View v) {
        // Only mSwitchButtonListener calls this, always with a SwitchButton, so the cast holds. A
        // switch disabled through setSwitchButtonEnable, which cheSunXianSwitch(false) does, makes
        // this show a short toast and return false, and the caller then leaves that row's visuals
        // unchanged.
        SwitchButton switchButton= (SwitchButton) v;
        boolean canOpen=true;
        if (!switchButton.isSwitchButtonEnable()) {
            ToastUtils.showToast_short(getActivity(),"必须选择车损险，才能选择此附加险");
            canOpen=false;
        }

        return canOpen;

    }

    /**********************************************       各险种开关脚本     start        **************************************************/
    private void daoQiangXianSwitch(boolean on ) {
        // Colours the theft label and enables or disables its no-deductible toggle. The toggle's
        // selected flag is left as it is, so collectDate still reads it whenever the switch is
        // open.
        if (on) {
            mDaoQiangXianText.setTextColor(getResources().getColor(R.color.chexian_text_lblack));
            mDaoQiangXian_noPay.setToogleButtonEnable(true);
        } else {
            mDaoQiangXianText.setTextColor(getResources().getColor(R.color.chexian_text_gray));
            mDaoQiangXian_noPay.setToogleButtonEnable(false);
        }
    }

    /**
     * The chechuan row has no switch of its own, so its label takes the same colour as the
     * compulsory row whenever that row is toggled.
     */
    private void jiaoQiangXianSwitch(boolean on) {

        if (on) {//开
            mJiaoQiangXianText.setTextColor(getResources().getColor(R.color.chexian_text_lblack));
            mCheChuanXianText.setTextColor(getResources().getColor(R.color.chexian_text_lblack));
        } else {//关
            mJiaoQiangXianText.setTextColor(getResources().getColor(R.color.chexian_text_gray));
            mCheChuanXianText.setTextColor(getResources().getColor(R.color.chexian_text_gray));
        }

    }

    /**
     * Turning the row on enables every amount button (-20) and then selects the one button, so
     * reopening the row always resets the amount to that button's value. Turning it off only
     * disables the buttons (-10) and keeps the last selection and amount. The toggle and the seat
     * spinner follow the same flag.
     */
    private void chengKeXianSwitch(boolean on) {

        if (on) {
            mChengKeXianText.setTextColor(getResources().getColor(R.color.chexian_text_lblack));
            //设置金额状态为全部可选
            chengKeXianJinEr(-20);
            // A separate call is needed because each call of chengKeXianJinEr runs in one mode
            // only: enabling and selecting cannot happen in the same pass.
            chengKeXianJinEr(mChengKeXian_one.getId());

        } else {
            mChengKeXianText.setTextColor(getResources().getColor(R.color.chexian_text_gray));
            //设置金额状态为全部不可选
            chengKeXianJinEr(-10);
        }
        mChengKeXian_noPay.setToogleButtonEnable(on);
        mChengKeXian_count.setSpinnerButtonEnable(on);
    }

    /**
     * The id argument doubles as a mode. -10 disables every button, -20 enables every button, and
     * any other value is a view id: the matching child is selected, every other child is
     * unselected, and the selected label minus 万 becomes the amount, so a label 2万 gives "2".
     * Generated resource ids are positive, so they never match the two negative markers. An id
     * that matches no child unselects every button and leaves mChengKeXianJinE unchanged.
     */
    private void chengKeXianJinEr(int id) {


        //获取选择器控件数量
        int shuliang = mChengKeXianJinErLayout.getChildCount();

        //遍历所有金额控件
        for (int i = 0; i < shuliang; i++) {

            // Every child is cast to RoundRadioButton, so the layout must hold only these buttons.
            // The null check covers getChildAt returning nothing.
            RoundRadioButton button = (RoundRadioButton) mChengKeXianJinErLayout.getChildAt(i);
            if (button != null) {
                //全部不可选
                if (id == -10) {

                    button.setRoundButtonEnable(false);


                } else if (id == -20) {//全部可选

                    button.setRoundButtonEnable(true);

                } else {
                    //选项按钮点击
                    if (button.getId() == id) {
                        button.select();
                        mChengKeXianJinE = button.getText().toString().replace("万", "");
                    } else {
                        button.unSelect();
                    }
                }


            }
        }
    }

    /**
     * Same pattern as chengKeXianSwitch: enable all, then select the one button as the default
     * when turning on, or disable all and keep the last amount when turning off. The no-deductible
     * toggle follows the flag.
     */
    private void siJiXianSwitch(boolean on) {

        if (on) {
            mSiJiXianText.setTextColor(getResources().getColor(R.color.chexian_text_lblack));
            siJiXianJinEr(-20);
            siJiXianJinEr(mSiJiXian_one.getId());

        } else {
            mSiJiXianText.setTextColor(getResources().getColor(R.color.chexian_text_gray));
            siJiXianJinEr(-10);
        }

        mSiJiXian_noPay.setToogleButtonEnable(on);
    }

    /**
     * Same three-mode loop as chengKeXianJinEr, writing the selected label without 万 into
     * mSiJiXianJinE.
     */
    private void siJiXianJinEr(int id) {

        //获取选择器控件数量
        int shuliang = mSiJiXianJinErLayout.getChildCount();

        //遍历所有金额控件
        for (int i = 0; i < shuliang; i++) {

            RoundRadioButton button = (RoundRadioButton) mSiJiXianJinErLayout.getChildAt(i);
            if (button != null) {

                //全部不可选
                if (id == -10) {

                    button.setRoundButtonEnable(false);


                } else if (id == -20) {//全部可选

                    button.setRoundButtonEnable(true);

                } else {
                    //选项按钮点击
                    if (button.getId() == id) {
                        button.select();
                        mSiJiXianJinE = button.getText().toString().replace("万", "");
                    } else {
                        button.unSelect();
                    }
                }


            }
        }
    }

    /**
     * Turning on enables both amount rows and resets the choice to the Five button. Turning off
     * disables them and keeps the last amount. The no-deductible toggle follows the flag.
     */
    private void sanZeXianSwitch(boolean on) {

        if (on) {
            mSanZeXianText.setTextColor(getResources().getColor(R.color.chexian_text_lblack));
            sanZeXianJinEr(-20);
            sanZeXianJinEr(mSanZeXian_Five.getId());
        } else {
            mSanZeXianText.setTextColor(getResources().getColor(R.color.chexian_text_gray));
            sanZeXianJinEr(-10);
        }

        mSanZeXian_noPay.setToogleButtonEnable(on);

    }

    /**
     * Runs the three-mode loop over both amount rows in turn. When the chosen id sits in the
     * second row, the first loop unselects every button in row one, and the reverse also holds, so
     * one button across both rows ends selected when the id exists. mSanZeXianJinE is written by
     * whichever loop finds the match.
     */
    private void sanZeXianJinEr(int id) {

        //获取选择器控件数量
        int shuliang = mSanZeXianJinErLayout.getChildCount();

        //遍历所有金额控件
        for (int j = 0; j < shuliang; j++) {

            RoundRadioButton button = (RoundRadioButton) mSanZeXianJinErLayout.getChildAt(j);
            if (button != null) {

                //全部不可选
                if (id == -10) {

                    button.setRoundButtonEnable(false);


                } else if (id == -20) {//全部可选

                    button.setRoundButtonEnable(true);

                } else {
                    //选项按钮点击
                    if (button.getId() == id) {
                        button.select();
                        mSanZeXianJinE = button.getText().toString().replace("万", "");
                    } else {
                        button.unSelect();
                    }
                }


            }
        }

        //获取选择器控件数量
        int shuliang2 = mSanZeXianJinErLayout2.getChildCount();

        //遍历所有金额控件
        for (int j = 0; j < shuliang2; j++) {

            // This second loop mirrors the first exactly; a change to how a button is selected or
            // parsed has to be made in both loops.
            RoundRadioButton button = (RoundRadioButton) mSanZeXianJinErLayout2.getChildAt(j);


            if (button != null) {

                //全部不可选
                if (id == -10) {

                    button.setRoundButtonEnable(false);


                } else if (id == -20) {//全部可选

                    button.setRoundButtonEnable(true);

                } else {
                    //选项按钮点击
                    if (button.getId() == id) {
                        button.select();
                        mSanZeXianJinE = button.getText().toString().replace("万", "");
                    } else {
                        button.unSelect();
                    }
                }


            }
        }
    }

    /**
     * Car damage gates the theft, glass, scratch, self-ignition and wading rows: their switches
     * are enabled or disabled along with it, and each row helper runs with the same flag. Turning
     * it on therefore paints all five rows as on, whatever each dependent switch shows, and
     * through huaHenXianSwitch(true) resets the scratch amount to the twoQian button.
     */
    private void cheSunXianSwitch(boolean on) {

        if (on) {
            mCheSunXianText.setTextColor(getResources().getColor(R.color.chexian_text_lblack));
        } else {

            mCheSunXianText.setTextColor(getResources().getColor(R.color.chexian_text_gray));
        }
        mCheSunXian_noPay.setToogleButtonEnable(on);
        // Disabling these switches is what makes checkSwitchButton reject the glass, scratch,
        // self-ignition and wading rows while car damage is off.
        mDaoQiangXian.setSwitchButtonEnable(on);
        mBoLiXian.setSwitchButtonEnable(on);
        mHuaHenXian.setSwitchButtonEnable(on);
        mZiRanXian.setSwitchButtonEnable(on);
        mSheShuiXian.setSwitchButtonEnable(on);

        daoQiangXianSwitch(on);
        boLiXianSwitch(on);
        huaHenXianSwitch(on);
        ziRanXianSwitch(on);
        sheShuiXianSwitch(on);
    }

    /**
     * Colours the glass label and enables or disables the glass-type spinner. The spinner text
     * keeps its last value either way.
     */
    private void boLiXianSwitch(boolean on) {

        if (on) {
            mBoLiXianText.setTextColor(getResources().getColor(R.color.chexian_text_lblack));
            mBoliXian_type.setSpinnerButtonEnable(true);
        } else {
            mBoLiXianText.setTextColor(getResources().getColor(R.color.chexian_text_gray));
            mBoliXian_type.setSpinnerButtonEnable(false);
        }

    }

    /**
     * Turning on enables the scratch amount buttons and reselects the twoQian default. Turning off
     * disables them and keeps the last amount in mHuaHenXianJinE.
     */
    private void  huaHenXianSwitch(boolean on) {

        if (on) {
            mHuaHenXianText.setTextColor(getResources().getColor(R.color.chexian_text_lblack));
            huaHenXianJinEr(-20);
            huaHenXianJinEr(mHuaHenXian_twoQian.getId());
        } else {
            mHuaHenXianText.setTextColor(getResources().getColor(R.color.chexian_text_gray));
            huaHenXianJinEr(-10);
        }
    }

    /**
     * Same three-mode loop as the other amount helpers, but the label is turned into a full number
     * instead of only losing its suffix.
     */
    private void huaHenXianJinEr(int id) {

        //获取选择器控件数量
        int shuliang = mHuaHenXianJinErLayout.getChildCount();

        //遍历所有金额控件
        for (int j = 0; j < shuliang; j++) {

            RoundRadioButton button = (RoundRadioButton) mHuaHenXianJinErLayout.getChildAt(j);
            if (button != null) {

                //全部不可选
                if (id == -10) {

                    button.setRoundButtonEnable(false);


                } else if (id == -20) {//全部可选

                    button.setRoundButtonEnable(true);

                } else {
                    //选项按钮点击
                    if (button.getId() == id) {
                        button.select();
                        String text = button.getText().toString();
                        // A label containing 千 loses it and gains three zeros, and any other label
                        // loses 万 and gains four. So 5千 gives 5000 and 1万 gives 10000, which is
                        // the same form as the 2000 starting value of the field.
                        if (text.contains("千")) {
                            mHuaHenXianJinE=text.replace("千","")+"000";
                        }else {
                            mHuaHenXianJinE=text.replace("万","")+"0000";
                        }
                    } else {
                        button.unSelect();
                    }
                }


            }
        }
    }

    /**
     * Only recolours the label; this row has no sub-controls, so collectDate sends just its id and
     * name.
     */
    private void ziRanXianSwitch(boolean on) {

        if (on) {
            mZiRanXianText.setTextColor(getResources().getColor(R.color.chexian_text_lblack));
        } else {
            mZiRanXianText.setTextColor(getResources().getColor(R.color.chexian_text_gray));
        }
    }

    /**
     * Same as ziRanXianSwitch: the label colour is the only visible state besides the switch
     * itself.
     */
    private void sheShuiXianSwitch(boolean on) {

        if (on) {
            mSheShuiXianText.setTextColor(getResources().getColor(R.color.chexian_text_lblack));
        } else {
            mSheShuiXianText.setTextColor(getResources().getColor(R.color.chexian_text_gray));
        }
    }

    /**********************************************       各险种开关脚本     end        **************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null root ignores layout params declared on the layout's root element;
        // the fragment manager attaches the returned view to the container.
        fragmentContentView = inflater.inflate(R.layout.fragment_custom_insurance, null);

        // Field lookup must come before initClick, which attaches listeners to those fields.
        initViews(fragmentContentView);

        // Listeners are attached before any default state is applied. initStatus and the presets
        // call the helpers directly, so they do not trigger these listeners.
        initClick();

        return fragmentContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Default amounts are selected first so that each preset starts from them;
        // initZuiHuaSuanStatus and initChaoJiShengStatus then override the third-party choice.
        initStatus();
        // getArguments() returns null when the fragment was not built through getInstance or given
        // arguments, and the getInt call then throws.
        int type = getArguments().getInt(IN_TYPE);
        switch (type){
            case ZI_DING_YI_TYEP:
                break;
            case ZUI_HUA_SUAN_TYPE:
                initZuiHuaSuanStatus();
                break;
            case CHAO_JI_SHENG_TYPE:
                initChaoJiShengStatus();
                break;
            case QUAN_XIAN_TYPE:
                initQuanXianStatus();
                break;
        }

    }

    /**
     * 初始化各险种默认选中的金额
     */
    private void initStatus() {
        sanZeXianJinEr(mSanZeXian_Five.getId());
        siJiXianJinEr(mSiJiXian_one.getId());
        chengKeXianJinEr(mChengKeXian_one.getId());
        huaHenXianJinEr(mHuaHenXian_twoQian.getId());
    }

    private void initViews(View v) {
        // Looks up every field by id. findViewById returns null for an id absent from the inflated
        // layout, and that null only fails later, when a helper uses the field.
        mCarPirice = (EditText) v.findViewById(R.id.car_price);
        // Limits the purchase price to two decimal places as it is typed; the other two callbacks
        // are required by TextWatcher and do nothing.
        mCarPirice.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
            }

            @Override
            public void afterTextChanged(Editable etd)
            {
                //小数点后最多保留两位
                String s = etd.toString();
                int posDot = s.indexOf(".");
                // indexOf returns -1 when there is no dot, and 0 when the text starts with one;
                // both skip trimming, so ".123" is left as typed.
                if (posDot <= 0) {
                    return;
                }
                // Digits after the dot are length minus dot position minus one. For "12.345",
                // posDot is 2 and the length is 6, so there are 3 digits, which is more than 2.
                if (s.length() - posDot - 1 > 2)
                {
                    // Removes the single character just past the second decimal, so "12.345"
                    // becomes "12.34". Editing the Editable calls afterTextChanged again, and for
                    // longer pasted text each round removes one more digit until only two decimals
                    // remain.
                    etd.delete(posDot + 3, posDot + 4);
                }
            }
        });
        mCarSeats = (TextView) v.findViewById(R.id.car_seats);
        mJiaoQiangXian = (SwitchButton) v.findViewById(R.id.jiaoqiang_switch);
        mJiaoQiangInfo = v.findViewById(R.id.jiaoqiangxian_layout);
        mJiaoQiangXianText = (TextView) v.findViewById(R.id.jiaoqiangxian);
        mCheChuanXianText = (TextView) v.findViewById(R.id.chechuanxian);
        mCheChuanInfo = v.findViewById(R.id.chechuanxian_layout);

        mCheSunXian = (SwitchButton) v.findViewById(R.id.chesun_switch);
        mCheSunXian_noPay = (ToogleButton) v.findViewById(R.id.chesun_bujimianpei);
        mCheSunXianText = (TextView) v.findViewById(R.id.chesunxian);
        mCheSunInfo = v.findViewById(R.id.chesunxian_layout);

        mSanZeXian = (SwitchButton) v.findViewById(R.id.sanze_switch);
        mSanZeInfo = v.findViewById(R.id.sanzexian_layout);
        mSanZeXian_noPay = (ToogleButton) v.findViewById(R.id.sanze_bujimianpei);
        mSanZeXianText = (TextView) v.findViewById(R.id.sanzexian);
        mSanZeXianJinErLayout = (LinearLayout) v.findViewById(R.id.sanzexian_jiner_layout);
        mSanZeXianJinErLayout2 = (LinearLayout) v.findViewById(R.id.sanzexian_jiner_layout2);
        mSanZeXian_Five = (RoundRadioButton) v.findViewById(R.id.sanze_five);
        mSanZeXian_Ten = (RoundRadioButton) v.findViewById(R.id.sanze_ten);
        mSanZeXian_Fiften = (RoundRadioButton) v.findViewById(R.id.sanze_fiften);
        mSanZeXian_Twenty = (RoundRadioButton) v.findViewById(R.id.sanze_twenth);
        mSanZeXian_Thirty = (RoundRadioButton) v.findViewById(R.id.sanze_thirty);
        mSanZeXian_fifty = (RoundRadioButton) v.findViewById(R.id.sanze_fifty);
        mSanZeXian_OneHundred = (RoundRadioButton) v.findViewById(R.id.sanze_one_hundred);

        mSiJiXian = (SwitchButton) v.findViewById(R.id.siji_switch);
        mSiJiInfo = v.findViewById(R.id.sijixian_layout);
        mSiJiXian_noPay = (ToogleButton) v.findViewById(R.id.siji_bujimianpei);
        mSiJiXianJinErLayout = (LinearLayout) v.findViewById(R.id.sijixian_jiner_layout);
        mSiJiXianText = (TextView) v.findViewById(R.id.sijixian);
        mSiJiXian_one = (RoundRadioButton) v.findViewById(R.id.siji_one);
        mSiJiXian_two = (RoundRadioButton) v.findViewById(R.id.siji_two);
        mSiJiXian_five = (RoundRadioButton) v.findViewById(R.id.siji_five);

        mChengKeXian = (SwitchButton) v.findViewById(R.id.chengke_switch);
        mChengKeInfo = v.findViewById(R.id.chengkexian_layout);
        mChengKeXian_noPay = (ToogleButton) v.findViewById(R.id.chengke_bujimianpei);
        mChengKeXian_count = (SpinnerButton) v.findViewById(R.id.chengke_spinner);
        mChengKeXianJinErLayout = (LinearLayout) v.findViewById(R.id.chengkexian_jiner_layout);
        mChengKeXianText = (TextView) v.findViewById(R.id.chengke);
        mChengKeXian_one = (RoundRadioButton) v.findViewById(R.id.chengkexian_one);
        mChengKeXian_two = (RoundRadioButton) v.findViewById(R.id.chengkexian_two);
        mChengKeXian_five = (RoundRadioButton) v.findViewById(R.id.chengkexian_five);

        mDaoQiangXian = (SwitchButton) v.findViewById(R.id.daoqiang_switch);
        mDaoQiangInfo = v.findViewById(R.id.daoqiangxian_layout);
        mDaoQiangXian_noPay = (ToogleButton) v.findViewById(R.id.daoqiang_bujimianpei);
        mDaoQiangXianText = (TextView) v.findViewById(R.id.daoqiang);

        mBoLiXian = (SwitchButton) v.findViewById(R.id.boli_switch);
        mBoLiInfo = v.findViewById(R.id.bolixian_layout);
        mBoliXian_type = (SpinnerButton) v.findViewById(R.id.boli_type);

        mBoLiXianText = (TextView) v.findViewById(R.id.boli);

        mHuaHenXianJinErLayout = (LinearLayout) v.findViewById(R.id.huahenxian_jiner_layout);
        mHuaHenInfo = v.findViewById(R.id.huahenxian_layout);
        mHuaHenXian = (SwitchButton) v.findViewById(R.id.huahen_switch);
        mHuaHenXian_twoQian = (RoundRadioButton) v.findViewById(R.id.huahen_twoqian);
        mHuaHenXianText = (TextView) v.findViewById(R.id.huahen);
        mHuaHenXian_fiveQian = (RoundRadioButton) v.findViewById(R.id.huahen_fiveqian);
        mHuaHenXian_oneWang = (RoundRadioButton) v.findViewById(R.id.huahen_onewang);
        mHuaHenXian_twoWang = (RoundRadioButton) v.findViewById(R.id.huahen_twowang);

        mZiRanXian = (SwitchButton) v.findViewById(R.id.ziran_switch);
        mZiRanInfo = v.findViewById(R.id.ziranxian_layout);
        mZiRanXianText = (TextView) v.findViewById(R.id.ziran);

        mSheShuiXian = (SwitchButton) v.findViewById(R.id.sheshui_switch);
        mSheShuiXianText = (TextView) v.findViewById(R.id.sheshui);
        mSheShuiInfo = v.findViewById(R.id.sheshuixian_layout);

        commitButton = (Button) v.findViewById(R.id.commit);
        selectSeatSize = (LinearLayout) v.findViewById(R.id.select_seat_size);
    }

    /**
     * Each helper attaches one group of listeners; all of them rely on the fields that initViews
     * has filled.
     */
    private void initClick() {

        //三者险金额点击事件初始化
        setSanZeXianJinEListener();

        //司机责任险金额点击事件初始化
        setSiJiXianJinEListener();

        //乘客责任险金额点击事件初始化
        setChengKeXianJinEListener();

        //划痕险金额点击事件初始化
        setHuaHenXianJinEListener();

        //各险种详情点击事件初始化
        setLayoutClickListener();

        setSwitchButtonListener();

        setSpinnerListener();

        setCommitButtonListener();

        setSelectSeatSizeListener();
    }

    private void setSelectSeatSizeListener() {
        // Opens the popup that sets mCarSeats, whose text collectDate later turns into carType.
        selectSeatSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectSeatSizeDialog();
            }
        });
    }

    private void setCommitButtonListener() {
        // The click only starts collectDate; validation and the request are handled there and in
        // postArgsToServiceTrail.
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打包数据post到服务器-计算车险
                collectDate();
            }
        });
    }

    /**
     * Builds the request map from the current UI state. It stops with a toast when the price is
     * empty or no switch is open, and otherwise hands a UTF-8 JSON body to postArgsToServiceTrail.
     */
    private void collectDate() {

        Map<String,Object> carInsuranceTrailArgs=new HashMap();
        String carType = mCarSeats.getText().toString().trim();

        // Only the exact text 6座以下 gives carType 0. Every other text, including whatever mCarSeats
        // shows before a choice is made in the popup, gives 1.
        if (carType.equals("6座以下")) {
            carInsuranceTrailArgs.put("carType",0);
        } else {
            carInsuranceTrailArgs.put("carType",1);
        }

        // carAge is always sent as 1; nothing on this form changes it.
        carInsuranceTrailArgs.put("carAge",1);
        String carPrice = mCarPirice.getText().toString().trim();
        // An empty or whitespace-only price shows a toast and sends nothing. Otherwise the trimmed
        // text is sent as a string, as typed and limited to two decimals by the watcher.
        if (TextUtils.isEmpty(carPrice)) {
            ToastUtils.showToast_short(getActivity(),"请填入新车购置价");

        }else {
            carInsuranceTrailArgs.put("price",carPrice);

            // Entries are added in the fixed order of the blocks below, and only for switches
            // whose isOpen is true; the ids match the ones mLayoutClickLisener uses for details.
            List<Map<String,Object>> insurancesArgs=new ArrayList<>();

            //交强险
            if (mJiaoQiangXian.isOpen()) {
                Map<String,Object> jiaoQiangXianArgs=new HashMap();
                jiaoQiangXianArgs.put("insuranceId",1);
                jiaoQiangXianArgs.put("insuranceName","交强险");
                insurancesArgs.add(jiaoQiangXianArgs);

            }

            //车损险
            if (mCheSunXian.isOpen()) {
                Map<String,Object> cheSunXianArgs=new HashMap();
                cheSunXianArgs.put("insuranceId",3);
                cheSunXianArgs.put("insuranceName","车损险");
                // sdew carries the no-deductible toggle's selected flag. It is read even while the
                // toggle is disabled, so its last selected state is what gets sent.
                if (mCheSunXian_noPay.selected()) {

                    cheSunXianArgs.put("sdew",true);
                }else{

                    cheSunXianArgs.put("sdew",false);
                }

                insurancesArgs.add(cheSunXianArgs);
            }

            //第三者险
            if (mSanZeXian.isOpen()) {

                Map<String,Object> sanZeXianArgs=new HashMap();
                sanZeXianArgs.put("insuranceId",4);
                sanZeXianArgs.put("insuranceName","第三者责任险");
                if (mSanZeXian_noPay.selected()) {

                    sanZeXianArgs.put("sdew",true);
                }else{

                    sanZeXianArgs.put("sdew",false);
                }
                // quota is the amount string held in the field, for example "50" after the fifty
                // button is selected, not the label shown on the button.
                sanZeXianArgs.put("quota",mSanZeXianJinE);

                insurancesArgs.add(sanZeXianArgs);
            }

            //司机责任险
            if (mSiJiXian.isOpen()) {

                Map<String,Object> siJiXianArgs=new HashMap();
                siJiXianArgs.put("insuranceId",5);
                siJiXianArgs.put("insuranceName","司机责任险");
                if (mSiJiXian_noPay.selected()) {

                    siJiXianArgs.put("sdew",true);
                }else{

                    siJiXianArgs.put("sdew",false);
                }
                siJiXianArgs.put("quota",mSiJiXianJinE);

                insurancesArgs.add(siJiXianArgs);

            }

            //乘客责任险
            if (mChengKeXian.isOpen()) {

                Map<String,Object> chengKeXianArgs=new HashMap();
                chengKeXianArgs.put("insuranceId",6);
                chengKeXianArgs.put("insuranceName","乘客责任险");
                if (mChengKeXian_noPay.selected()) {

                    chengKeXianArgs.put("sdew",true);
                }else{

                    chengKeXianArgs.put("sdew",false);
                }
                chengKeXianArgs.put("quota",mChengKeXianJinE);
                // seatCount is the spinner text with 座 removed, so "5座" is sent as "5". Text
                // without that suffix is sent as it stands.
                chengKeXianArgs.put("seatCount",mChengKeXian_count.getText().toString().replace("座",""));


                insurancesArgs.add(chengKeXianArgs);

            }

            //盗抢险
            if (mDaoQiangXian.isOpen()) {

                Map<String,Object> daoQiangXianArgs=new HashMap();
                daoQiangXianArgs.put("insuranceId",7);
                daoQiangXianArgs.put("insuranceName","全车盗抢险");
                if (mDaoQiangXian_noPay.selected()) {

                    daoQiangXianArgs.put("sdew",true);
                }else{

                    daoQiangXianArgs.put("sdew",false);
                }

                insurancesArgs.add(daoQiangXianArgs);

            }

            //玻璃险
            if (mBoLiXian.isOpen()) {

                Map<String,Object> boLiXianArgs=new HashMap();
                boLiXianArgs.put("insuranceId",8);
                boLiXianArgs.put("insuranceName","玻璃单独破碎险");

                String glassType = mBoliXian_type.getText().toString();
                // Only the exact text 国产 gives glassType 1; 进口 and any other spinner text give 2.
                if (glassType.equals("国产")) {
                    boLiXianArgs.put("glassType",1);
                }else{
                    boLiXianArgs.put("glassType",2);

                }

                insurancesArgs.add(boLiXianArgs);

            }

            //划痕险
            if (mHuaHenXian.isOpen()) {

                Map<String,Object> huaHenXianArgs=new HashMap();
                huaHenXianArgs.put("insuranceId",9);
                huaHenXianArgs.put("insuranceName","划痕损失险");
                huaHenXianArgs.put("quota",mHuaHenXianJinE);

                insurancesArgs.add(huaHenXianArgs);


            }

            //自燃险
            if (mZiRanXian.isOpen()) {

                Map<String,Object> ziRanXianArgs=new HashMap();
                ziRanXianArgs.put("insuranceId",10);
                ziRanXianArgs.put("insuranceName","自燃损失险");
                insurancesArgs.add(ziRanXianArgs);

            }

            //涉水险
            if (mSheShuiXian.isOpen()) {

                Map<String,Object> sheShuiXianArgs=new HashMap();
                sheShuiXianArgs.put("insuranceId",11);
                sheShuiXianArgs.put("insuranceName","涉水损失险");
                insurancesArgs.add(sheShuiXianArgs);

            }


            // With every switch closed, a long toast is shown and no request is made.
            if (insurancesArgs.isEmpty()) {
                ToastUtils.showToast_long(getActivity(),"至少选择一项保险");
            }else {
                carInsuranceTrailArgs.put("insurances",insurancesArgs);
                Log.i("车险试算参数:"+carInsuranceTrailArgs.toString());
                // Gson serializes the nested maps and the list directly. HashMap iteration order
                // is not fixed, so the key order in the JSON can vary between runs.
                Gson gson = new Gson();
                String json = gson.toJson(carInsuranceTrailArgs);
                Log.i("网络异常",json);

                // StringEntity with an explicit utf-8 charset keeps the Chinese insurance names
                // intact in the body.
                HttpEntity entity = new StringEntity(json, "utf-8");
                postArgsToServiceTrail(entity);
            }
        }


    }

    /**
     * Shows a progress dialog, fetches a token, then posts the body to the trail endpoint with
     * that token in the query string. The dialog is dismissed only from the two HTTP callbacks
     * below.
     */
    private void postArgsToServiceTrail(final HttpEntity args) {
        final ProgressDialog progressDialog= UIHelper.createProgressDialog(getActivity(),null,"正在计算",false);
        progressDialog.show();
        HttpUtil.getTooken(getActivity(), new TokenCallBack() {
            @Override
            public void onSuccess(String token) {
                // The token is appended directly after accessToken= without URL encoding.
                String path="http://saasapi.example/carlife/api/insurances/trail?accessToken=";
                final String trail=path+token;


                HttpUtil.downloadPostString(getActivity(), trail, args, new TextHttpResponseHandler("utf-8"){

                    @Override
                    public void onSuccess(int i, Header[] headers, String result) {

                        // Dismissed first so the dialog closes whether or not the reply leads
                        // anywhere.
                        if (progressDialog!=null) {
                            progressDialog.dismiss();

                        }

                        // The fragment may have detached while the request was running;
                        // getActivity() is then null, and starting an activity from it would fail,
                        // so an empty or late reply is dropped silently.
                        if (!TextUtils.isEmpty(result) && getActivity() != null) {

                            Intent intent = new Intent(getActivity(), TrailResultActivity.class);
                            // The raw response text is passed on unparsed under the key
                            // trail_reault; TrailResultActivity must read that exact key.
                            intent.putExtra("trail_reault", result);
                            startActivity(intent);

                        }

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        if (progressDialog!=null) {
                            progressDialog.dismiss();
                        }
                        // Logs the status code, the header array reference, the body and the
                        // throwable's message.
                        Log.i("网络异常:" + i + "," + headers + "," + s + "," + throwable.getMessage());

                        // The toast uses the application context and runs only while the fragment
                        // is still attached.
                        if (getActivity() != null) {
                            ToastUtils.showToast_short(getActivity().getApplicationContext(),"网络异常");
                        }
                    }
                });

            }
        });
    }


    private void setSanZeXianJinEListener() {
        // One shared listener passes the clicked button's id to sanZeXianJinEr, which selects it
        // across both rows.
        View.OnClickListener sanZeJinEListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sanZeXianJinEr(v.getId());
            }
        };
        mSanZeXian_Five.setOnClickListener(sanZeJinEListener);
        mSanZeXian_Ten.setOnClickListener(sanZeJinEListener);
        mSanZeXian_Fiften.setOnClickListener(sanZeJinEListener);
        mSanZeXian_Twenty.setOnClickListener(sanZeJinEListener);
        mSanZeXian_Thirty.setOnClickListener(sanZeJinEListener);
        mSanZeXian_fifty.setOnClickListener(sanZeJinEListener);
        mSanZeXian_OneHundred.setOnClickListener(sanZeJinEListener);
    }

    private void setSiJiXianJinEListener() {
        // Clicks route the button id into siJiXianJinEr's selection mode.
        View.OnClickListener siJiJinEListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                siJiXianJinEr(v.getId());
            }
        };
        mSiJiXian_one.setOnClickListener(siJiJinEListener);
        mSiJiXian_two.setOnClickListener(siJiJinEListener);
        mSiJiXian_five.setOnClickListener(siJiJinEListener);
    }

    private void setChengKeXianJinEListener() {
        // Clicks route the button id into chengKeXianJinEr's selection mode.
        View.OnClickListener chengKeJinEListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chengKeXianJinEr(v.getId());
            }
        };
        mChengKeXian_one.setOnClickListener(chengKeJinEListener);
        mChengKeXian_two.setOnClickListener(chengKeJinEListener);
        mChengKeXian_five.setOnClickListener(chengKeJinEListener);
    }

    private void setHuaHenXianJinEListener() {
        // Clicks route the button id into huaHenXianJinEr, which also converts the label into the
        // full number.
        View.OnClickListener huaHenJinEListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huaHenXianJinEr(v.getId());
            }
        };
        mHuaHenXian_twoQian.setOnClickListener(huaHenJinEListener);
        mHuaHenXian_fiveQian.setOnClickListener(huaHenJinEListener);
        mHuaHenXian_oneWang.setOnClickListener(huaHenJinEListener);
        mHuaHenXian_twoWang.setOnClickListener(huaHenJinEListener);


    }

    /**
     * All eleven info areas share mLayoutClickLisener, which picks the detail id from the tapped
     * view's id.
     */
    private void setLayoutClickListener() {
        mJiaoQiangInfo.setOnClickListener(mLayoutClickLisener);
        mCheChuanInfo.setOnClickListener(mLayoutClickLisener);
        mCheSunInfo.setOnClickListener(mLayoutClickLisener);
        mSanZeInfo.setOnClickListener(mLayoutClickLisener);
        mSiJiInfo.setOnClickListener(mLayoutClickLisener);
        mChengKeInfo.setOnClickListener(mLayoutClickLisener);
        mDaoQiangInfo.setOnClickListener(mLayoutClickLisener);
        mBoLiInfo.setOnClickListener(mLayoutClickLisener);
        mHuaHenInfo.setOnClickListener(mLayoutClickLisener);
        mZiRanInfo.setOnClickListener(mLayoutClickLisener);
        mSheShuiInfo.setOnClickListener(mLayoutClickLisener);
    }

    /**
     * One listener serves all ten switches and dispatches on view id. isOpen is the state reported
     * by the switch, and each case passes it to the matching row helper.
     */
    private SwitchButton.SwitchButtonClickListener mSwitchButtonListener=new SwitchButton.SwitchButtonClickListener() {


        @Override
        public void onClick(View v,boolean isOpen) {

            switch (v.getId()){
                case R.id.ziran_switch://自燃险

                    // Self-ignition, wading, glass and scratch first pass through
                    // checkSwitchButton. While car damage is off, their switches are disabled, a
                    // toast explains why, and the row visuals are left alone.
                    if (checkSwitchButton(v)) {
                        //开关改为设置状态
                        ziRanXianSwitch(isOpen);

                    }
                    break;
                case R.id.sheshui_switch://涉水险

                    if (checkSwitchButton(v)) {
                        //开关改为设置状态
                        sheShuiXianSwitch(isOpen);
                    }

                    break;
                case R.id.jiaoqiang_switch://交强险
                    jiaoQiangXianSwitch(isOpen);
                    break;
                // Toggling car damage cascades to the five dependent rows through
                // cheSunXianSwitch.
                case R.id.chesun_switch://车损险
                    cheSunXianSwitch(isOpen);
                    break;
                case R.id.sanze_switch://三者险
                    sanZeXianSwitch(isOpen);
                    break;
                case R.id.siji_switch://司机责任险
                    siJiXianSwitch(isOpen);

                    break;
                case R.id.chengke_switch://乘客责任险
                    chengKeXianSwitch(isOpen);

                    break;
                case R.id.boli_switch://玻璃险

                    if (checkSwitchButton(v)) {
                        //开关改为设置状态
                        boLiXianSwitch(isOpen);

                    }
                    break;
                case R.id.daoqiang_switch://盗抢险

                    // The theft row is updated directly, without the checkSwitchButton gate used
                    // for the other four dependent rows.
                    daoQiangXianSwitch(isOpen);
                    break;

                case R.id.huahen_switch://划痕险

                    if (checkSwitchButton(v)) {
                        //开关改为设置状态
                        huaHenXianSwitch(isOpen);

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registers the shared listener on each of the ten switches; a switch left out here would
     * change its open state without updating its row.
     */
    private void setSwitchButtonListener(){
        mJiaoQiangXian.setOnSwitchButtonClickListener(mSwitchButtonListener);
        mCheSunXian.setOnSwitchButtonClickListener(mSwitchButtonListener);
        mSanZeXian.setOnSwitchButtonClickListener(mSwitchButtonListener);
        mDaoQiangXian.setOnSwitchButtonClickListener(mSwitchButtonListener);
        mSiJiXian.setOnSwitchButtonClickListener(mSwitchButtonListener);
        mChengKeXian.setOnSwitchButtonClickListener(mSwitchButtonListener);
        mBoLiXian.setOnSwitchButtonClickListener(mSwitchButtonListener);
        mHuaHenXian.setOnSwitchButtonClickListener(mSwitchButtonListener);
        mZiRanXian.setOnSwitchButtonClickListener(mSwitchButtonListener);
        mSheShuiXian.setOnSwitchButtonClickListener(mSwitchButtonListener);
    }

    private void setSpinnerListener() {
        // The glass spinner opens a popup that writes 国产 or 进口 into it.
        mBoliXian_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出选择玻璃类型dialog
                showSelectBoLiTypeDialog();
            }
        });

        // The passenger count spinner opens a popup offering 1座 to 10座.
        mChengKeXian_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出选择车座数量dialog
                showSelectCarSeatTypeDialog();
            }
        });
    }

    /**
     * Maps each info area's view id to the numeric coverage id used in the detail URL. An
     * unmatched view keeps the starting value 1, and id 2 belongs only to the chechuan row, which
     * collectDate never sends.
     */
    private View.OnClickListener mLayoutClickLisener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int insuranceId=1;
            switch (v.getId()){
                case R.id.bolixian_layout:
                    insuranceId=8;
                    break;
                case R.id.chechuanxian_layout:
                    insuranceId=2;
                    break;
                case R.id.chengkexian_layout:
                    insuranceId=6;
                    break;
                case R.id.chesunxian_layout:
                    insuranceId=3;
                    break;
                case R.id.daoqiangxian_layout:
                    insuranceId=7;
                    break;
                case R.id.huahenxian_layout:
                    insuranceId=9;
                    break;
                case R.id.jiaoqiangxian_layout:
                    insuranceId=1;
                    break;
                case R.id.sanzexian_layout:
                    insuranceId=4;
                    break;
                case R.id.sheshuixian_layout:
                    insuranceId=11;
                    break;
                case R.id.sijixian_layout:
                    insuranceId=5;
                    break;
                case R.id.ziranxian_layout:
                    insuranceId=10;
                    break;
            }
            showInsuranceDialog(insuranceId);

        }
    };

    /**
     * Shows a loading dialog, fetches a token, requests the detail JSON for the given id, and
     * shows it in an InsuranceDialog. The loading dialog is dismissed in both the success and
     * failure callbacks.
     */
    private void showInsuranceDialog(final int insuranceId) {

        final ProgressDialog progressDialog= UIHelper.createProgressDialog(getActivity(),null,"正在加载",false);
        progressDialog.show();

        HttpUtil.getTooken(getActivity(), new TokenCallBack() {
            @Override
            public void onSuccess(String token) {
                // The token is concatenated first, and String.format then fills %s with the id, so
                // id 8 gives a path ending in detail/8?accessToken= followed by the token.
                String path="http://saasapi.example/carlife/api/insurances/detail/%s?accessToken="+token;
                final String url = String.format(path, String.valueOf(insuranceId));
                // Posts with null params, so the id reaches the server only through the URL path.
                HttpUtil.downloadPostJson(url, null, new JsonHttpResponseHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // The super call keeps the handler's base behaviour before this override's
                        // own handling.
                        super.onSuccess(statusCode, headers, response);
                        if (progressDialog!=null) {

                            progressDialog.dismiss();
                        }
                        if (response!=null) {
                            // Gson maps the response fields onto InsuranceInfo. A null response
                            // still dismisses the loading dialog but shows nothing.
                            InsuranceInfo info=new Gson().fromJson(response.toString(),InsuranceInfo.class);
                            InsuranceDialog dialog=new InsuranceDialog(getActivity(), info);
                            dialog.showInsuranceDialog();
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // A failed request only closes the loading dialog; no message is shown to
                        // the user.
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (progressDialog!=null) {

                            progressDialog.dismiss();
                        }

                    }
                });


            }
        });

    }

    /**
     * Popup that sets the glass spinner text to 国产 or 进口. It dims the activity window while shown
     * and restores it on dismiss.
     */
    private void showSelectBoLiTypeDialog() {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        final PopupWindow window;
        window = new PopupWindow(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.bolixian_type_layout, null);
        View.OnClickListener typeListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.domestic:
                        // This text must equal the string that collectDate compares against to
                        // send glassType 1.
                        mBoliXian_type.setText("国产");

                        window.dismiss();

                        break;
                    case R.id.inport:
                        mBoliXian_type.setText("进口");


                        window.dismiss();
                        break;
                }
            }
        };
        view.findViewById(R.id.inport).setOnClickListener(typeListener);
        view.findViewById(R.id.domestic).setOnClickListener(typeListener);

        // Width is two thirds of the screen in pixels, using integer arithmetic; a 1080-pixel
        // screen gives 720.
        window.setWidth(screenWidth*2/3);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(view);
        // Popups need a background drawable to receive dismiss events on older platform versions;
        // a transparent one leaves the inflated layout's own look unchanged.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable lets the popup take key events, so Back dismisses it. Outside touches are not
        // passed through, so an option must be chosen or the popup dismissed.
        window.setFocusable(true);
        window.setOutsideTouchable(false);

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the whole activity window to 70 percent opacity while the popup is up. The dismiss
        // listener sets it back to 1 however the popup closes.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Runs on every dismiss, whether from an option click or from Back, so the window
                // never stays dimmed.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // Centred over the fragment root; fragmentContentView must already be attached to a window
        // for showAtLocation to work.
        window.showAtLocation(fragmentContentView, Gravity.CENTER, 0, 0);


    }

    /**
     * Same popup setup as the glass-type one, offering ten seat counts. Each option writes N座 into
     * the passenger spinner and closes the popup.
     */
    private void showSelectCarSeatTypeDialog() {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        final PopupWindow window;
        window = new PopupWindow(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.chengkexian_type_layout, null);
        View.OnClickListener seatListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){

                    case R.id.one:
                        // The 座 suffix is removed again in collectDate, so the request carries
                        // just the digits.
                        mChengKeXian_count.setText("1座");
                        if (window != null) {
                            window.dismiss();
                        }

                        break;
                    case R.id.two:
                        mChengKeXian_count.setText("2座");
                        if (window != null) {
                            window.dismiss();
                        }

                        break;
                    case R.id.three:
                        mChengKeXian_count.setText("3座");
                        if (window != null) {
                            window.dismiss();
                        }

                        break;
                    case R.id.four:
                        mChengKeXian_count.setText("4座");
                        if (window != null) {
                            window.dismiss();
                        }

                        break;
                    case R.id.five:
                        mChengKeXian_count.setText("5座");
                        if (window != null) {
                            window.dismiss();
                        }

                        break;
                    case R.id.six:
                        mChengKeXian_count.setText("6座");
                        if (window != null) {
                            window.dismiss();
                        }

                        break;
                    case R.id.seven:
                        mChengKeXian_count.setText("7座");
                        if (window != null) {
                            window.dismiss();
                        }

                        break;
                    case R.id.eight:
                        mChengKeXian_count.setText("8座");
                        if (window != null) {
                            window.dismiss();
                        }

                        break;
                    case R.id.nine:
                        mChengKeXian_count.setText("9座");
                        if (window != null) {
                            window.dismiss();
                        }

                        break;
                    case R.id.ten:
                        mChengKeXian_count.setText("10座");
                        if (window != null) {
                            window.dismiss();
                        }

                        break;

                }
            }
        };
        view.findViewById(R.id.one).setOnClickListener(seatListener);
        view.findViewById(R.id.two).setOnClickListener(seatListener);
        view.findViewById(R.id.three).setOnClickListener(seatListener);
        view.findViewById(R.id.four).setOnClickListener(seatListener);
        view.findViewById(R.id.five).setOnClickListener(seatListener);
        view.findViewById(R.id.six).setOnClickListener(seatListener);
        view.findViewById(R.id.seven).setOnClickListener(seatListener);
        view.findViewById(R.id.eight).setOnClickListener(seatListener);
        view.findViewById(R.id.nine).setOnClickListener(seatListener);
        view.findViewById(R.id.ten).setOnClickListener(seatListener);

        // Width, background, focus and dimming follow the same rules as the glass-type popup.
        window.setWidth(screenWidth*2/3);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFocusable(true);
        window.setOutsideTouchable(false);

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        window.showAtLocation(fragmentContentView, Gravity.CENTER, 0, 0);

    }

    /**
     * Popup that sets the vehicle seat-size label; its two texts are the only values collectDate
     * tells apart when it sets carType.
     */
    private void showSelectSeatSizeDialog() {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        final PopupWindow window;
        window = new PopupWindow(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.select_seat_size, null);
        View.OnClickListener seatListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){

                    case R.id.min_six:
                        // Must match the string in collectDate exactly to produce carType 0.
                        mCarSeats.setText("6座以下");
                        if (window != null) {
                            window.dismiss();
                        }

                        break;
                    case R.id.max_six:
                        // Any text other than 6座以下, this one included, produces carType 1.
                        mCarSeats.setText("6座以上(包含6座)");
                        if (window != null) {
                            window.dismiss();
                        }

                        break;

                }
            }
        };
        view.findViewById(R.id.min_six).setOnClickListener(seatListener);
        view.findViewById(R.id.max_six).setOnClickListener(seatListener);

        // Same two-thirds width and centred placement as the other two popups.
        window.setWidth(screenWidth*2/3);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFocusable(true);
        window.setOutsideTouchable(false);

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the window while this popup is up; the dismiss listener restores full opacity.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        window.showAtLocation(fragmentContentView, Gravity.CENTER, 0, 0);

    }

}
