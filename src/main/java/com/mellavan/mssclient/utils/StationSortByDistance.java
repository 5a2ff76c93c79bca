/*
 * Orders stations by getDistance() ascending. Double.compare returns 0 for equal distances and
 * places NaN after all numbers.
 */
package com.mellavan.mssclient.utils;

import com.mellavan.mssclient.bean.CommonStation;

import java.util.Comparator;

/**
 * 站点按距离由近到远排序
 */
public class StationSortByDistance implements Comparator<CommonStation> {

    @Override
    public int compare(CommonStation lhs, CommonStation rhs) {
        return Double.compare(lhs.getDistance(), rhs.getDistance());
    }
}
