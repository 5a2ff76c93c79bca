/*
 * Holds a car brand's id, brand and type strings plus a nested list of TypeEntry rows with the
 * same three fields; entries sort by cartype.
 */
package com.mellavan.mssclient.carlife.bean;

import com.mellavan.mssclient.utils.PinyinUtils;

import java.io.Serializable;
import java.util.List;

public class CarBrandEntry implements Serializable, Comparable<CarBrandEntry> {
    public String carbrandid;
    public String carbrand;
    public String cartype;
    public List<TypeEntry> data;

    public static class TypeEntry implements Serializable {
        public String carbrandid;
        public String carbrand;
        public String cartype;
    }

    /**
     * Compares the uppercased PinyinUtils.getPinyin output of the two cartype values with
     * String.compareTo, recomputing it on every comparison.
     */
    @Override
    public int compareTo(CarBrandEntry another) {
        return PinyinUtils.getPinyin(cartype).toUpperCase().compareTo(PinyinUtils.getPinyin(another.cartype).toUpperCase());
    }
}
