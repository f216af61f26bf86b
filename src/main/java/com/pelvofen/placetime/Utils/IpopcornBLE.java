/*
 * Parses one BLE advertisement into beacon fields. It looks for a four-byte marker starting at
 * offsets 2 to 5, reads the 16-byte identifier right after it and formats that as a lowercase
 * dashed UUID. It fills major, minor, txPower and rssi_value from the advertisement only when that
 * UUID equals one fixed value and enough bytes follow. The constructor does all the work, and the
 * public fields are its result.
 */
package com.pelvofen.placetime.Utils;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public class IpopcornBLE {

	public String proximityUuid;
	public int major;
	public int minor;
	public int txPower;
	public int rssi_value;
	public String macAddress;

	private final static char[] hexDigits = "0123456789abcdef".toCharArray();
	/**
	 * Writes each byte as two lowercase hex characters, high nibble first. The & 0xFF turns a
	 * negative byte such as -85 into 171, giving indexes 10 and 11 ("ab") instead of a negative
	 * array index.
	 */
	private static String toHexString(final byte[] data) { 
		final char[] hexChars = new char[data.length * 2];
		for ( int j = 0; j < data.length; j++ ) { 
			final int v = data[j] & 0xFF; 
			hexChars[j * 2] = hexDigits[v >>> 4]; 
			hexChars[j * 2 + 1] = hexDigits[v & 0x0F]; 
		} 
		return new String(hexChars); 
	} 

	public IpopcornBLE(final byte[] advertisedData, final int rssi) {
		int startByte = 2;

		boolean patternFound = false;

		// Tries offsets 2, 3, 4 and 5, but only while all four marker bytes lie inside the array,
		// so a record shorter than 6 bytes is never examined and the fields keep their defaults
		// (major 0, proximityUuid null).
		while (startByte <= 5 && startByte + 3 < advertisedData.length) {
			if (((int) advertisedData[startByte] & 0xff) == 0x4c && ((int) advertisedData[startByte + 1] & 0xff) == 0x00 &&
					((int) advertisedData[startByte + 2] & 0xff) == 0x02 && ((int) advertisedData[startByte + 3] & 0xff) == 0x15) {
				patternFound = true;
				break;
			} else if (((int) advertisedData[startByte] & 0xff) == 0x2d && ((int) advertisedData[startByte + 1] & 0xff) == 0x24 &&
					((int) advertisedData[startByte + 2] & 0xff) == 0xbf && ((int) advertisedData[startByte + 3] & 0xff) == 0x16) {
				// This second marker only zeroes major and minor and sets a fixed UUID and
				// txPower, then the loop goes on. With major 0, the scan callback discards the
				// result.
				major = 0;
				minor = 0;
				proximityUuid = "00000000-0000-0000-0000-000000000000";
				txPower = -55;
			}

			++startByte;
		}

		// 20 bytes covers the 4 marker bytes plus the 16 identifier bytes. startByte still points
		// at the marker because the loop broke before incrementing it.
		if (patternFound && advertisedData.length >= startByte + 20) {
			final byte[] uuidBytes = new byte[16];
			System.arraycopy(advertisedData, startByte + 4, uuidBytes, 0, 16);
			final String hexString = toHexString(uuidBytes);

			proximityUuid = hexString.substring(0,  8) + "-" + hexString.substring(8, 12)+ "-" + hexString.substring(12, 16)+ "-" + hexString.substring(16, 20)+ "-" + hexString.substring(20, 32);
			if (proximityUuid.toLowerCase().equals("8fef2e11-d140-2ed1-2eb1-4138edcabe09")
					&& advertisedData.length >= startByte + 25) {
				// Big-endian 16-bit values: bytes 0x01 0x02 give 1 * 256 + 2 = 258.
				major = (advertisedData[startByte + 20] & 0xff) * 0x100 + (advertisedData[startByte + 21] & 0xff);
				minor = (advertisedData[startByte + 22] & 0xff) * 0x100 + (advertisedData[startByte + 23] & 0xff);
				// Kept as a signed byte, so 0xC5 becomes -59.
				txPower = advertisedData[startByte + 24];
				rssi_value = rssi;
			} else {
				major = 0;
				minor = 0;
				txPower = 0;
				// -1000 is below the -200 cutoff the scan callback uses to reject beacons.
				rssi_value = -1000;
			}
		}
	}
}
