/*
 * Declares an empty class with no fields or methods.
 */
package com.mellavan.mssclient.network.http;

public class HttpGetFileFromUrl {

}
