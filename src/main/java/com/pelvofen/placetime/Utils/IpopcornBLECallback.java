/*
 * Collects up to ten distinct beacons from BLE scan results into shared static arrays. The scan
 * callback parses each result with IpopcornBLE and drops it if its rssi_value is -200 or lower or
 * its major is not positive. It also drops a beacon whose major and minor are already stored, and
 * otherwise appends it. Index i of the major, minor and rssi arrays describes the same beacon, and
 * mGetDeviceCnt counts the filled slots. Nothing here resets that count, so once it reaches ten
 * every further result is ignored until other code lowers it.
 */
package com.pelvofen.placetime.Utils;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

@TargetApi(18)
public class IpopcornBLECallback {
	/**
	 * Number of filled slots, which is also the index where the next beacon is written.
	 */
	public static int mGetDeviceCnt;
	/**
	 * Majors and minors are stored as decimal strings, so duplicates are found by comparing them
	 * with String.valueOf of the new values.
	 */
	public static String[] mArrStrBleMajor = new String[10];
	public static String[] mArrStrBleMinor = new String[10];
	public static int[] mArrBleRssiValue = new int[10];
  /**
   * Replaced on every scan result below the cap, so it holds the latest parse, even one that is
   * then rejected.
   */
  private static IpopcornBLE lastBeacon;

	public static final BluetoothAdapter.LeScanCallback mBleScanCallback =
			new BluetoothAdapter.LeScanCallback() {
				@Override
				public void onLeScan(final BluetoothDevice device, final int rssi,
						final byte[] scanRecord) 
				{
					// The cap of 10 matches the array length, which keeps every write in bounds.
					if (mGetDeviceCnt >= 10) {
						return;
					}
					lastBeacon = null;
					
					lastBeacon = new IpopcornBLE(scanRecord, rssi);
					// Records without the expected identifier keep major 0 or get rssi_value
					// -1000, so this check filters them out.
					if (lastBeacon.rssi_value <= -200 || lastBeacon.major <= 0) return;
					
					// With no stored beacons, the duplicate search is skipped, and both branches
					// then store the beacon the same way.
					if (mGetDeviceCnt > 0) {
						boolean dupFlag = false;
						for (int nCnt = 0; nCnt < mGetDeviceCnt; nCnt++) {
							// A beacon counts as a duplicate only if both major and minor match,
							// and the new rssi of a duplicate is not recorded.
							if (String.valueOf(lastBeacon.major).equals(mArrStrBleMajor[nCnt]) &&
									String.valueOf(lastBeacon.minor).equals(mArrStrBleMinor[nCnt]))
							{
								dupFlag = true;
								break;
							}
						}
						if (dupFlag) return;
						
						mArrStrBleMajor[mGetDeviceCnt] = String.valueOf(lastBeacon.major);
						mArrStrBleMinor[mGetDeviceCnt] = String.valueOf(lastBeacon.minor);
						mArrBleRssiValue[mGetDeviceCnt] = lastBeacon.rssi_value;
						GlobVar.Log("===== BLE DEVICE [" + mGetDeviceCnt + "] => uuid : " 
								+ lastBeacon.proximityUuid +", major : " 
								+ lastBeacon.major + ", minor : " 
								+ lastBeacon.minor + ", rssi : "
								+ lastBeacon.rssi_value + " ====");
						mGetDeviceCnt++;

					} else {
						mArrStrBleMajor[mGetDeviceCnt] = String.valueOf(lastBeacon.major);
						mArrStrBleMinor[mGetDeviceCnt] = String.valueOf(lastBeacon.minor);
						mArrBleRssiValue[mGetDeviceCnt] = lastBeacon.rssi_value;
						GlobVar.Log("===== BLE DEVICE [" + mGetDeviceCnt + "] => uuid : " 
								+ lastBeacon.proximityUuid +", major : " 
								+ lastBeacon.major + ", minor : " 
								+ lastBeacon.minor + ", rssi : "
								+ lastBeacon.rssi_value + " ====");
						mGetDeviceCnt++;
					}
				}
			};
  
}
