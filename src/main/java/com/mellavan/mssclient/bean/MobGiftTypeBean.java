/*
 * Read-only ORMLite entity for a gift category: the database generates id, and code and name have
 * only getters, so their values come from loading.
 */
package com.mellavan.mssclient.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 礼品分类
 */
@DatabaseTable
public class MobGiftTypeBean implements Serializable {

    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String code;
    @DatabaseField
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
