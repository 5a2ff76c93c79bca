/*
 * Maps a city-list response grouped by initial letter: status fields, then detail.letterList,
 * where each LetterListEntity pairs a letter with its cityList of CityListEntity rows. Each city
 * row holds a province id, city id, name and display order, all as strings. CityListEntity is
 * Comparable and orders rows by the PinyinUtils.getPinyin output of the city name, so the cities
 * under a letter can be re-sorted locally rather than kept in the order the server sends.
 */
package com.mellavan.mssclient.carlife.bean;

import com.mellavan.mssclient.utils.PinyinUtils;

import java.util.List;

public class CityDetials {

    /**
     * cmd : center01_06
     * result : 1
     * resultNote : 获取城市成功
     * totalRecordNum : 1
     * pages : 5
     * pageNo : 1
     * detail : {"letterList":[{"letter":"A","cityList":[{"provinceId":1,"cityId":"7","cityName":"安顺市","displayOrder":"1"},{"provinceId":10,"cityId":"67","cityName":"安阳","displayOrder":"1"},{"provinceId":15,"cityId":"84","cityName":"阿坝藏族羌族自治州","displayOrder":"1"}]},{"letter":"B","cityList":[{"provinceId":1,"cityId":"8","cityName":"毕节市","displayOrder":"1"},{"provinceId":10,"cityId":"68","cityName":"鞍山","displayOrder":"1"}]},{"letter":"C","cityList":[{"provinceId":1,"cityId":"36","cityName":"郴州市","displayOrder":"1"},{"provinceId":4,"cityId":"43","cityName":"长春","displayOrder":"1"}]},{"letter":"D","cityList":[{"provinceId":1,"cityId":"52","cityName":"大同市","displayOrder":"1"},{"provinceId":10,"cityId":"55","cityName":"大连市","displayOrder":"1"}]},{"letter":"E","cityList":[{"provinceId":13,"cityId":"224","cityName":"二连浩特市","displayOrder":"1"},{"provinceId":13,"cityId":"228","cityName":"恩施土家族苗族自治州","displayOrder":"1"}]},{"letter":"F","cityList":[{"provinceId":1,"cityId":"49","cityName":"抚顺市","displayOrder":"1"},{"provinceId":8,"cityId":"39","cityName":"抚州市","displayOrder":"1"}]},{"letter":"G","cityList":[{"provinceId":2,"cityId":"245","cityName":"赣州市","displayOrder":"1"},{"provinceId":6,"cityId":"17","cityName":"广州市","displayOrder":"1"}]},{"letter":"H","cityList":[{"provinceId":1,"cityId":"54","cityName":"海口市","displayOrder":"1"},{"provinceId":10,"cityId":"69","cityName":"葫芦岛市","displayOrder":"1"}]},{"letter":"I","cityList":[]},{"letter":"J","cityList":[{"provinceId":1,"cityId":"78","cityName":"锦州市","displayOrder":"1"},{"provinceId":4,"cityId":"56","cityName":"集安市","displayOrder":"1"}]},{"letter":"K","cityList":[{"provinceId":3,"cityId":"18","cityName":"昆明市","displayOrder":"1"},{"provinceId":13,"cityId":"221","cityName":"库伦旗","displayOrder":"1"}]},{"letter":"L","cityList":[{"provinceId":1,"cityId":"40","cityName":"丽水市","displayOrder":"1"},{"provinceId":5,"cityId":"57","cityName":"辽源市","displayOrder":"1"}]},{"letter":"M","cityList":[{"provinceId":1,"cityId":"46","cityName":"马鞍山市","displayOrder":"1"},{"provinceId":1,"cityId":"173","cityName":"绵阳市","displayOrder":"1"}]},{"letter":"N","cityList":[{"provinceId":1,"cityId":"38","cityName":"宁德市","displayOrder":"1"},{"provinceId":11,"cityId":"19","cityName":"南宁市","displayOrder":"1"}]},{"letter":"O","cityList":[]},{"letter":"P","cityList":[{"provinceId":3,"cityId":"21","cityName":"普洱市","displayOrder":"1"},{"provinceId":13,"cityId":"220","cityName":"满洲里市","displayOrder":"1"}]},{"letter":"Q","cityList":[{"provinceId":2,"cityId":"37","cityName":"泉州市","displayOrder":"1"},{"provinceId":11,"cityId":"22","cityName":"钦州市","displayOrder":"1"}]},{"letter":"R","cityList":[{"provinceId":9,"cityId":"197","cityName":"日喀则市","displayOrder":"1"}]},{"letter":"S","cityList":[{"provinceId":1,"cityId":"58","cityName":"上海市","displayOrder":"1"},{"provinceId":10,"cityId":"66","cityName":"沈阳市","displayOrder":"1"}]},{"letter":"T","cityList":[{"provinceId":2,"cityId":"114","cityName":"台州市","displayOrder":"1"},{"provinceId":10,"cityId":"70","cityName":"铁岭市","displayOrder":"1"}]},{"letter":"U","cityList":[]},{"letter":"V","cityList":[{"provinceId":11,"cityId":"208","cityName":"梧州市","displayOrder":"1"}]},{"letter":"W","cityList":[{"provinceId":2,"cityId":"42","cityName":"温州市","displayOrder":"1"},{"provinceId":14,"cityId":"240","cityName":"乌兰察布市","displayOrder":"1"}]},{"letter":"X","cityList":[{"provinceId":1,"cityId":"86","cityName":"咸宁市","displayOrder":"1"},{"provinceId":7,"cityId":"16","cityName":"厦门市","displayOrder":"1"}]},{"letter":"Y","cityList":[{"provinceId":2,"cityId":"39","cityName":"义乌市","displayOrder":"1"},{"provinceId":6,"cityId":"25","cityName":"阳江市","displayOrder":"1"}]},{"letter":"Z","cityList":[{"provinceId":3,"cityId":"20","cityName":"昭通市","displayOrder":"1"},{"provinceId":4,"cityId":"51","cityName":"珠海市","displayOrder":"1"}]}]}
     */

    public String cmd;
    public int result;
    public String resultNote;
    public int totalRecordNum;
    public int pages;
    public int pageNo;
    /**
     * Top-level payload; the sample shows 26 groups, one per letter from A to Z, in alphabetical
     * order.
     */
    public DetailEntity detail;


    public static class DetailEntity {
        /**
         * letter : A
         * cityList : [{"provinceId":1,"cityId":"7","cityName":"安顺市","displayOrder":"1"},{"provinceId":10,"cityId":"67","cityName":"安阳","displayOrder":"1"},{"provinceId":15,"cityId":"84","cityName":"阿坝藏族羌族自治州","displayOrder":"1"}]
         */

        public List<LetterListEntity> letterList;

        /**
         * One letter group. A group can arrive with an empty cityList, as the sample's I, O and U
         * groups do, so code that walks the groups must handle zero cities.
         */
        public static class LetterListEntity {
            /**
             * The group's index letter as sent; this class does not check it against the names of
             * the cities under it.
             */
            public String letter;
            /**
             * Cities under this letter; every one in the sample carries displayOrder 1, so that
             * field does not tell them apart there.
             */
            public List<CityListEntity> cityList;

            /**
             * One city row; all four fields are strings, even where the sample sends provinceId as
             * a number.
             */
            public static class CityListEntity implements Comparable<CityListEntity> {
                /**
                 * provinceId : 1
                 * cityId : 7
                 * cityName : 安顺市
                 * displayOrder : 1
                 */

                public String provinceId;
                public String cityId;
                /**
                 * Display name and the only input to compareTo.
                 */
                public String cityName;
                /**
                 * Order value kept as text; compareTo ignores it.
                 */
                public String displayOrder;

                /**
                 * Compares the uppercased PinyinUtils.getPinyin result of each cityName with
                 * String.compareTo. Equal strings return 0, so two cities whose names give the
                 * same string tie, and a stable sort keeps their incoming order. getPinyin runs
                 * twice per comparison, so sorting repeats the conversion for every pair compared.
                 */
                @Override
                public int compareTo(CityListEntity another) {
                    return PinyinUtils.getPinyin(cityName).toUpperCase().compareTo(PinyinUtils.getPinyin(another.cityName).toUpperCase());
                }
            }
        }
    }
}
