/*
 * ORMLite entity that records a version number and a download address for each named data file.
 */
package com.mellavan.mssclient.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 服务器上数据文件的版本（按文件名），用于判断是否需要重新下载
 */
@DatabaseTable
public class TextVersion implements Serializable {

    /**
     * name is the primary key and is supplied by the app, not generated, so there is one row per
     * file name.
     */
    @DatabaseField(id = true)
    private String name;
    @DatabaseField
    private int version;
    @DatabaseField
    private String jsonHttpAddress;

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setJsonHttpAddress(String jsonHttpAddress) {
        this.jsonHttpAddress = jsonHttpAddress;
    }
}
