package com.mellavan.mssclient.utils;

/**
 * 摇钱树活动页的分享
 */
public class YaoQianShuShareUtils {
}
