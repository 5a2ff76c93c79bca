/*
 * Response for ordering: available packages with price, service period and resulting contract end
 * date, sellers tagged with a system, and the payment target's id and name.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

import java.util.ArrayList;

public class OrderPaymentPackageListBean extends OFBaseBean {
    /**
     * Price and service period are strings, so they must be parsed before any calculation.
     */
    public static class PackageInfo {
        public String packageId;
        public String packageName;
        public String price;
        public String servicePeriodAmount;
        public String orderContractEndDate;
    }

    public static class SellerInfo {
        public String sellerId;
        public String system;
    }

    public static class Detail {
        public ArrayList<PackageInfo> packageList;
        public ArrayList<SellerInfo> sellerList;

        public String payTarget;
        public String payTargetName;
    }
    public Detail detail;
}
