package com.mellavan.mssclient.viewcontrollers;

/**
 * @function:VC层配置类 ,用户于UI之间进行交互的逻辑
 */
public class BaseVC {

}
