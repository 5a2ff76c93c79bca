package com.mellavan.mssclient.activity;

/**
 * 建设中页面的测试数据
 */
public class TestBean {
}
