package com.mellavan.mssclient.bean;

/**
 * 注册数据对象
 */
public class MobRegisterUserBean {
}
