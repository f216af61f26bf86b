/*
 * Runs the beacon path end to end under Robolectric. A signed-in user walks into the rig's shop
 * and the shop's pattern is played. PlaceTimeContent then runs, and its reply ends in a vibration
 * and a popup. Tapping yes in that popup opens the store detail screen for the matched shop. The
 * Backend rule starts and stops the backend server around the test, so every network answer comes
 * from it.
 */
package com.pelvofen.placetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.TextView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.works.store.WorkGetStoreDetail;
import net.fennovik.youke.ui.common.popup.PopupPushImageText;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeaconDeliveryTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void matchedShopShowsItsCouponPopupAndYesOpensTheStore() {
		PlaceTimeRig rig = new PlaceTimeRig();
		// a signed-in user (seeded 小明), so the shop's coupon is issued to someone
		MyProfileMgr.getInstance(rig.app).setYoukeId("1");
		MyProfileMgr.getInstance(rig.app).setYoukeToken("tok-seed-1");
		rig.startBackground();
		rig.walkIntoShop();
		rig.play("07a3");

		// REQUEST_INFO reached BeaconReceiver, which handed the user to PlaceTimeContent
		Intent content = rig.startedService(PlaceTimeContent.class);
		assertNotNull(content);
		// Robolectric only records the service start, so the service is built from the recorded
		// intent and given one start command by hand (flags 0, start id 1).
		Robolectric.buildService(PlaceTimeContent.class, content).create().startCommand(0, 1);
		// the gateway's content comes back as WAKEUP; the backend's answers open the popup
		Vibrator vibrator = rig.app.getSystemService(Vibrator.class);
		// Wait.until polls for up to its default 10 s. A 3000 ms vibration marks that the content
		// reply was handled, and only after it does the test look for the popup's start intent.
		assertTrue(Wait.until(() -> shadowOf(vibrator).getMilliseconds() == 3000));
		Intent popup = shadowOf(rig.app).getNextStartedActivity();
		assertEquals(PopupPushImageText.class.getName(), popup.getComponent().getClassName());
		// The store detail work is run directly, so the first coupon of store 1001 must read
		// USABLE_CUPN once the delivery is done.
		assertEquals("USABLE_CUPN", Wait.forWork(new WorkGetStoreDetail("1001")).getResponse().getResult().getCouponList()
				.get(0).getState());

		// setup() takes the popup through create, start, resume and visible, so its views are
		// filled before their texts are read.
		Activity shown = Robolectric.buildActivity(PopupPushImageText.class, popup).setup().get();
		assertEquals("명동 불고기 하우스", ((TextView) shown.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("欢迎光临！今天到店消费享9折优惠。", ((TextView) shown.findViewById(R.id.txt_message)).getText().toString());
		// performClick runs the yes handler at once. The started intent is then read from the
		// popup activity's own shadow, not from the application's.
		shown.findViewById(R.id.btn_yes).performClick();
		Intent store = shadowOf(shown).getNextStartedActivity();
		assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
		// The store travels as a Parcelable extra under INTENT_STORE_RES_ITEM. Its entpSeq must
		// match the shop whose detail was fetched above.
		GetStoreListRes.Store opened = store.getParcelableExtra(GetStoreListRes.INTENT_STORE_RES_ITEM);
		assertEquals("1001", opened.getEntpSeq());
	}
}
