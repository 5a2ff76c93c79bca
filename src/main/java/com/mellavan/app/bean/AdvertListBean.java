package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;
import com.mellavan.mssclient.modal.BannerImageModal;

import java.util.List;

/**
 * Banner list response. detail and its dataList stay null when not set.
 */
public class AdvertListBean extends OFBaseBean {


    public static class Detail {
        public List<BannerImageModal> dataList;
	}

	public Detail detail;

}
