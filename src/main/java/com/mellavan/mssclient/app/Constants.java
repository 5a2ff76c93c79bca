/*
 * Holds a log on/off flag and a tag prefix string. The class is marked deprecated.
 */
package com.mellavan.mssclient.app;

@Deprecated
public class Constants {
    public static final boolean PINGBI_LOG =  false;
    public static final String TAGCONTENT_PRE = "tag ";
}
