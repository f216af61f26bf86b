/*
 * Checks CryptPlaceTime's round trip: the encoded text hides its content and decodes back, two
 * encodings of one text differ, and bad input to placeDec does not give the text back.
 */
package com.pelvofen.placetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.pelvofen.placetime.Utils.CryptPlaceTime;

import org.junit.Test;

public class CryptPlaceTimeTest {

	@Test
	public void encodedRequestsDecodeBackAndHideTheirText() {
		String data = "{\"ifCd\":\"1022\",\"mac\":\"C8:29:2A:10:00:01\",\"name\":\"명동 카페\"}";
		String enc = CryptPlaceTime.placeEnc(data);
		assertFalse(enc.contains("1022"));
		assertEquals(data, CryptPlaceTime.placeDec(enc));
		// a fresh salt each time: the same text never encodes the same way twice
		assertNotEquals(enc, CryptPlaceTime.placeEnc(data));
	}

	@Test
	public void tamperedOrShortRepliesDecodeToNull() {
		String enc = CryptPlaceTime.placeEnc("reply");
		// Characters 2 to 5 are replaced by four others that always differ from the ones there
		// (zzzz, unless they already are zzzz).
		String salt = enc.substring(2, 6).equals("zzzz") ? "yyyy" : "zzzz";
		assertNotEquals("reply", CryptPlaceTime.placeDec(enc.substring(0, 2) + salt + enc.substring(6)));
		// Input that is too short, or null, decodes to null rather than throwing.
		assertNull(CryptPlaceTime.placeDec("short"));
		assertNull(CryptPlaceTime.placeDec(null));
	}
}
