package com.mellavan.mssclient.modal;

import com.mellavan.mssclient.bean.RechargeForm;

/**
 * 加油记录和充值记录合在一起的列表的一行：网点、金额、时间
 */
public class FuelRecordAndRechargeRcordItem extends RechargeForm {
}
