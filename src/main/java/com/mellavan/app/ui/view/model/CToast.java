/*
 * Shows messages through one shared instance reusing a single Toast, so each new message replaces
 * the text rather than queuing.
 */
package com.mellavan.app.ui.view.model;

import android.content.Context;
import android.widget.Toast;

public class CToast
{
	public static CToast	instance	= null;

	private Toast	toast;

	private CToast()
	{
	}

	public static CToast getInstance()
	{
		if (instance == null)
		{
			instance = new CToast();
		}
		return instance;
	}

	public void show(Context context, String msg)
	{
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public void show(Context context, String msg, int duration)
	{
		if (toast != null)
		{
			toast.setText(msg);
			toast.setDuration(duration);
		}
		else
		{
			// Uses the application context so the kept Toast holds no activity.
			toast = Toast.makeText(context.getApplicationContext(), msg,
					duration);
		}
		toast.show();
	}

}
