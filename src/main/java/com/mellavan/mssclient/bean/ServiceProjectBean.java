/*
 * Describes one service entry with a name, a short introduction and an image given either as an
 * int resource id or as a URL string.
 */
package com.mellavan.mssclient.bean;

/**
 * 服务项目实体类
 */
public class ServiceProjectBean {
    /**
     * 服务名称
     */
    private String serviceName;
    /**
     * 服务简介
     */
    private String serviceInformation;
    /**
     * 服务logo
     */
    private int imgResId;

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceInformation() {
        return serviceInformation;
    }

    public void setServiceInformation(String serviceInformation) {
        this.serviceInformation = serviceInformation;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    /**
     * Leaves imgUrl null, so a caller can tell this form from the URL form by checking imgUrl for
     * null.
     */
    public ServiceProjectBean(int imgResId, String serviceName, String serviceInformation) {
        super();
        this.serviceName = serviceName;
        this.serviceInformation = serviceInformation;
        this.imgResId = imgResId;
    }

    /**
     * Leaves imgResId at 0, the int default; there is no no-argument constructor, so every
     * instance is built through one of these two.
     */
    public ServiceProjectBean(String imgUrl, String serviceName, String serviceInformation) {
        super();
        this.imgUrl = imgUrl;
        this.serviceName = serviceName;
        this.serviceInformation = serviceInformation;
    }
}
