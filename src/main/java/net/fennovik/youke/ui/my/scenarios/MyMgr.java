/*
 * Builds the menu entries for the personal section, each pairing an icon and a label from string
 * resources with the activity class it opens. getMyList is static and reads the application
 * context, so it needs no MyMgr instance. getInstance hands out one shared MyMgr, which holds the
 * context from the first call.
 */
package net.fennovik.youke.ui.my.scenarios;

import android.content.Context;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.ui.my.activities.MyIveLikedActivity;
import net.fennovik.youke.ui.my.activities.MyMyFollowingActivity;
import net.fennovik.youke.ui.my.activities.MyMyPostingActivity;
import net.fennovik.youke.ui.my.activities.MyMyReservationActivity;
import net.fennovik.youke.ui.my.activities.MySaveAsActivity;
import net.fennovik.youke.ui.my.adapters.MyAdapter;

public class MyMgr {
	
	private static String TAG = MyMgr.class.getSimpleName();
	private static MyMgr instance = null;
	private Context context;
	
	/**
	 * Once the instance exists, later calls ignore their context argument and return that first
	 * instance.
	 */
	public static MyMgr getInstance(Context context) {
		if(instance == null) {
			instance = new MyMgr(context);
		}
		return instance;
	}

	public MyMgr(Context context) {
		this.context = context;
	}	


	/**
	 * Builds a new list on every call, with six entries in display order. The coupon entry names
	 * the class in the activities package.
	 */
	public static ArrayList<MyAdapter.My> getMyList() {
		Context context = YoukeApplication.getContext();
		ArrayList<MyAdapter.My> listMy = new ArrayList<MyAdapter.My>();
		listMy.add(new MyAdapter.My(R.drawable.icon_my_coupon, context.getString(R.string.my_my_coupon), net.fennovik.youke.ui.my.activities.MyMyCouponActivity.class));
		listMy.add(new MyAdapter.My(R.drawable.icon_my_reservation, context.getString(R.string.my_my_reservaion), MyMyReservationActivity.class));
		listMy.add(new MyAdapter.My(R.drawable.icon_save_as_y, context.getString(R.string.my_save_as), MySaveAsActivity.class));
		listMy.add(new MyAdapter.My(R.drawable.icon_my_like, context.getString(R.string.my_Ive_liked), MyIveLikedActivity.class));
		listMy.add(new MyAdapter.My(R.drawable.icon_my_posting, context.getString(R.string.my_my_posting), MyMyPostingActivity.class));
		listMy.add(new MyAdapter.My(R.drawable.icon_my_following, context.getString(R.string.my_my_following), MyMyFollowingActivity.class));
		return listMy;
	}
	
}
