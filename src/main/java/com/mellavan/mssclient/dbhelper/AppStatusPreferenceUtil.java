/*
 * Wraps one SharedPreferences file to keep per-page intro completion flags plus a saved user name
 * and password. Each setter writes through the single Editor made in the constructor and commits
 * synchronously before returning. Each getter reads the live preferences with a default of false
 * or an empty string.
 */
package com.mellavan.mssclient.dbhelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类功能：保存是否是第一次打开软件，引导页的，，，用户名和密码的保存工具
 */

public class AppStatusPreferenceUtil {

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * 构造函数
     *
     * @param context Activity上下文
     */
    public AppStatusPreferenceUtil(Context context) {
        // Default file name when none is given; MODE_PRIVATE limits the file to this app.
        sp = context.getSharedPreferences("bjshihua_xml", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param fileName 文件名称
     */
    public AppStatusPreferenceUtil(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * 设置引导页是否显示
     */
    public void setAPP_Introduce_over(int number, boolean finish) {
        // The page number is appended to the key, so each intro page has its own flag: number 2
        // uses key isIntroduce_over2.
        editor.putBoolean("isIntroduce_over" + number, finish);
        editor.commit();
    }

    /**
     * 获取引导页是否显示
     */
    public boolean getisIntroduce_over(int number) {
        // A page never marked returns false.
        return sp.getBoolean("isIntroduce_over" + number, false);
    }

    /**
     * 设置用户名称
     */
    public void setUserName(String name) {
        editor.putString("userName", name);
        editor.commit();
    }

    /**
     * 获取用户名称
     */
    public String getUserName() {
        // An empty string means no name has been saved.
        return sp.getString("userName", "");
    }

    /**
     * 设置密码
     */
    public void setPassword(String pass) {
        editor.putString("passWord", pass);
        editor.commit();
    }

    /**
     * 获取密码
     */
    public String getPassword() {
        return sp.getString("passWord", "");
    }


}
