/*
 * Deprecated Activity subclass with an empty body that adds no behavior.
 */
package com.mellavan.mssclient.widget;

import android.app.Activity;

@Deprecated
public class RoundImageView extends Activity {}
