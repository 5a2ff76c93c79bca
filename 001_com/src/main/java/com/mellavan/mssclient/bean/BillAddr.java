package com.mellavan.mssclient.bean;

/**
 * 个人账户的发票抬头
 */
public class BillAddr {
}
