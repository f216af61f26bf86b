/*
 * Picks a photo in the app's own gallery screen, reached by resolving the intent the My screen
 * fires. The picker's result goes back to My while the user-info update is awaited. The user is
 * then read back from the backend, the uploaded image is downloaded and its size compared with the
 * picked file, and the test waits until My shows the image cut round. Native graphics mode gives
 * real decoded pixels, which the size and colour checks rely on.
 */
package net.fennovik.youke.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Photos;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.LogInRes;
import net.fennovik.youke.framework.works.user.WorkGetUserInfo;
import net.fennovik.youke.framework.works.user.WorkUpdateUserInfo;
import net.fennovik.youke.ui.common.activities.CustomGalleryActivity;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.my.activities.MyActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** A photo picked from My uploads as the user's profile image and shows round. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePhotoTest {
	@Rule
	public TemporaryFolder sdcard = new TemporaryFolder();
	/**
	 * Set in setup before each test and read again after the upload to decode the picked picture.
	 */
	private static File photo;
	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		// The first file Photos.library returns for photo_a.png in the temporary folder.
		photo = Photos.library(sdcard, "photo_a.png").get(0);
	}

	@Test
	public void pickedPhotoUploadsBecomesTheProfileImageAndShowsRound() throws Exception {
		SignIn.qq(SignIn.SEED_QQ_ID);
		MyActivity my = Screens.open(new Intent(app, MyActivity.class));
		ImageView shown = (ImageView) my.findViewById(R.id.ivPhoto);
		shown.performClick();
		Intent request = Screens.next();
		// The request is resolved to the activity that handles it and opened explicitly, so the
		// picker runs as the request would start it.
		ResolveInfo handler = app.getPackageManager().resolveActivity(request, 0);
		CustomGalleryActivity picker = Screens.open(new Intent(request).setClassName(app, handler.activityInfo.name));
		GridView grid = (GridView) picker.findViewById(R.id.gridGallery);
		// Clicks grid cell 0; the picker must finish at once with its result set.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(picker.isFinishing());
		// The picker's own result code and intent go back to My under the original request, while
		// the upload work is awaited.
		Flow.andWait(WorkUpdateUserInfo.class,
				() -> shadowOf(my).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent()));

		MyProfileMgr me = MyProfileMgr.getInstance(app);
		LogInRes.UserInfo stored = Wait.forWork(new WorkGetUserInfo()).getResponse().getResult();
		// The stored URL points into the upload folder, and the local profile matches both its URL
		// and its file index.
		assertTrue(stored.getUserImageURL().contains("/files/up/"));
		assertEquals(me.getProfileImageUrl(), stored.getUserImageURL());
		assertEquals(me.getProfileImageId(), stored.getAttachFileIdx());
		byte[] file = Files.readAllBytes(photo.toPath());
		Bitmap picked = BitmapFactory.decodeByteArray(file, 0, file.length);
		// Downloads the stored image; a width and height equal to the picked file show the picked
		// picture was the one sent.
		try (InputStream in = new URL(stored.getUserImageURL()).openStream()) {
			byte[] sent = in.readAllBytes();
			Bitmap up = BitmapFactory.decodeByteArray(sent, 0, sent.length);
			assertEquals("the picked picture went up", picked.getWidth() + "x" + picked.getHeight(), up.getWidth() + "x" + up.getHeight());
		}
		// Centre pixel of the picked image, the colour the round image must show in its middle.
		int colour = picked.getPixel(picked.getWidth() / 2, picked.getHeight() / 2);
		assertTrue("My shows it round", Wait.until(() -> round(shown.getDrawable(), colour)));
	}

	/** A loaded picture cut to a circle: clear corners, an opaque middle. */
	private static boolean round(Drawable d, int colour) {
		// Nothing loaded yet, or another drawable type, counts as not round, so the wait keeps
		// polling.
		if (!(d instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		// Square, transparent at the top-left corner outside the circle, and near the picked
		// colour at the centre.
		return b.getWidth() == b.getHeight() && Color.alpha(b.getPixel(0, 0)) == 0 && near(b.getPixel(b.getWidth() / 2, b.getHeight() / 2), colour);
	}

	/**
	 * Near when the red, green and blue differences add up to under 24 and the first colour is
	 * fully opaque; for example, (200,100,50) against (210,95,52) gives 10+5+2=17, near.
	 */
	private static boolean near(int a, int b) {
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 24
				&& Color.alpha(a) == 255;
	}
}
