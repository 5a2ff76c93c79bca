/*
 * Opens the app's SQLite database through ORMLite at the path from FilesUtils with schema version
 * DATABASE_VERSION, shared through a lazily created singleton. onCreate creates the bean tables
 * when they are absent; onUpgrade drops the bean tables and calls onCreate again, so the rows in
 * them are lost on upgrade. clearTable empties a single table the same way, by drop then create.
 * SQL errors are logged or printed and never rethrown to the caller.
 */
package com.mellavan.mssclient.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mellavan.mssclient.activity.bean.OilPrice;
import com.mellavan.mssclient.bean.Articles;
import com.mellavan.mssclient.bean.GasStaion;
import com.mellavan.mssclient.bean.GiftRecommond;
import com.mellavan.mssclient.bean.LaundryStaion;
import com.mellavan.mssclient.bean.MobGiftBean;
import com.mellavan.mssclient.bean.MobGiftTypeBean;
import com.mellavan.mssclient.bean.TextVersion;
import com.mellavan.mssclient.main.information.bean.Information;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.app.utils.DebugUtil;
import com.mellavan.mssclient.utils.FilesUtils;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * 类功能 ：数据库帮助类，负责建表、升级及清空表
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Set by getInstance and reused on later calls; the public constructor still lets other
     * instances exist, as BaseDaoImpl creates one per DAO.
     */
    private static DBHelper instance;//数据库的单例操作
    private static final String TAG = "DBHelper";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an older database
     * file is opened, which wipes the tables listed there.
     */
    private static final int DATABASE_VERSION = 23;//文件的版本

    /* *
     * 构造函数
     */

    public DBHelper(Context context) {
        // A null factory makes SQLite use its default cursor factory.
        super(context, FilesUtils.getFilePath(context), null, DATABASE_VERSION);
    }

    /**
     * 创建表
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource source) {
        try {
            // createTableIfNotExists leaves an existing table and its rows untouched, so the call
            // from onUpgrade only adds tables that are missing.
            TableUtils.createTableIfNotExists(connectionSource, TextVersion.class);
            TableUtils.createTableIfNotExists(connectionSource, OilPrice.class);
            TableUtils.createTableIfNotExists(connectionSource, Information.class);
            TableUtils.createTableIfNotExists(connectionSource, GasStaion.class);
            TableUtils.createTableIfNotExists(connectionSource, LaundryStaion.class);
            TableUtils.createTableIfNotExists(connectionSource, GiftRecommond.class);
            TableUtils.createTableIfNotExists(connectionSource, MobGiftTypeBean.class);
            TableUtils.createTableIfNotExists(connectionSource, MobGiftBean.class);
            TableUtils.createTableIfNotExists(connectionSource, Articles.class);

        } catch (SQLException e) {
            // A failure stops at the first table that throws; tables listed after it are not
            // created.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 更新表
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        DebugUtil.error("数据库升级");

        try {
            // ignoreErrors true lets the upgrade continue when a table does not exist.
            TableUtils.dropTable(connectionSource, TextVersion.class, true);
            TableUtils.dropTable(connectionSource, Information.class, true);
            TableUtils.dropTable(connectionSource, GiftRecommond.class, true);
            TableUtils.dropTable(connectionSource, MobGiftTypeBean.class, true);
            TableUtils.dropTable(connectionSource, MobGiftBean.class, true);
            TableUtils.dropTable(connectionSource, OilPrice.class, true);
            TableUtils.dropTable(connectionSource, GasStaion.class, true);
            TableUtils.dropTable(connectionSource, LaundryStaion.class, true);
            TableUtils.dropTable(connectionSource, Articles.class, true);
            TableUtils.dropTable(connectionSource, UserInfo.class, true);

            // The dropped tables are recreated from the current bean classes, empty.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除并重建指定的表，以清空其中的数据
     */
    public void clearTable(Class<? extends Serializable> object) {
        try {
            // Dropping and recreating both deletes all rows and resets the table to the class's
            // current schema.
            TableUtils.dropTable(getConnectionSource(), object, true);
            TableUtils.createTableIfNotExists(getConnectionSource(), object);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 所有数据库的入口，数据库的单例方式
     *
     * @param context
     * @return
     */
    public synchronized static DBHelper getInstance(Context context) {
        // Keeping only the application context stops the singleton from holding an Activity after
        // it is destroyed.
        context = context.getApplicationContext();
        // The static synchronized method makes this check and the creation atomic, so concurrent
        // first calls share one instance.
        if (instance == null) {
            instance = new DBHelper(context);
        }
        return instance;
    }

}
