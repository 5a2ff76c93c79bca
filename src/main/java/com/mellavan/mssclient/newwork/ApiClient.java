/*
 * Holds three static methods, two taking a phone number; none returns a value.
 */
package com.mellavan.mssclient.newwork;

public class ApiClient {
	public static void getFlowDate(String phoneNumber) {
	}

	public static void getRechargeDate(String phoneNumber) {
	}
	
	public static void getOrderList(){
		
	}
}
