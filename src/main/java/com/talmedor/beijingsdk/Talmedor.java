/*
 * Static entry points that pack user, card, phone, amount, car, name and session values into
 * intent extras and start one of two activities. The two methods differ only in the target class.
 */
package com.talmedor.beijingsdk;

import android.content.Context;
import android.content.Intent;

public class Talmedor {

	/**
	 * 第一种方式
	 */
	public static void Start(Context context, String userid, String cardId,
			String userPhone, int money, String carNumber, String username,
			String SessionID) {

		Intent intent = new Intent(context, TalmedorActivity.class);
		// Needed because the caller may pass a non-Activity context, such as the application
		// context, which cannot start an activity without a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("userid", userid);
		intent.putExtra("cardId", cardId);
		intent.putExtra("userPhone", userPhone);
		// Stored as an int extra, so the receiver must read it with getIntExtra.
		intent.putExtra("money", money);
		intent.putExtra("carNumber", carNumber);
		intent.putExtra("username", username);
		intent.putExtra("SessionID", SessionID);
		context.startActivity(intent);

	}
	

	/**
	 * 第二种方式，打开 TalmedorActivity2
	 */
	public static void Start2(Context context, String userid, String cardId,
			String userPhone, int money, String carNumber, String username,
			String SessionID) {

		// Same extras and flag as Start; only the launched class differs.
		Intent intent = new Intent(context, TalmedorActivity2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("userid", userid);
		intent.putExtra("cardId", cardId);
		intent.putExtra("userPhone", userPhone);
		intent.putExtra("money", money);
		intent.putExtra("carNumber", carNumber);
		intent.putExtra("username", username);
		intent.putExtra("SessionID", SessionID);
		context.startActivity(intent);

	}

	
	

}
