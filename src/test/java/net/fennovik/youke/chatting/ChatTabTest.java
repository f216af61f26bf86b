/*
 * Seeds one unread text from FRIEND before sign-in, opens the home screen and its chatting button,
 * and checks the chat tab's two lists. The conversation row must show FRIEND's Youke nickname, the
 * text and an unread count of 1. Contact rows are keyed by their shown name, and each avatar is
 * checked by the colour of its middle pixel, which needs native graphics. Clicking the
 * conversation must start ChatActivity with FRIEND's id and nickname as extras.
 */
package net.fennovik.youke.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatServer;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.chatting.activities.ChatActivity;
import net.fennovik.youke.ui.chatting.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

/** The chat tab shows the conversations and the contacts with their nicknames and pictures; a row opens the chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTabTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		Chat.accounts();
		// Sent before Chat.signIn, so the message is waiting, unread, when the chat login loads
		// its conversations.
		EMChatServer.sendText(Chat.FRIEND, Chat.ME, "你好");
		Chat.signIn();
	}

	@Test
	public void chatTabListsConversationsAndContactsAndOpensTheChat() {
		// Fully qualified, because the imported MainActivity is the chat tab's.
		net.fennovik.youke.ui.home.activities.MainActivity home = Screens.open(new Intent(app, net.fennovik.youke.ui.home.activities.MainActivity.class));
		home.findViewById(R.id.btnChatting).performClick();
		MainActivity tab = Screens.openNext(MainActivity.class);

		ListView conversations = (ListView) tab.findViewById(R.id.lvConversation);
		assertEquals(1, conversations.getAdapter().getCount());
		// getView with no recycled view builds a fresh row, independent of what the ListView has
		// laid out.
		View row = conversations.getAdapter().getView(0, null, conversations);
		assertEquals("小明", text(row, R.id.name));
		assertEquals("你好", text(row, R.id.message));
		assertEquals("1", text(row, R.id.unread_msg_number));
		assertEquals(View.GONE, tab.findViewById(R.id.tvNoConversation).getVisibility());

		ListView contacts = (ListView) tab.findViewById(R.id.lvContact);
		Map<String, ImageView> pictures = new HashMap<>();
		for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
			View contact = contacts.getAdapter().getView(i, null, contacts);
			pictures.put(text(contact, R.id.name), (ImageView) contact.findViewById(R.id.avatar));
		}
		// HELPDESK has no Youke nickname, so its row is keyed by the chat id itself.
		assertTrue(pictures.keySet().toString(), pictures.containsKey("小明") && pictures.containsKey(Chat.HELPDESK));
		// Avatars load asynchronously, so each centre colour is polled; until a drawable with a
		// width is set, centre gives 0, which matches neither expected colour.
		assertTrue("the friend's picture from the backend (user.png)", Wait.until(() -> centre(pictures.get("小明")) == 0xff85c1e9));
		assertTrue("no picture: default_avatar", Wait.until(() -> centre(pictures.get(Chat.HELPDESK)) == 0xffbdbdbd));

		// Clicks the conversation row at position 0 as a tap would, through the list's item
		// listener.
		conversations.performItemClick(row, 0, 0);
		Intent chat = Screens.next();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(Chat.FRIEND, chat.getStringExtra("userId"));
		assertEquals("小明", chat.getStringExtra("youkeNickName"));
	}

	/** The colour at the middle of what an image view shows. */
	private static int centre(ImageView view) {
		// Renders the drawable at its intrinsic size into an ARGB bitmap and samples the middle;
		// for a 96×96 drawable the pixel at (48, 48) is read.
		Drawable d = view.getDrawable();
		// No drawable yet, or one without an intrinsic width such as a plain colour, yields 0.
		if (d == null || d.getIntrinsicWidth() <= 0) {
			return 0;
		}
		Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		d.draw(new Canvas(bitmap));
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
