/*
 * Maps stored codes for seven user profile fields to Chinese display labels. The constructor fills
 * one key/value list per field, and getValue picks the list by InfoType and returns the label of
 * the first entry whose key ends with the given code. The lists are public and mutable, so entries
 * added later also take part in lookups.
 */
package com.mellavan.mssclient.modal;

import android.text.TextUtils;

import java.util.ArrayList;

public class UserInfoCollector {

    public enum InfoType {
        TYPE_CAR_NUM, TYPE_EDUCATION, TYPE_CHILD, TYPE_INCOME, TYPE_WORK, TYPE_MATRIMONY, TYPE_SEX
    }


    /**
     * The lists already exist here, because Java runs field initializers before the constructor
     * body even though the fields are declared below it.
     */
    public UserInfoCollector() {
        children.add(new ModInfo("1", "有"));
        children.add(new ModInfo("2", "无"));

        // Education keys carry a leading zero; since lookup matches by suffix, both "3" and "03"
        // find 本科.
        education.add(new ModInfo("06", "高中及以下"));
        education.add(new ModInfo("05", "中专"));
        education.add(new ModInfo("04", "大专"));
        education.add(new ModInfo("03", "本科"));
        education.add(new ModInfo("02", "硕士"));
        education.add(new ModInfo("01", "博士及以上"));


        carNumber.add(new ModInfo("01", "1辆"));
        carNumber.add(new ModInfo("02", "2辆"));
        carNumber.add(new ModInfo("03", "3辆及以上"));

        matrimony.add(new ModInfo("0", "未婚"));
        matrimony.add(new ModInfo("1", "已婚"));
        matrimony.add(new ModInfo("2", "未知"));

        sex.add(new ModInfo("0", "男"));
        sex.add(new ModInfo("1", "女"));

        monIncome.add(new ModInfo("01", "3000及以下"));
        monIncome.add(new ModInfo("02", "3001~5000"));
        monIncome.add(new ModInfo("03", "5001~10000"));
        monIncome.add(new ModInfo("04", "10001~20000"));
        monIncome.add(new ModInfo("05", "20000及以上"));

        occupation.add(new ModInfo("01", "高层管理人员"));
        occupation.add(new ModInfo("02", "中层管理人员"));
        occupation.add(new ModInfo("03", "普通/外企/合资职员"));
        occupation.add(new ModInfo("04", "教学及教育界人员"));
        occupation.add(new ModInfo("05", "律师/会计/文艺/记者"));
        occupation.add(new ModInfo("06", "私营企业老板"));
        occupation.add(new ModInfo("07", "科技/体育/卫生等行业"));
        occupation.add(new ModInfo("08", "个体工商业者"));
    }

    public ArrayList<ModInfo> children = new ArrayList<>();
    public ArrayList<ModInfo> education = new ArrayList<>();
    public ArrayList<ModInfo> carNumber = new ArrayList<>();
    public ArrayList<ModInfo> matrimony = new ArrayList<>();
    public ArrayList<ModInfo> sex = new ArrayList<>();
    public ArrayList<ModInfo> monIncome = new ArrayList<>();
    public ArrayList<ModInfo> occupation = new ArrayList<>();

    /**
     * Each of the seven InfoType values selects one list; a null, empty or unmatched key yields an
     * empty string, never null.
     */
    public String getValue(InfoType type, String key) {
        String result = "";
        switch (type) {
            case TYPE_CHILD:
                result = findValue(key, children);
                break;
            case TYPE_EDUCATION:
                result = findValue(key, education);
                break;
            case TYPE_CAR_NUM:
                result = findValue(key, carNumber);
                break;
            case TYPE_INCOME:
                result = findValue(key, monIncome);
                break;
            case TYPE_MATRIMONY:
                result = findValue(key, matrimony);
                break;
            case TYPE_WORK:
                result = findValue(key, occupation);
                break;
            case TYPE_SEX:
                result = findValue(key, sex);
                break;
        }
        return result;
    }

    // 返回第一个键以 key 结尾的项的值，找不到时返回空串
    private String findValue(String key, ArrayList<ModInfo> array) {
        String result = "";

        if (!TextUtils.isEmpty(key)) {
            for (ModInfo m : array) {
                // Suffix match, so list order decides ties: key "1" in education matches "01"
                // (博士及以上), while key "01" for sex matches neither "0" nor "1" and returns "".
                if (m.key.endsWith(key)) {
                    result = m.value;
                    break;
                }
            }
        }

        return result;
    }


    /**
     * Non-static inner class, so each ModInfo holds a reference to its collector and needs an
     * enclosing instance to be created from outside.
     */
    public class ModInfo {
        public String key;
        public String value;

        public ModInfo(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
