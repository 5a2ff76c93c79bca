/*
 * Carries a reply's cmd, numeric result code and resultNote text; toString prints all three and
 * quotes the two strings.
 */
package com.mellavan.mssclient.carlife.bean;

//删除车账实体类
public class DeleteResultBean {

    /**
     * cmd : vehicleBS_01_02
     * result : 1
     * resultNote : 成功
     */

    public String cmd;
    public int result;
    public String resultNote;

    @Override
    public String toString() {
        return "DeleteResultBean{" +
                "cmd='" + cmd + '\'' +
                ", result=" + result +
                ", resultNote='" + resultNote + '\'' +
                '}';
    }
}
