/*
 * Declares an empty public class with no fields or methods.
 */
package com.mellavan.client.data;

public class MyCardManager {
}
