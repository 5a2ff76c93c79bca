/*
 * ORMLite entity for an article row: the database generates id on insert, and title is a plain
 * column.
 */
package com.mellavan.mssclient.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 资讯中心的文章
 */
@DatabaseTable
public class Articles implements Serializable {

    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String title;
}
