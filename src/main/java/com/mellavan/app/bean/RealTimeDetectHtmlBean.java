/*
 * Response carrying a position time and untyped lists of table titles and table rows.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

import java.util.ArrayList;

public class RealTimeDetectHtmlBean extends OFBaseBean {
    public static class Detail {
        public String posTime;
        /**
         * Raw ArrayList, so the deserializer picks the element types at runtime and callers must
         * cast.
         */
        public ArrayList metaTitle;
        public ArrayList tableData;
    }

    public Detail detail;
}
