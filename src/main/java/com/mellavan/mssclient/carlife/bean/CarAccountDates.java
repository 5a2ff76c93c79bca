/*
 * Groups CarAccountBeans under an id and a time string; toString omits id.
 */
package com.mellavan.mssclient.carlife.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 车账一行数据实体类
 */

public class CarAccountDates {
    public int id;
    public String time;

    @Override
    public String toString() {
        return "CarAccountDates [time=" + time + ", beans=" + beans + "]";
    }

    /**
     * Starts empty, not null.
     */
    public List<CarAccountBeans> beans = new ArrayList<>();
}
