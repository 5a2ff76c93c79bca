/*
 * Laundry-station subtype that inherits every field and method of CommonStation unchanged.
 */
package com.mellavan.mssclient.bean;

public class LaundryStaion extends CommonStation {
}
