/*
 * Response whose detail holds a list of vehicle brands, each with id, logo path, display name and
 * sort tag, all kept as strings.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

import java.util.List;

public class BrandBean extends OFBaseBean {

    public static class BrandInfo {
        public String id;

        public String logopath;

        public String name;

        public String sortTag;
    }

    public static class Detail {
        public List<BrandInfo> dataList;
    }

    public Detail detail;
}
