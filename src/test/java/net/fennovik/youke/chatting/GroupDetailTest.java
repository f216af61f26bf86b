/*
 * Creates groups directly on the chat server and opens GroupSimpleDetailActivity with an
 * EMGroupInfo extra, then waits until loading is hidden before reading the owner, introduction and
 * members' nicknames. An open group owned by FRIEND must be joined at once, which disables the
 * button and adds ME to the members. A closed group owned by HELPDESK must only record ME's
 * application and leave the button enabled.
 */
package net.fennovik.youke.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatServer;
import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.chatting.activities.GroupSimpleDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

/** A group's detail from the chat server with its members' nicknames; joining an open group, applying to a closed one. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		Chat.accounts();
		Chat.signIn();
	}

	@Test
	public void openGroupShowsMembersNicknamesAndIsJoined() throws Exception {
		// false here gives the open group and true below the closed one; the trailing id is added
		// as a member.
		String id = EMChatServer.createGroup(Chat.FRIEND, "明洞美食", "吃遍明洞", false, Chat.STRANGER);
		GroupSimpleDetailActivity group = open(id, "明洞美食");
		assertEquals(Chat.FRIEND, text(group, R.id.tv_admin));
		assertEquals("小明", text(group, R.id.adminYoukeNickName));
		assertEquals("吃遍明洞", text(group, R.id.tv_introduction));
		// The nicknames come as one comma-joined string in no fixed order, so they are compared as
		// sets: the owner's 小明 and STRANGER's 美食控.
		assertEquals(new HashSet<>(Arrays.asList("小明", "美食控")), new HashSet<>(Arrays.asList(text(group, R.id.membersYoukeNickName).split(","))));

		View join = group.findViewById(R.id.btn_add_to_group);
		assertTrue(join.isEnabled());
		join.performClick();
		// The join finishes asynchronously; the disabled button marks success, and the server's
		// member list confirms it.
		assertTrue(Wait.until(() -> !join.isEnabled()));
		assertTrue(EMGroupManager.getInstance().getGroupFromServer(id).getMembers().contains(Chat.ME));
	}

	@Test
	public void closedGroupWhoseOwnerHasNoNicknameTakesAnApplication() throws Exception {
		String id = EMChatServer.createGroup(Chat.HELPDESK, "Youke", "help", true, Chat.FRIEND);
		GroupSimpleDetailActivity group = open(id, "Youke");
		assertEquals(Chat.HELPDESK, text(group, R.id.tv_admin));
		// Only FRIEND's nickname is listed, because the owner HELPDESK has none; tv_admin shows
		// the owner's chat id as it is.
		assertEquals("小明", text(group, R.id.membersYoukeNickName));

		group.findViewById(R.id.btn_add_to_group).performClick();
		assertTrue(Wait.until(() -> EMChatServer.getJoinApplications(id).contains(Chat.ME)));
		assertTrue("an application is not a membership", group.findViewById(R.id.btn_add_to_group).isEnabled());
	}

	/**
	 * The name shows at once from the extra; the rest waits for the server lookup, whose end is
	 * marked by loading turning INVISIBLE, not GONE.
	 */
	private GroupSimpleDetailActivity open(String id, String name) {
		Intent intent = new Intent(app, GroupSimpleDetailActivity.class).putExtra("groupinfo", new EMGroupInfo(id, name));
		GroupSimpleDetailActivity group = Screens.open(intent);
		assertEquals(name, text(group, R.id.name));
		assertTrue(Wait.until(() -> group.findViewById(R.id.loading).getVisibility() == View.INVISIBLE));
		return group;
	}

	private static String text(GroupSimpleDetailActivity group, int id) {
		return ((TextView) group.findViewById(id)).getText().toString();
	}
}
