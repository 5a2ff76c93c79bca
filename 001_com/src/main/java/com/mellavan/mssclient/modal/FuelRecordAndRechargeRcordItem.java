package com.mellavan.mssclient.modal;

/**
 * 加油记录和充值记录合在一起的列表的一行
 */
public class FuelRecordAndRechargeRcordItem {
}
