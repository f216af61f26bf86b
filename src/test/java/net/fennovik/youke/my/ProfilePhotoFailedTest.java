/*
 * Copies a photo into a temporary folder and starts a profile photo change on the My screen. The
 * picker's result is delivered only after the backend server is stopped, so the upload can't
 * succeed. The test then checks that the wait popup closes and that the stored profile image URL
 * is the one from before.
 */
package net.fennovik.youke.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.my.activities.MyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.backend.BackendServer;

/** The profile photo when the upload fails: the wait popup goes away and the profile image stays. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoFailedTest {
	@Rule
	public TemporaryFolder sdcard = new TemporaryFolder();
	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void failedUploadEndsTheWaitAndKeepsTheImage() throws Exception {
		SignIn.qq(SignIn.SEED_QQ_ID);
		// Kept to compare with once the upload has failed.
		String before = MyProfileMgr.getInstance(app).getProfileImageUrl();
		File photo = sdcard.newFile("IMG_1.png");
		// A real PNG copied in, so the path in the result names a file that exists and decodes.
		Files.copy(new File("stubs/standin/backend/files/photo_a.png").toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		MyActivity my = Screens.open(new Intent(app, MyActivity.class));
		my.findViewById(R.id.ivPhoto).performClick();
		Intent pick = Screens.next();
		// Stopped after the pick starts but before the result arrives, so only the upload meets
		// the stopped server.
		BackendServer.stop();
		shadowOf(my).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("single_path", photo.getPath()));
		// Right after the result, the latest dialog is the wait popup.
		Dialog wait = ShadowDialog.getLatestDialog();
		// Waits up to 5000 ms; its result is left unchecked here because the next line asserts the
		// same thing with a message.
		Wait.until(() -> !wait.isShowing(), 5000);
		assertFalse("the wait popup is gone", wait.isShowing());
		assertEquals(before, MyProfileMgr.getInstance(app).getProfileImageUrl());
	}
}
