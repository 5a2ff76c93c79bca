/*
 * Stores and looks up TextVersion rows keyed by their name column, through an ORMLite Dao taken
 * from the shared DBHelper singleton. update writes an existing row and falls back to add when
 * nothing matched, so it acts as an upsert. Every method reports SQL failures only by printing the
 * stack trace, never to the caller.
 */
package com.mellavan.mssclient.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.mellavan.mssclient.bean.TextVersion;
import com.mellavan.mssclient.dbhelper.DBHelper;

import java.sql.SQLException;

public class TextVersionDao {

    private Dao<TextVersion, String> dao;
    private DBHelper helper;

    public TextVersionDao(Context context) {
        helper = DBHelper.getInstance(context);
        try {
            dao = helper.getDao(TextVersion.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public TextVersion get(String name) {
        TextVersion textVersion = null;
        try {
            // queryForFirst returns null when no row has this name, so callers get null both for a
            // missing row and for a failed query.
            textVersion = dao.queryBuilder().where().eq("name", name).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return textVersion;
    }

    public void add(TextVersion textVersion) {
        try {
            // createIfNotExists looks the entity up by its id first and leaves an existing row
            // unchanged.
            dao.createIfNotExists(textVersion);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(TextVersion textVersion) {
        try {
            int i = dao.update(textVersion);
            // Zero updated rows means no row with this id exists yet, so the entity is inserted
            // instead.
            if (i == 0) {
                add(textVersion);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void delete(TextVersion textVersion) {
        try {
            dao.delete(textVersion);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(String name) {
        // Builds a delete filtered on name, so every row with that name is removed, not just one
        // row found by id.
        DeleteBuilder<TextVersion, String> builder = dao.deleteBuilder();
        try {
            builder.where().eq("name", name);
            dao.delete(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
