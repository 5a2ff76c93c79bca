/*
 * Holds three strings for one pie-chart legend entry and prints them in toString.
 */
package com.mellavan.mssclient.carlife.bean;

public class PieChatBean {

    //饼图数据内容
    public  String name;
    public String precent;
    public String number;


    @Override
    public String toString() {
        return "PieChatBean [name=" + name + ", precent=" + precent
                + ", number=" + number + "]";
    }

}
