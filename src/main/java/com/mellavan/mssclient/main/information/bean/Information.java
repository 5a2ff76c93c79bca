/*
 * A news item stored through ORMLite under the default table name for the class. It is
 * Serializable and exposes getters only.
 */
package com.mellavan.mssclient.main.information.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 资讯：标题、链接和发布日期
 */
@DatabaseTable
public class Information implements Serializable {

    /**
     * generatedId lets the database assign id on insert, so a new object keeps 0 until it is
     * saved.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String text;
    @DatabaseField
    private String releaseDate;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getReleaseDate() {
        return releaseDate;
    }
}
