/*
 * One ORMLite table row holding an oil product's short name and its price, both kept as text; the
 * database generates the id on insert.
 */
package com.mellavan.mssclient.activity.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 今日油价：油品简称和价格
 */
@DatabaseTable
public class OilPrice implements Serializable {

    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String oilAbbr;
    @DatabaseField
    private String price;

    public String getOilAbbr() {
        return oilAbbr;
    }

    public String getPrice() {
        return price;
    }
}
