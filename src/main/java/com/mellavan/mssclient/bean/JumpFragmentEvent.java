package com.mellavan.mssclient.bean;

/**
 * @Description: 用于fragment跳转的事件。
 */
public class JumpFragmentEvent {
}
