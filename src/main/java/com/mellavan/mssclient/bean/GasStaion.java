package com.mellavan.mssclient.bean;

/**
 * @Description: 加油站
 */
public class GasStaion extends CommonStation {
}
