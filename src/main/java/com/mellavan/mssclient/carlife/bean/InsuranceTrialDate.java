/*
 * Declares an empty class with no fields or methods.
 */
package com.mellavan.mssclient.carlife.bean;

public class InsuranceTrialDate {
}
