/*
 * Maps a bank name string to a drawable resource. A fixed enum pairs each Chinese bank name with
 * an icon, and a static list holds the constants. getBankIcon scans that list for the name that
 * shares the input's first two characters, and returns -1 when none does or the input is empty.
 */
package com.mellavan.purseapp.utils;

import android.text.TextUtils;

import com.mellavan.purseapp.R;

import java.util.ArrayList;

public class BankIconUtils {
    /**
     * The static block fills this once with all fifteen constants in declaration order.
     * getBankIcon searches only this list, so a constant left out of it can never be matched.
     */
    public static ArrayList<BankIcon> banks = new ArrayList<>();
    static {
        banks.add(BankIcon.ZGYH);
        banks.add(BankIcon.NYYH);
        banks.add(BankIcon.GSYH);
        banks.add(BankIcon.JSYH);
        banks.add(BankIcon.JTYH);
        banks.add(BankIcon.ZSYH);
        banks.add(BankIcon.YZCXYH);
        banks.add(BankIcon.ZXYH);
        banks.add(BankIcon.GFYH);
        banks.add(BankIcon.PSYH);
        banks.add(BankIcon.PAYH);
        banks.add(BankIcon.GDYH);
        banks.add(BankIcon.XYYH);
        banks.add(BankIcon.PFYH);
        banks.add(BankIcon.HXYH);
    }
    public enum BankIcon{
        ZGYH("中国银行", R.drawable.purse_icon_boc),
        NYYH("农业银行", R.drawable.purse_icon_abc),
        GSYH("工商银行", R.drawable.purse_icon_icbc),
        JSYH("建设银行", R.drawable.purse_icon_ccb),
        JTYH("交通银行", R.drawable.purse_icon_bcm),
        ZSYH("招商银行", R.drawable.purse_icon_cmb),
        YZCXYH("邮政储蓄银行", R.drawable.purse_icon_cpgc),
        ZXYH("中信银行", R.drawable.purse_icon_citic),
        GFYH("广发银行", R.drawable.purse_icon_cgb),
        PSYH("民生银行", R.drawable.purse_icon_cmsb),
        PAYH("平安银行", R.drawable.purse_icon_pingan),
        GDYH("光大银行", R.drawable.purse_icon_ceb),
        XYYH("兴业银行", R.drawable.purse_icon_cib),
        PFYH("浦发银行", R.drawable.purse_icon_pfb),
        HXYH("华夏银行", R.drawable.purse_icon_hxb);

        /**
         * getBankIcon matches on the start of this name. Each of the fifteen names has distinct
         * first two characters, so at most one constant can match a given prefix.
         */
        String name;
        int resId;
        BankIcon(String name, int resId){
            this.name = name;
            this.resId = resId;
        }

        public String getName() {
            return name;
        }

        public int getResId() {
            return resId;
        }
    }

    public static int getBankIcon(String content){
        if(!TextUtils.isEmpty(content)){
            for(int i = 0; i < banks.size(); i++){
                // Only the first two characters of content are compared, so content needs at least
                // two characters. For example, "工商银行信用卡" yields the prefix "工商", which matches
                // GSYH and returns its icon.
                if(banks.get(i).getName().startsWith(content.substring(0, 2))){
                    return banks.get(i).getResId();
                }
            }
        }
        return -1;
    }
}
