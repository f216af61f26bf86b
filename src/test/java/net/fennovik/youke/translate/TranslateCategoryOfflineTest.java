package net.fennovik.youke.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.common.popup.PopupNetworkServerErrorConfirm;
import net.fennovik.youke.ui.translate.activities.TranslateCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** With the backend out of reach there is no next page to load: a pull-up must not leave the spinner turning. */
@RunWith(RobolectricTestRunner.class)
public class TranslateCategoryOfflineTest {

	@Test
	public void pullUpWithoutANextPageEndsTheSpinner() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TranslateCategoryActivity.class);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = open.getComponent(); // the phone's foreground task, which the error popup logic reads
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		TranslateCategoryActivity screen = Screens.open(open);
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listView);
		assertTrue("the first page's request fails", Wait.until(() -> {
			Intent next = Screens.next();
			return next != null && next.getComponent().getClassName().equals(PopupNetworkServerErrorConfirm.class.getName());
		}));
		Pull.up(list);
		assertEquals("a pull-up", PullToRefreshBase.Mode.PULL_FROM_END, list.getCurrentMode());
		assertTrue("the spinner stops", Wait.until(() -> !list.isRefreshing(), 3000));
		assertFalse(screen.isFinishing());
	}
}
