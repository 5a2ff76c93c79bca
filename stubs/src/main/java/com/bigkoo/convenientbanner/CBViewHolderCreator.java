// Small working replacement for ConvenientBanner's holder factory: the banner asks it for one new
// holder per page it shows.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<VH extends Holder<?>> {

    VH createHolder();
}
