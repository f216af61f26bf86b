package net.fennovik.youke.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Small steps the "My" tests share: the next screen the app starts, and a browser's GET. */
final class Flow {
	private Flow() {}

	/** Waits until the app starts an activity and checks it is the expected one. */
	static Intent started(Class<?> expected) {
		Intent[] got = new Intent[1];
		Wait.until(() -> (got[0] = Screens.next()) != null);
		assertNotNull("expected " + expected.getSimpleName() + " to be started", got[0]);
		assertEquals(expected.getName(), got[0].getComponent().getClassName());
		return got[0];
	}

	/** What a browser shows for a plain GET of the link. */
	static String get(String link) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
