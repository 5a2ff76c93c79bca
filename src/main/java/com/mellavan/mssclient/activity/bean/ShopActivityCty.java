/*
 * Plain data holder for a shop activity reply, with public fields for a result string, a homepage
 * string and picture, a product list with market and sale prices, and a category list with code,
 * picture, name and URL.
 */
package com.mellavan.mssclient.activity.bean;

import java.util.List;

public class ShopActivityCty {
    public String result;
    public String homepage;
    public String homepic;
    public List<MsProduct> msProduct;
    public List<CategoryInfo> categoryInfo;

    public static class MsProduct {

        public String productid;
        public String picpath;
        public String url;
        public String title;
        public double marketprice;
        public double price;
        public String time;
    }

    public static class CategoryInfo {

        public String code;
        public String picpath;
        public String name;
        public String url;
    }
}
