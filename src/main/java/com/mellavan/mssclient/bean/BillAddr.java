package com.mellavan.mssclient.bean;

/**
 * 个人账户的发票抬头（收货地址）
 */
public class BillAddr {
}
