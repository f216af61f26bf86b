package com.pelvofen.placetime;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.pelvofen.FFT.FFT;
import com.pelvofen.placetime.Utils.CommunicationManager;
import com.pelvofen.placetime.Utils.CryptPlaceTime;
import com.pelvofen.placetime.Utils.GlobVar;
import com.pelvofen.placetime.Utils.IpopcornBLECallback;
import com.pelvofen.placetime.Utils.IpopcornData;
import com.pelvofen.placetime.Utils.Utils;

import java.io.File;
import java.io.InterruptedIOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PlaceTimeService extends Service implements SensorEventListener {
    /**
     * parsed server reply, shared between the worker thread of sendToServer and the handler of
     * message 1.
     */
    static String[] addressFields;
    /**
     * index in this array equals the tone index in FREQUENCY_BINS, so tone 10 is written as "a".
     */
    private static final String[] PATTERN_SYMBOLS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c",
            "d", "e", "g", "h", "i"};
    // FFT spectrum bins listened to for each pattern symbol
    private static final int[][] FREQUENCY_BINS = {{3554, 3555, 3556}, {3454, 3455, 3456}, {3471, 3472, 3473},
            {3487, 3488, 3489}, {3504, 3505, 3506}, {3520, 3521, 3522}, {3537, 3538, 3539}, {3571, 3572, 3573},
            {3588, 3589, 3590}, {3605, 3606, 3607}, {3623, 3624, 3625}, {3641, 3642, 3643}, {3659, 3660, 3661},
            {3677, 3678, 3679}, {3695, 3696, 3697}, {3438, 3439, 3440}, {3423, 3424, 3425}, {3407, 3408, 3409}};
    /**
     * address prefixes compared against the first eight characters of a classic device address.
     */
    private static final String[] POPCORN_OUI_PREFIXES = {"C8:29:2A", "00:18:9A", "00:19:01"};
    int scanMode;
    private int listenSeconds;
    private float motionMagnitude;
    private SensorManager sensorManager;
    boolean motionBlocked;
    private boolean secondScan;
    private boolean swingFlag;
    int listenCount;
    private int scanKind;
    private int motionCounter;
    String serverResponse;
    Message pendingMessage;
    private PollThread audioThread;
    private boolean scanRunning;
    int deviceCount;
    private int discoveryStep;
    String closestAddress;
    private int closestRssi;
    String closestMajor;
    String closestMinor;
    int closestBleRssi;
    int serverRssi;
    int rssiLimit;
    int missCount;
    private boolean scanPending;
    private ConnectivityManager connectivityManager;
    NetworkInfo wifiNetwork;
    NetworkInfo mobileNetwork;
    private AudioRecord audioRecord;
    private CountDownTimer timeoutTimer;
    private FFT fft;
    private AudioAnalysisTask analysisTask;
    private double peakLevel;
    private boolean recording;
    private boolean analyzing;
    private double threshold;
    private boolean patternActive;
    private int lastSymbol;
    private int currentSymbol;
    private int patternLength;
    String currentPattern;
    private int matchCount;
    private final IBinder binder = new PlaceTimeServiceBinder();
    private TelephonyManager telephonyManager = null;
    private double[] energy = {0.0, 0.0, 0.0};
    private String[] symbolBuffer = new String[10];
    String targetPattern = null;
    private String[] lastPatterns = new String[3];
    int[] timings = new int[5];
    private int motionState = 0;
    private boolean handlerRunning = false;
    private boolean pausedByCall = false;
    /**
     * main-thread handler for the numbered workflow messages; see ServiceMessageCallback.
     */
    Handler mainHandler = new Handler(new ServiceMessageCallback());
    private BluetoothAdapter bluetoothAdapter = null;
    String[] foundAddresses = new String[10];
    int[] foundRssis = new int[10];
    boolean targetFound = false;
    private boolean receiverActive = false;
    private IntentFilter foundFilter = null;
    private IntentFilter finishFilter = null;
    private IntentFilter stateFilter = null;
    private boolean btEnabledByApp = false;
    private boolean btWasOn = false;
    private final BroadcastReceiver deviceReceiver;
    private final BroadcastReceiver discoveryReceiver;
    private final BroadcastReceiver stateReceiver;
    @SuppressLint("HandlerLeak")
    Handler handler;

    public PlaceTimeService() {
        deviceReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // devices count only while receiverActive is set: from resetScanResults until the
                // scan stops or the target is found. A status of 0 ignores them.
                if (receiverActive && readStatus() != 0) {
                    BluetoothDevice foundDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    String deviceName = foundDevice.getName();
                    String deviceAddress = foundDevice.getAddress();
                    // a missing RSSI extra gives Short.MIN_VALUE, which the -200 test below
                    // rejects.
                    short rssi = intent.getShortExtra("android.bluetooth.device.extra.RSSI", Short.MIN_VALUE);
                    if (rssi > -200 && (deviceAddress != null && hasPopcornPrefix(deviceAddress)
                            || deviceName != null && deviceName.equalsIgnoreCase("POPCORN"))) {
                        scanPending = false;
                        // while a target check is open, only the stored check address counts.
                        // Finding it ends discovery at once, and the finish broadcast then runs
                        // the evaluation with deviceCount 1.
                        if (targetFound) {
                            if (getCheckAddress().equals(deviceAddress)) {
                                deviceCount = 1;
                                closestRssi = rssi;
                                closestAddress = deviceAddress;
                                cancelTimer();
                                scanRunning = false;
                                receiverActive = false;
                                if (bluetoothAdapter.isDiscovering()) {
                                    bluetoothAdapter.cancelDiscovery();
                                }
                                if ((!btWasOn || !getBluetoothState()) && bluetoothAdapter.isEnabled()) {
                                    try {
                                        bluetoothAdapter.disable();
                                    } catch (SecurityException e) {
                                    }
                                }
                                GlobVar.Log("===== FOUND TARGET POPCORN DEVICE =====");
                            }
                        } else {
                            GlobVar.Log("===== FOUND POPCORN DEVICE =====");
                            // at most ten devices are kept. The next one cancels discovery, which
                            // leads to the evaluation through the finish broadcast.
                            if (deviceCount < 10) {
                                foundAddresses[deviceCount] = deviceAddress;
                                foundRssis[deviceCount] = rssi;
                                deviceCount++;
                            } else if (bluetoothAdapter.isDiscovering()) {
                                bluetoothAdapter.cancelDiscovery();
                            }
                        }
                    }
                }
            }
        };

        // discovery finished. scanPending makes sure each scan is evaluated once: scan starts and
        // device finds set it to false, and the first evaluation sets it to true.
        discoveryReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (!scanPending && readStatus() != 0) {
                    scanPending = true;
                    stopSignalAnalysis();
                }
            }
        };

        stateReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                switch (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE)) {
                    case 10:
                        readStatus();
                        break;
                    case 11:
                        readStatus();
                        break;
                    // 10 is STATE_OFF, 11 STATE_TURNING_ON, 12 STATE_ON and 13 STATE_TURNING_OFF.
                    // Only STATE_ON moves the scan on. The other states just resync the status
                    // through readStatus.
                    case 12:
                        pendingMessage = mainHandler.obtainMessage();
                        // a scanMode other than 1 or 2 leaves what at 0, which no handler case
                        // uses, so nothing happens.
                        if (scanMode == 1) {
                            pendingMessage.what = 27;
                        } else if (scanMode == 2) {
                            pendingMessage.what = 28;
                        }
                        mainHandler.sendMessage(pendingMessage);
                        break;
                    case 13:
                        readStatus();
                        break;
                    default:
                        break;
                }
            }
        };

        // handler is created on the thread that constructs the service, so messages from
        // PollThread are handled there.
        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                // messages still queued after joinAudioThread cleared handlerRunning are ignored.
                if (handlerRunning) {
                    pauseOrResume(PlaceTimeService.this);
                }
            }
        };
    }

    /**
     * samples keep their raw 16-bit range (-32768 to 32767) with no scaling, so the spectrum
     * thresholds are in raw PCM units. A null input returns null.
     */
    public static float[] convertShortToFloats(short[] signal) {
        if (signal != null) {
            float[] result = new float[signal.length];
            for (int i = 0; i < signal.length; i++) {
                result[i] = signal[i];
            }
            return result;
        }
        return null;
    }

    /**
     * decodes one tone per spectrum frame into a pattern. Nothing happens until tone 0 (the start
     * symbol) is heard; the tones that follow are buffered, and the next tone 0 closes the
     * pattern. Example: tones 0, 7, 10, 0 give symbolBuffer "0","7","a" and currentPattern "07a"
     * with patternLength 3. Runs on the thread that delivers onProgressUpdate.
     */
    private static void processSymbol(final PlaceTimeService service) {
        boolean tooSoon = false;
        if (!(service.peakLevel < service.threshold)) {
            if (service.patternActive) {
                // patternLength counts the leading "0". More than 5 means the start plus more than
                // four tones, which never forms a pattern, so the whole state is dropped and the
                // next tone 0 starts over.
                if (service.patternLength > 5) {
                    service.clearPattern();
                } else if (service.lastSymbol != 0 && service.currentSymbol == 0) {
                    // the start symbol again closes the pattern
                    if (service.patternLength >= 3 && service.patternLength <= 5) {
                        // 3 to 5 entries means the start symbol plus two to four tones. The
                        // closing tone 0 is not appended, so "07a" is the result for 0,7,10,0.
                        service.currentPattern = "";
                        for (int i = 0; i < service.patternLength; i++) {
                            service.currentPattern = new StringBuilder(String.valueOf(service.currentPattern))
                                    .append(service.symbolBuffer[i]).toString();
                        }
                        // background mode: a closed pattern is checked against targetPattern,
                        // which was taken from field 7 of the server reply.
                        if (service.scanMode == 1) {
                            try {
                                // if the read throws, tooSoon stays false and the pattern is still
                                // compared.
                                tooSoon = service.isSamePatternRecent();
                            } catch (InterruptedIOException e) {
                            }
                            // the same pattern was already reported within getIntervalMillis().
                            // Listening stops, and message 17 moves to the alarm type for that
                            // case.
                            if (tooSoon) {
                                GlobVar.Log("===== 1.0 MINUTE NOT PASSED AS SAME PATTERN =====");
                                service.stopAudioThread();
                                service.pendingMessage = service.mainHandler.obtainMessage();
                                service.pendingMessage.what = 17;
                                service.mainHandler.sendMessage(service.pendingMessage);
                                return;
                            }
                            // a match goes to delivery (message 1). The timer is cancelled first,
                            // so the 36 s listen from message 6 can no longer end the service.
                            if (service.currentPattern.equals(service.targetPattern)) {
                                GlobVar.Log("===== TARGET PATTERN IS FOUNDED =====");
                                service.cancelTimer();
                                service.stopAudioThread();
                                service.pendingMessage = service.mainHandler.obtainMessage();
                                service.pendingMessage.what = 1;
                                service.mainHandler.sendMessage(service.pendingMessage);
                                return;
                            }
                            // a mismatch keeps listening within the running timer. The next
                            // pattern starts from the closing tone.
                            service.lastPatterns[1] = null;
                            service.startPattern();
                            return;
                        }
                        if (service.scanMode == 2) {
                            // the same pattern has to be heard twice in a row
                            if (service.matchCount <= 0) {
                                service.lastPatterns[0] = service.currentPattern;
                                service.matchCount++;
                            } else {
                                service.lastPatterns[1] = service.currentPattern;
                                service.matchCount = 0;
                            }
                            // a pattern is accepted once lastPatterns[0] and [1] hold equal
                            // strings. Until both are set, or while they differ, listening goes
                            // on.
                            if (service.lastPatterns[0] != null) {
                                if (service.lastPatterns[1] != null) {
                                    if (service.lastPatterns[0].equals(service.lastPatterns[1])) {
                                        service.currentPattern = service.lastPatterns[0];
                                        service.cancelTimer();
                                        service.stopAudioThread();
                                        service.joinAudioThread();
                                        service.unregisterSensor();
                                        // always true here, because this block sits inside the
                                        // scanMode 2 branch.
                                        if (service.scanMode == 2) {
                                            try {
                                                tooSoon = service.isSamePatternRecent();
                                            } catch (InterruptedIOException e) {
                                            }
                                        }
                                        if (tooSoon) {
                                            GlobVar.Log("===== 1.0 MINUTE NOT PASSED AS SAME PATTERN =====");
                                            service.pendingMessage = service.mainHandler.obtainMessage();
                                            service.pendingMessage.what = 17;
                                            service.mainHandler.sendMessage(service.pendingMessage);
                                            return;
                                        }
                                        // a three-entry pattern, that is the start plus two tones,
                                        // is not sent to the server. It only asks for a Bluetooth
                                        // scan (message 14).
                                        if (service.currentPattern.length() == 3) {
                                            GlobVar.Log("===== THREE PATTERN SOUND IS FOUNDED =====");
                                            GlobVar.Log("===== BLUETOOTH SCAN IS NEEDED =====");
                                            service.pendingMessage = service.mainHandler.obtainMessage();
                                            service.pendingMessage.what = 14;
                                            service.mainHandler.sendMessage(service.pendingMessage);
                                            return;
                                        }
                                        // the server request runs on its own thread because this
                                        // code runs on the thread that delivers onProgressUpdate.
                                        // sendToServer reports back through mainHandler messages.
                                        new Thread(new Runnable() {
                                            @Override
                                            public final void run() {
                                                sendToServer(service, 1);
                                            }
                                        }).start();
                                        return;
                                    }
                                    service.startPattern();
                                    return;
                                }
                                service.startPattern();
                                return;
                            }
                            // never taken in practice: the branch above always sets
                            // lastPatterns[0] when matchCount is 0 or below.
                            service.matchCount = 0;
                            service.startPattern();
                        }
                        return;
                    }
                    // a closing tone 0 with too few symbols still counts as a fresh start, so the
                    // same tone 0 opens the next pattern.
                    service.startPattern();
                } else if (service.lastSymbol != 15 && service.currentSymbol == 15) {
                    // every branch of this chain records a tone only when it differs from the
                    // previous one. A tone lasting several FFT frames is therefore stored once,
                    // and a pattern can never hold the same symbol twice in a row. A repeated tone
                    // simply matches no branch.
                    service.lastSymbol = 15;
                    service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                    service.patternLength++;
                } else if (service.lastSymbol != 16 && service.currentSymbol == 16) {
                    service.lastSymbol = 16;
                    service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                    service.patternLength++;
                } else if (service.lastSymbol != 17 && service.currentSymbol == 17) {
                    service.lastSymbol = 17;
                    service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                    service.patternLength++;
                } else if (service.lastSymbol != 1 && service.currentSymbol == 1) {
                    service.lastSymbol = 1;
                    service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                    service.patternLength++;
                } else if (service.lastSymbol != 2 && service.currentSymbol == 2) {
                    service.lastSymbol = 2;
                    service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                    service.patternLength++;
                } else if (service.lastSymbol != 3 && service.currentSymbol == 3) {
                    service.lastSymbol = 3;
                    service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                    service.patternLength++;
                } else if (service.lastSymbol != 4 && service.currentSymbol == 4) {
                    service.lastSymbol = 4;
                    service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                    service.patternLength++;
                } else if (service.lastSymbol != 5 && service.currentSymbol == 5) {
                    service.lastSymbol = 5;
                    service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                    service.patternLength++;
                } else if (service.lastSymbol != 6 && service.currentSymbol == 6) {
                    service.lastSymbol = 6;
                    service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                    service.patternLength++;
                } else if (service.lastSymbol != 7 && service.currentSymbol == 7) {
                    service.lastSymbol = 7;
                    service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                    service.patternLength++;
                } else if (service.lastSymbol != 8 && service.currentSymbol == 8) {
                    service.lastSymbol = 8;
                    service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                    service.patternLength++;
                } else if (service.lastSymbol != 9 && service.currentSymbol == 9) {
                    service.lastSymbol = 9;
                    service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                    service.patternLength++;
                } else if (service.lastSymbol != 10 && service.currentSymbol == 10) {
                    service.lastSymbol = 10;
                    service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                    service.patternLength++;
                } else if (service.lastSymbol != 11 && service.currentSymbol == 11) {
                    service.lastSymbol = 11;
                    service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                    service.patternLength++;
                } else if (service.lastSymbol != 12 && service.currentSymbol == 12) {
                    service.lastSymbol = 12;
                    service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                    service.patternLength++;
                } else if (service.lastSymbol != 13 && service.currentSymbol == 13) {
                    service.lastSymbol = 13;
                    service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                    service.patternLength++;
                } else if (service.lastSymbol != 14 && service.currentSymbol == 14) {
                    service.lastSymbol = 14;
                    service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                    service.patternLength++;
                }
            } else if (service.currentSymbol == 0) {
                // first start tone of a pattern. Its strength sets the bar for the rest of the
                // pattern, so later tones are judged against the start tone rather than against
                // the fixed 100 that onProgressUpdate uses while no pattern is active.
                service.patternActive = true;
                // example: a start tone peaking at 900 sets threshold 300. A tone must then beat
                // 300, not 100, to be taken as a symbol.
                service.threshold = service.peakLevel / 3.0;
                service.lastSymbol = 0;
                service.currentPattern = null;
                service.symbolBuffer[service.patternLength] = PATTERN_SYMBOLS[service.lastSymbol];
                service.patternLength++;
            }
        }
    }

    /**
     * restarts collection with the closing tone 0 already taken as the opening of the next
     * pattern. That is why patternLength is 1 and buffer slot 0 holds "0". patternActive and
     * threshold are left as they are.
     */
    private void startPattern() {
        currentPattern = null;
        patternActive = true;
        patternLength = 1;
        for (int i = 0; i < symbolBuffer.length; i++) {
            symbolBuffer[i] = "";
        }
        lastSymbol = 0;
        symbolBuffer[0] = PATTERN_SYMBOLS[lastSymbol];
    }

    /**
     * full reset to the waiting state. The threshold falls back to the fixed value set in
     * onProgressUpdate, and the next pattern needs a new start tone. lastSymbol and currentSymbol
     * become -1 so no tone counts as "previous".
     */
    private void clearPattern() {
        int i = 0;
        currentPattern = null;
        patternActive = false;
        peakLevel = 0.0;
        matchCount = 0;
        patternLength = 0;
        threshold = 0.0;
        for (int j = 0; j < 3; j++) {
            energy[j] = 0.0;
        }
        for (int j = 0; j < symbolBuffer.length; j++) {
            symbolBuffer[j] = "";
        }
        matchCount = 0;
        for (; i < lastPatterns.length; i++) {
            lastPatterns[i] = null;
        }
        lastSymbol = -1;
        currentSymbol = -1;
    }

    private String getStoredPackageName() {
        return getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                .getString("ipopcorn.package.name", null);
    }

    public boolean getTestOption() {
        return getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                .getBoolean("ipopcorn.test.option", false);
    }

    public String getDeviceId_2() {
        return getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                .getString("ipopcorn.device.id", null);
    }

    /**
     * a per-install identifier that is kept in preferences and mirrored to a file so it survives
     * cleared preferences. "none" marks a missing value; a new value is taken from
     * System.nanoTime().
     */
    public String getUserValue() {
        SharedPreferences flagPref = getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0);
        String userValue = flagPref.getString("ipopcorn.user.value", "none");
        // only a missing preference value reaches the file. A value found there is copied back so
        // later calls skip the file.
        if (userValue.equals("none")) {
            userValue = "none";
            try {
                userValue = Utils.readFile(new File(new StringBuilder(String.valueOf(IpopcornData.PLACETIME_DATA))
                        .append("ipopcorn.user.value").toString()));
            } catch (InterruptedIOException e1) {
            } catch (Exception e2) {
            }
            if (userValue == null) {
                userValue = "none";
            }
            if (userValue.equals("none")) {
                userValue = String.valueOf(System.nanoTime());
                Utils.writeFile(new File(new StringBuilder(String.valueOf(IpopcornData.PLACETIME_DATA))
                        .append("ipopcorn.user.value").toString()), userValue);
            }
            SharedPreferences.Editor editor = flagPref.edit();
            editor.putString("ipopcorn.user.value", userValue);
            editor.commit();
        }
        return userValue;
    }

    /**
     * the status lives both in shared preferences and in a per-package file under PACKAGE_MANAGE,
     * and this call reconciles them. It writes as a side effect, which is why the Bluetooth state
     * receiver calls it and ignores the result.
     */
    final int readStatus() {
        int result = 0;
        SharedPreferences flagPref = getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0);
        int flagOption = flagPref.getInt("ipopcorn.status", 0);
        File flagFile = new File(new StringBuilder(String.valueOf(IpopcornData.PACKAGE_MANAGE))
                .append(getStoredPackageName()).toString());
        int fileOption;
        // an unreadable or non-numeric file counts as 0.
        if (Utils.isFileExist(flagFile)) {
            fileOption = 0;
            try {
                fileOption = Integer.parseInt(Utils.readFile(flagFile));
            } catch (NumberFormatException | InterruptedIOException e) {
            }
        } else {
            // with no status file, the data directories are set up again and the preference value
            // is used as the file value.
            IpopcornData.setIpopcornData(getApplicationContext());
            fileOption = flagOption;
        }
        // a 0 in the preferences wins over any non-zero file value. The file is reset to "0" and 0
        // is returned. Example: prefs 0, file "1" gives file "0" and result 0.
        if (flagOption == 0 && fileOption != 0) {
            Utils.writeFile(flagFile, String.valueOf(0));
        } else {
            // otherwise the file wins and the preferences follow it. Example: prefs 1, file "2"
            // sets prefs to 2 and returns 2.
            if (fileOption != flagOption) {
                SharedPreferences.Editor editor = flagPref.edit();
                editor.putInt("ipopcorn.status", fileOption);
                editor.commit();
            }
            result = fileOption;
        }
        return result;
    }

    boolean writeStatus(int optionFlag) {
        // a background scan waits (3) while another package's scan is on
        optionFlag = (optionFlag != 1) ? optionFlag : ((hasOtherActivePackage() == 0) ? 1 : 3);
        // the status file is written before the execute file and the preferences. A failure here
        // does not stop those later writes.
        File flagFile = new File(new StringBuilder(String.valueOf(IpopcornData.PACKAGE_MANAGE))
                .append(getStoredPackageName()).toString());
        if (!Utils.isFileExist(flagFile)) {
            IpopcornData.setIpopcornData(getApplicationContext());
        }
        Utils.writeFile(flagFile, String.valueOf(optionFlag).trim());
        File executeFile;
        // each package is listed in exactly one of the two execute directories, BLE or classic
        // Bluetooth. When BLE is possible the classic entry is removed, so hasOtherActivePackage
        // sees this package in one list only.
        if (IpopcornData.isBlePossible()) {
            executeFile = new File(new StringBuilder(String.valueOf(IpopcornData.PACKAGE_EXCUTE_BLE))
                    .append(getStoredPackageName()).toString());
            if (!Utils.isFileExist(executeFile)) {
                Utils.makeFile(new File(IpopcornData.PACKAGE_EXCUTE_BLE),
                        new StringBuilder(String.valueOf(IpopcornData.PACKAGE_EXCUTE_BLE))
                        .append(getStoredPackageName()).toString());
            }
            if (Utils.isFileExist(new File(new StringBuilder(String.valueOf(IpopcornData.PACKAGE_EXCUTE_BLTOOTH))
                    .append(getStoredPackageName()).toString()))) {
                Utils.deleteFile(new File(new StringBuilder(String.valueOf(IpopcornData.PACKAGE_EXCUTE_BLTOOTH))
                        .append(getStoredPackageName()).toString()));
            }
        } else {
            executeFile = new File(new StringBuilder(String.valueOf(IpopcornData.PACKAGE_EXCUTE_BLTOOTH))
                    .append(getStoredPackageName()).toString());
            if (!Utils.isFileExist(executeFile)) {
                Utils.makeFile(new File(IpopcornData.PACKAGE_EXCUTE_BLTOOTH),
                        new StringBuilder(String.valueOf(IpopcornData.PACKAGE_EXCUTE_BLTOOTH))
                        .append(getStoredPackageName()).toString());
            }
        }
        // the result reflects only the execute-file write. Failures of the status file or of the
        // preference commit are not reported.
        boolean result = Utils.writeFile(executeFile, String.valueOf(optionFlag));
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                .edit();
        editor.putInt("ipopcorn.status", optionFlag);
        editor.commit();
        return result;
    }

    final int getTempStatus() {
        return getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                .getInt("ipopcorn.temp.status", 0);
    }

    private boolean writeTempStatus(int optionFlag) {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                .edit();
        editor.putInt("ipopcorn.temp.status", optionFlag);
        return editor.commit();
    }

    private boolean isPackageInstalled(String packageName) {
        boolean installed = true;
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            GlobVar.Log("===== " + packageName + " is not installed on this device =====");
            installed = false;
        }
        return installed;
    }

    /**
     * the operate-time file holds "start,end", for example "09:00,18:00". A missing or unreadable
     * file gives the whole day, 00:00 to 23:59.
     */
    private static String[] readOperationTime(String packageName) {
        File operateTimeFile = new File(new StringBuilder(String.valueOf(IpopcornData.PACKAGE_OPERATION_TIME))
                .append(packageName).toString());
        String operateTime = null;
        if (Utils.isFileExist(operateTimeFile)) {
            try {
                operateTime = Utils.readFile(operateTimeFile);
            } catch (InterruptedIOException e1) {
            } catch (Exception e) {
            }
        }
        String[] operationTimes = new String[2];
        if (operateTime == null) {
            operationTimes[0] = "00:00";
            operationTimes[1] = "23:59";
        } else {
            operationTimes = operateTime.split(",");
        }
        return operationTimes;
    }

    /**
     * true when the current minute lies inside the package's operate window. A window whose start
     * is after its end runs past midnight: for 22:00 to 06:00, 03:00 is inside and 12:00 is
     * outside.
     */
    @SuppressLint("SimpleDateFormat")
    private boolean isOperateTime(String packageName) {
        boolean result = true;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String[] operationTimes = readOperationTime(packageName);
        Date cmpTime = null;
        Date startTime = null;
        Date endTime = null;
        try {
            // the current time is formatted and parsed back so it carries the same base date as
            // the parsed window, and only hours and minutes are compared.
            cmpTime = format.parse(format.format(new Date()));
            startTime = format.parse(operationTimes[0]);
            endTime = format.parse(operationTimes[1]);
        } catch (ParseException e1) {
        }
        // an unparsable window leaves the result true.
        if (startTime != null && endTime != null) {
            // both ends are inclusive: with 09:00 to 18:00, 18:00 itself is inside and 18:01 is
            // outside. Equal start and end match neither test, so the whole day is inside.
            if (startTime.before(endTime) && (cmpTime.before(startTime) || cmpTime.after(endTime))) {
                result = false;
            } else if (startTime.after(endTime) && cmpTime.before(startTime) && cmpTime.after(endTime)) {
                result = false;
            }
            if (!result) {
                GlobVar.Log("===== THIS IS NOT OPERATE TIME =====");
            }
        }
        return result;
    }

    /**
     * returns {status, intent option} of another package from its files. A waiting status 3 counts
     * as active (1). Either value missing or non-numeric gives {0, 1}, which is never eligible as
     * a target.
     */
    private static int[] readModeFlags(String packageName) {
        int[] modeFlags = new int[2];
        try {
            // popcorn status of the package
            File statusFile = new File(new StringBuilder(String.valueOf(IpopcornData.PACKAGE_MANAGE))
                    .append(packageName).toString());
            modeFlags[0] = Integer.parseInt(Utils.readFile(statusFile));
            modeFlags[0] = (modeFlags[0] == 3) ? 1 : modeFlags[0];
            // intent option of the package
            File intentFile = new File(new StringBuilder(String.valueOf(IpopcornData.PACKAGE_INTENT_MANAGE))
                    .append(packageName).toString());
            modeFlags[1] = Integer.parseInt(Utils.readFile(intentFile));
        } catch (NumberFormatException | InterruptedIOException e) {
            modeFlags[0] = 0;
            modeFlags[1] = 1;
        }
        return modeFlags;
    }

    /**
     * scans the other packages in this device's execute directory to see whether one of them runs
     * a background scan. It returns 1 for another package and 0 otherwise.
     */
    private int hasOtherActivePackage() {
        int result = 0;
        String[] installedPackages;
        if (IpopcornData.isBlePossible()) {
            installedPackages = Utils.getList(new File(IpopcornData.PACKAGE_EXCUTE_BLE));
        } else {
            installedPackages = Utils.getList(new File(IpopcornData.PACKAGE_EXCUTE_BLTOOTH));
        }
        // uninstalled packages have their files removed as they are met. Entries with missing or
        // non-numeric status files are skipped.
        for (int i = 0; i < installedPackages.length; i++) {
            try {
                getPackageManager().getPackageInfo(installedPackages[i], PackageManager.GET_ACTIVITIES);
                int status = Integer.parseInt(Utils.readFile(new File(new StringBuilder(String.valueOf(IpopcornData.PACKAGE_MANAGE))
                        .append(installedPackages[i]).toString())));
                if (status != 0 && status == 1) {
                    // the first listed package with status 1 decides the result: 1 if it is
                    // another package, 0 if it is this one. Packages after it are not checked.
                    if (!getStoredPackageName().equalsIgnoreCase(installedPackages[i])) {
                        result = 1;
                    }
                    return result;
                }
            } catch (PackageManager.NameNotFoundException e) {
                clearPackageFiles(installedPackages[i]);
            } catch (NumberFormatException | InterruptedIOException e) {
            }
        }
        return result;
    }

    /**
     * removes all four per-package files. It is used for packages that are no longer installed.
     */
    private static boolean clearPackageFiles(String packageName) {
        File flagFile = new File(new StringBuilder(String.valueOf(IpopcornData.PACKAGE_MANAGE)).append(packageName).toString());
        if (Utils.isFileExist(flagFile)) {
            Utils.deleteFile(flagFile);
        }
        File intentFile = new File(new StringBuilder(String.valueOf(IpopcornData.PACKAGE_INTENT_MANAGE)).append(packageName).toString());
        if (Utils.isFileExist(intentFile)) {
            Utils.deleteFile(intentFile);
        }
        File operateTimeFile = new File(new StringBuilder(String.valueOf(IpopcornData.PACKAGE_OPERATION_TIME)).append(packageName).toString());
        if (Utils.isFileExist(operateTimeFile)) {
            Utils.deleteFile(operateTimeFile);
        }
        File executeFile;
        if (IpopcornData.isBlePossible()) {
            executeFile = new File(new StringBuilder(String.valueOf(IpopcornData.PACKAGE_EXCUTE_BLE)).append(packageName).toString());
        } else {
            executeFile = new File(new StringBuilder(String.valueOf(IpopcornData.PACKAGE_EXCUTE_BLTOOTH)).append(packageName).toString());
        }
        if (Utils.isFileExist(executeFile)) {
            Utils.deleteFile(executeFile);
        }
        return true;
    }

    boolean getSuccessStatus() {
        return getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                .getBoolean("ipopcorn.success.status", false);
    }

    /**
     * stores "value,timeMillis" for the pattern and the device in both a file and the preferences.
     * A null pattern or address leaves its previous entry untouched; the success flag is always
     * written.
     */
    final void saveLastResult(boolean status, String pattern, String address, long time) {
        String timeString = String.valueOf(time);
        SharedPreferences.Editor managerEditor = getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                .edit();
        if (pattern != null) {
            File pFile = new File(new StringBuilder(String.valueOf(IpopcornData.PLACETIME_DATA))
                    .append("com.popcorn.pattern.last").toString());
            if (!Utils.isFileExist(pFile)) {
                Utils.makeFile(new File(IpopcornData.PLACETIME_DATA),
                        new StringBuilder(String.valueOf(IpopcornData.PLACETIME_DATA))
                        .append("com.popcorn.pattern.last").toString());
            }
            Utils.writeFile(pFile, new StringBuilder(String.valueOf(pattern)).append(",").append(timeString).toString());
            managerEditor.putString("com.popcorn.pattern.last",
                    new StringBuilder(String.valueOf(pattern)).append(",").append(timeString).toString());
        }
        if (address != null) {
            File aFile = new File(new StringBuilder(String.valueOf(IpopcornData.PLACETIME_DATA))
                    .append("com.popcorn.btaddress.last").toString());
            if (!Utils.isFileExist(aFile)) {
                Utils.makeFile(new File(IpopcornData.PLACETIME_DATA),
                        new StringBuilder(String.valueOf(IpopcornData.PLACETIME_DATA))
                        .append("com.popcorn.btaddress.last").toString());
            }
            Utils.writeFile(aFile, new StringBuilder(String.valueOf(address)).append(",").append(timeString).toString());
            managerEditor.putString("com.popcorn.btaddress.last",
                    new StringBuilder(String.valueOf(address)).append(",").append(timeString).toString());
        }
        managerEditor.putBoolean("ipopcorn.success.status", status);
        managerEditor.commit();
    }

    /**
     * returns {address, timeMillis}, where the address of a BLE device has the form "major_minor".
     * With nothing stored it gives {"none", "0"}.
     */
    final String[] getLastBtAddress() throws InterruptedIOException {
        return getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                .getString("com.popcorn.btaddress.last", "none,0").split(",");
    }

    private String getScanData() {
        return getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                .getString("ipopcorn.check.scan.data", "none");
    }

    final boolean saveCheckAddress(String data) {
        SharedPreferences.Editor managerEditor = getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                .edit();
        managerEditor.putString("ipopcorn.check.address", data);
        return managerEditor.commit();
    }

    final String getCheckAddress() {
        return getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                .getString("ipopcorn.check.address", "none");
    }

    private boolean saveCheckLimitRssi(int rssi) {
        SharedPreferences.Editor managerEditor = getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                .edit();
        managerEditor.putInt("ipopcorn.check.limit.rssi", rssi);
        return managerEditor.commit();
    }

    private int getCheckLimitRssi() {
        return getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                .getInt("ipopcorn.check.limit.rssi", 0);
    }

    private boolean saveCheckRssi(int rssi) {
        SharedPreferences.Editor managerEditor = getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                .edit();
        managerEditor.putInt("ipopcorn.check.rssi", rssi);
        return managerEditor.commit();
    }

    /**
     * one minute unless set. getLong throws ClassCastException when the key holds another type,
     * and the default is kept then.
     */
    final long getIntervalMillis() {
        long interval = 60000L;
        SharedPreferences flagPref = getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0);
        try {
            interval = flagPref.getLong("ipopcorn.interval.time", 60000L);
        } catch (Exception e) {
        }
        return interval;
    }

    /**
     * true when the decoded pattern equals the last stored one and was stored no more than
     * getIntervalMillis() ago. Example: interval 60000, stored "07a,1000000" and now 1050000 gives
     * 50000 ≤ 60000, so true.
     */
    private boolean isSamePatternRecent() throws InterruptedIOException {
        boolean sameAndRecent = false;
        int status = readStatus();
        int tempStatus = getTempStatus();
        // the check applies only to plain background runs, like the device check in sendToServer.
        if (status != 2 && status != 0 && tempStatus != 2) {
            String[] info = getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                    .getString("com.popcorn.pattern.last", "none,0").split(",");
            if (currentPattern.equals(info[0]) && System.currentTimeMillis() - Long.parseLong(info[1]) <= getIntervalMillis()) {
                sameAndRecent = true;
            }
        }
        return sameAndRecent;
    }

    /**
     * same window rule as isOperateTime, but using this package's own start and end from
     * preferences.
     */
    @SuppressLint("SimpleDateFormat")
    private boolean isOperateHours() {
        boolean result = true;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        SharedPreferences flagPref = getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0);
        Date cmpTime = null;
        Date startTime = null;
        Date endTime = null;
        try {
            cmpTime = sdf.parse(sdf.format(new Date()));
            startTime = sdf.parse(flagPref.getString("ipopcorn.operate.start", "00:00"));
            endTime = sdf.parse(flagPref.getString("ipopcorn.operate.end", "23:59"));
        } catch (ParseException e1) {
        }
        if (startTime != null && endTime != null) {
            if (startTime.before(endTime) && (cmpTime.before(startTime) || cmpTime.after(endTime))) {
                result = false;
            } else if (startTime.after(endTime) && cmpTime.before(startTime) && cmpTime.after(endTime)) {
                result = false;
            }
            if (!result) {
                GlobVar.Log("===== THIS IS NOT OPERATE TIME =====");
            }
        }
        return result;
    }

    // BLUETOOTH methods
    private boolean saveBluetoothState(boolean state) {
        SharedPreferences.Editor managerEditor = getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                .edit();
        managerEditor.putBoolean("ipopcorn.bluetooth.state", state);
        return managerEditor.commit();
    }

    private boolean getBluetoothState() {
        return getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                .getBoolean("ipopcorn.bluetooth.state", false);
    }

    /**
     * sets up the adapter and receivers once. Classic discovery needs the found and finished
     * broadcasts; a BLE scan reports through IpopcornBLECallback instead.
     */
    private void initBluetooth() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            stateFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(stateReceiver, stateFilter);
            if (!IpopcornData.isBlePossible()) {
                foundFilter = new IntentFilter("android.bluetooth.device.action.FOUND");
                finishFilter = new IntentFilter("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
                registerReceiver(deviceReceiver, foundFilter);
                registerReceiver(discoveryReceiver, finishFilter);
            }
        }
    }

    /**
     * clears the previous scan before a new one. -200 is the "no reading" RSSI value used in all
     * comparisons. Setting receiverActive opens the device receiver.
     */
    private void resetScanResults() {
        int i = 0;
        deviceCount = 0;
        closestRssi = -200;
        if (IpopcornData.isBlePossible()) {
            IpopcornBLECallback.mGetDeviceCnt = 0;
            closestMajor = null;
            closestMinor = null;
            for (; i < IpopcornBLECallback.mArrStrBleMajor.length; i++) {
                IpopcornBLECallback.mArrBleRssiValue[i] = -200;
                IpopcornBLECallback.mArrStrBleMajor[i] = null;
                IpopcornBLECallback.mArrStrBleMinor[i] = null;
            }
        } else {
            closestAddress = null;
            for (; i < foundAddresses.length; i++) {
                foundRssis[i] = -200;
                foundAddresses[i] = null;
            }
        }
        receiverActive = true;
    }

    /**
     * starts a device scan with the adapter in whatever state it is. An adapter that is already on
     * is marked as the user's, so it is left on afterwards. An adapter that is off is switched on
     * by the app and off again when the scan ends.
     */
    private void startBluetoothScan() throws DeadObjectException {
        if (bluetoothAdapter == null) {
            initBluetooth();
        }
        resetScanResults();
        // a foreground run (scanMode 2) keeps its mode on both branches, so the device it finds is
        // delivered; any other scan is a background one (scanMode 1) on this branch. The
        // switched-off branch keeps the previous mode, which later picks message 27 or 28 in the
        // state receiver.
        if (bluetoothAdapter.isEnabled()) {
            if (scanMode != 2) {
                scanMode = 1;
            }
            if (!getBluetoothState()) {
                saveBluetoothState(true);
            }
            btWasOn = true;
            scanRunning = true;
            btEnabledByApp = false;
            scanPending = false;
            // a BLE scan gets 2 s and classic discovery 6 s. Then message 15 stops the scan and
            // the results are evaluated.
            if (IpopcornData.isBlePossible()) {
                GlobVar.Log("===== START SIGNAL ANALYSIS =====");
                bluetoothAdapter.startLeScan(IpopcornBLECallback.mBleScanCallback);
                timeoutTimer = new CountDownTimer(2000L, 500L) {
                    @Override
                    public final void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public final void onFinish() {
                        pendingMessage = mainHandler.obtainMessage();
                        pendingMessage.what = 15;
                        mainHandler.sendMessage(pendingMessage);
                    }
                };
                timeoutTimer.start();
            } else {
                if (!bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.startDiscovery();
                    GlobVar.Log("===== START SIGNAL ANALYSIS =====");
                }
                cancelTimer();
                timeoutTimer = new CountDownTimer(6000L, 500L) {
                    @Override
                    public final void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public final void onFinish() {
                        pendingMessage = mainHandler.obtainMessage();
                        pendingMessage.what = 15;
                        mainHandler.sendMessage(pendingMessage);
                    }
                };
                timeoutTimer.start();
            }
        } else {
            // the adapter is not switched on during a phone call (call state not idle). Message 18
            // retries on the next alarm instead.
            cancelTimer();
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            }
            if (telephonyManager.getCallState() != 0) {
                GlobVar.Log("===== CALL STATE IS NOT IDLE =====");
                pendingMessage = mainHandler.obtainMessage();
                pendingMessage.what = 18;
                mainHandler.sendMessage(pendingMessage);
            } else {
                if (getBluetoothState()) {
                    saveBluetoothState(false);
                }
                btWasOn = false;
                scanRunning = true;
                btEnabledByApp = true;
                scanPending = false;
                try {
                    // the scan itself starts only when the state receiver sees the adapter reach
                    // STATE_ON and posts message 27 or 28. The 12 s timer ends the attempt if that
                    // never happens.
                    bluetoothAdapter.enable();
                    cancelTimer();
                    timeoutTimer = new CountDownTimer(12000L, 500L) {
                        @Override
                        public final void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public final void onFinish() {
                            pendingMessage = mainHandler.obtainMessage();
                            pendingMessage.what = 15;
                            mainHandler.sendMessage(pendingMessage);
                        }
                    };
                    timeoutTimer.start();
                } catch (SecurityException e) {
                    // enabling Bluetooth may throw SecurityException. That attempt is dropped and
                    // a retry is scheduled.
                    pendingMessage = mainHandler.obtainMessage();
                    pendingMessage.what = 18;
                    mainHandler.sendMessage(pendingMessage);
                }
            }
        }
    }

    /**
     * stops the running scan and switches the adapter off again unless the user had it on. A BLE
     * scan is evaluated here. Classic results are evaluated when the discovery-finished broadcast
     * reaches discoveryReceiver.
     */
    private void stopBluetoothScan() throws DeadObjectException {
        cancelTimer();
        receiverActive = false;
        if (bluetoothAdapter == null) {
            initBluetooth();
        }
        int status = readStatus();
        if (IpopcornData.isBlePossible()) {
            if (scanRunning) {
                scanRunning = false;
                bluetoothAdapter.stopLeScan(IpopcornBLECallback.mBleScanCallback);
                if (status == 2) {
                    GlobVar.Log("===== STOP BLE SCAN =====");
                }
                // btWasOn false means this service switched the adapter on. A false stored state
                // means it was off when the scan began. Either way it is turned off.
                if (!btWasOn || !getBluetoothState()) {
                    if (status == 2) {
                        GlobVar.Log("===== TURN OFF BLUETOOTH =====");
                    }
                    if (bluetoothAdapter.isEnabled()) {
                        bluetoothAdapter.disable();
                    }
                }
                // scanRunning was cleared above, so stopSignalAnalysis skips its own adapter
                // shutdown and goes straight to the evaluation.
                stopSignalAnalysis();
            }
        } else {
            scanRunning = false;
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
                if (status == 2) {
                    GlobVar.Log("===== STOP BLUETOOTH SCAN =====");
                }
            }
            if (!btWasOn || !getBluetoothState()) {
                if (status == 2) {
                    GlobVar.Log("===== TURN OFF BLUETOOTH =====");
                }
                if (bluetoothAdapter.isEnabled()) {
                    try {
                        bluetoothAdapter.disable();
                    } catch (SecurityException e) {
                    }
                }
            }
        }
    }

    /**
     * the first eight characters ("XX:XX:XX") are compared exactly. getAddress returns upper-case
     * hex, so the prefixes must be written in upper case.
     */
    private static boolean hasPopcornPrefix(String address) {
        boolean result = false;
        if (address != null) {
            for (String prefix : POPCORN_OUI_PREFIXES) {
                if (address.substring(0, 8).equals(prefix)) {
                    return true;
                }
            }
            return result;
        }
        return result;
    }

    /**
     * evaluates the scan that just ended and posts the next step. With a status of 0, nothing is
     * posted.
     */
    private void stopSignalAnalysis() {
        int sameDeviceRecent = 0;
        receiverActive = false;
        if (scanRunning) {
            scanRunning = false;
            receiverActive = false;
            if (bluetoothAdapter == null) {
                initBluetooth();
            }
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            if ((!btWasOn || !getBluetoothState()) && bluetoothAdapter.isEnabled()) {
                try {
                    bluetoothAdapter.disable();
                } catch (SecurityException e) {
                }
            }
        }
        if (readStatus() != 0) {
            scanPending = true;
            if (IpopcornData.isBlePossible()) {
                GlobVar.Log("===== STOP SIGNAL ANALYSIS =====");
                // a target check is open: the device from the earlier server reply must be seen
                // again, stronger than the stored limit, before the flow goes on.
                if (targetFound) {
                    rssiLimit = getCheckLimitRssi();
                    cancelTimer();
                    deviceCount = IpopcornBLECallback.mGetDeviceCnt;
                    if (deviceCount > 0) {
                        for (int i = 0; i < deviceCount; i++) {
                            if (IpopcornBLECallback.mArrBleRssiValue[i] > closestBleRssi) {
                                closestBleRssi = IpopcornBLECallback.mArrBleRssiValue[i];
                                closestMajor = IpopcornBLECallback.mArrStrBleMajor[i];
                                closestMinor = IpopcornBLECallback.mArrStrBleMinor[i];
                            }
                        }
                        // BLE devices are matched by "major_minor", the same form saved as the
                        // check address in sendToServer.
                        if (getCheckAddress().equals(new StringBuilder(String.valueOf(closestMajor)).append("_").append(closestMinor).toString())) {
                            rssiLimit = getCheckLimitRssi();
                            if (closestBleRssi > rssiLimit) {
                                targetFound = false;
                                saveCheckAddress("none");
                                saveCheckRssi(-200);
                                saveCheckLimitRssi(-200);
                                addressFields = null;
                                addressFields = new String[11];
                                // the cached reply is parsed again instead of asking the server.
                                // Its field 6 decides between the pattern stage (message 6 with
                                // field 7 as target) and delivery.
                                addressFields = CommunicationManager.receiveAddressData(getScanData()).split(",");
                                if (!addressFields[6].equals("N")) {
                                    targetPattern = addressFields[7];
                                    pendingMessage = mainHandler.obtainMessage();
                                    pendingMessage.what = 6;
                                    mainHandler.sendMessage(pendingMessage);
                                    return;
                                }
                                pendingMessage = mainHandler.obtainMessage();
                                pendingMessage.what = 1;
                                mainHandler.sendMessage(pendingMessage);
                                return;
                            }
                            // a scan that does not confirm the target is retried 4 s later
                            // (message 24, then 25) up to three times. On the third miss the check
                            // is dropped and recorded as a failure.
                            missCount++;
                            if (missCount < 3) {
                                pendingMessage = mainHandler.obtainMessage();
                                pendingMessage.what = 24;
                                mainHandler.sendMessage(pendingMessage);
                                return;
                            }
                            missCount = 0;
                            targetFound = false;
                            saveCheckAddress("none");
                            saveCheckRssi(-200);
                            saveCheckLimitRssi(-200);
                            saveLastResult(false, "none", "none", System.currentTimeMillis());
                            cancelTimer();
                            if (getTempStatus() == 0) {
                                if (readStatus() == 2) {
                                    pendingMessage = mainHandler.obtainMessage();
                                    pendingMessage.what = 9;
                                    mainHandler.sendMessage(pendingMessage);
                                    return;
                                }
                                pendingMessage = mainHandler.obtainMessage();
                                pendingMessage.what = 18;
                                mainHandler.sendMessage(pendingMessage);
                                return;
                            }
                            pendingMessage = mainHandler.obtainMessage();
                            pendingMessage.what = 9;
                            mainHandler.sendMessage(pendingMessage);
                            return;
                        }
                        GlobVar.Log("===== NOT FOUND POPCORN DEVICE =====");
                        cancelTimer();
                        saveLastResult(false, "none", "none", System.currentTimeMillis());
                        if (getTempStatus() == 0) {
                            if (readStatus() == 2) {
                                pendingMessage = mainHandler.obtainMessage();
                                pendingMessage.what = 9;
                                mainHandler.sendMessage(pendingMessage);
                                return;
                            }
                            pendingMessage = mainHandler.obtainMessage();
                            pendingMessage.what = 18;
                            mainHandler.sendMessage(pendingMessage);
                            return;
                        }
                        pendingMessage = mainHandler.obtainMessage();
                        pendingMessage.what = 9;
                        mainHandler.sendMessage(pendingMessage);
                        return;
                    }
                    GlobVar.Log("===== NOT FOUND POPCORN DEVICE =====");
                    cancelTimer();
                    saveLastResult(false, "none", "none", System.currentTimeMillis());
                    if (getTempStatus() == 0) {
                        if (readStatus() == 2) {
                            pendingMessage = mainHandler.obtainMessage();
                            pendingMessage.what = 9;
                            mainHandler.sendMessage(pendingMessage);
                        } else {
                            pendingMessage = mainHandler.obtainMessage();
                            pendingMessage.what = 18;
                            mainHandler.sendMessage(pendingMessage);
                        }
                    } else {
                        pendingMessage = mainHandler.obtainMessage();
                        pendingMessage.what = 9;
                        mainHandler.sendMessage(pendingMessage);
                    }
                } else {
                    // no target check: the strongest BLE reading is taken. Its RSSI stays at -200
                    // only when no real reading arrived.
                    scanRunning = false;
                    closestBleRssi = -200;
                    closestMajor = null;
                    closestMinor = null;
                    deviceCount = IpopcornBLECallback.mGetDeviceCnt;
                    if (deviceCount > 0) {
                        for (int i = 0; i < deviceCount; i++) {
                            if (IpopcornBLECallback.mArrBleRssiValue[i] > closestBleRssi) {
                                closestBleRssi = IpopcornBLECallback.mArrBleRssiValue[i];
                                closestMajor = IpopcornBLECallback.mArrStrBleMajor[i];
                                closestMinor = IpopcornBLECallback.mArrStrBleMinor[i];
                            }
                        }
                        if (closestBleRssi > -200) {
                            GlobVar.Log("===== POPCORN DEVICE IS FOUNDED =====");
                            cancelTimer();
                            try {
                                int status = readStatus();
                                // the recent-device check applies to background runs only. A
                                // foreground-only status (2) always reports.
                                if (status != 2 && status != 0) {
                                    String[] lastAddress = getLastBtAddress();
                                    if (lastAddress[0].equals(new StringBuilder(String.valueOf(closestMajor)).append("_").append(closestMinor).toString())
                                            && System.currentTimeMillis() - Long.parseLong(lastAddress[1]) <= getIntervalMillis()) {
                                        sameDeviceRecent = 1;
                                    }
                                }
                                if (sameDeviceRecent != 0) {
                                    // integer division: an interval of 90000 ms is logged as 1
                                    // minute.
                                    GlobVar.Log("===== " + getIntervalMillis() / 60000L + " MINUTE NOT PASSED AS SAME DEVICE =====");
                                    pendingMessage = mainHandler.obtainMessage();
                                    pendingMessage.what = 17;
                                    mainHandler.sendMessage(pendingMessage);
                                    return;
                                }
                                new Thread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        sendToServer(PlaceTimeService.this, 2);
                                    }
                                }).start();
                                return;
                            } catch (InterruptedIOException e) {
                                GlobVar.Log("===== INTERRUPTED IO EXCEPTION : " + e.toString() + " =====");
                                pendingMessage = mainHandler.obtainMessage();
                                pendingMessage.what = 18;
                                mainHandler.sendMessage(pendingMessage);
                                return;
                            }
                        }
                        pendingMessage = mainHandler.obtainMessage();
                        pendingMessage.what = 9;
                        mainHandler.sendMessage(pendingMessage);
                        return;
                    }
                    GlobVar.Log("===== NOT FOUND POPCORN DEVICE =====");
                    cancelTimer();
                    saveLastResult(false, "none", "none", System.currentTimeMillis());
                    if (getTempStatus() == 0) {
                        if (readStatus() == 2) {
                            pendingMessage = mainHandler.obtainMessage();
                            pendingMessage.what = 9;
                            mainHandler.sendMessage(pendingMessage);
                        } else {
                            pendingMessage = mainHandler.obtainMessage();
                            pendingMessage.what = 18;
                            mainHandler.sendMessage(pendingMessage);
                        }
                    } else {
                        pendingMessage = mainHandler.obtainMessage();
                        pendingMessage.what = 9;
                        mainHandler.sendMessage(pendingMessage);
                    }
                }
            } else {
                stopSignalAnalysisNoBle();
            }
        }
    }

    /**
     * classic-Bluetooth counterpart of the BLE evaluation. It uses closestRssi/closestAddress from
     * the device receiver instead of the BLE callback arrays.
     */
    private void stopSignalAnalysisNoBle() {
        GlobVar.Log("===== STOP SIGNAL ANALYSIS =====");
        if (targetFound) {
            cancelTimer();
            if (deviceCount > 0) {
                rssiLimit = getCheckLimitRssi();
                // deviceCount above 0 here means the receiver saw the check address. Its RSSI must
                // still beat the stored limit.
                if (closestRssi > rssiLimit) {
                    targetFound = false;
                    saveCheckAddress("none");
                    saveCheckRssi(-200);
                    saveCheckLimitRssi(-200);
                    addressFields = null;
                    addressFields = new String[11];
                    addressFields = CommunicationManager.receiveAddressData(getScanData()).split(",");
                    if (!addressFields[6].equals("N")) {
                        targetPattern = addressFields[7];
                        pendingMessage = mainHandler.obtainMessage();
                        pendingMessage.what = 6;
                        mainHandler.sendMessage(pendingMessage);
                    } else {
                        pendingMessage = mainHandler.obtainMessage();
                        pendingMessage.what = 1;
                        mainHandler.sendMessage(pendingMessage);
                    }
                } else {
                    missCount++;
                    if (missCount < 3) {
                        pendingMessage = mainHandler.obtainMessage();
                        pendingMessage.what = 24;
                        mainHandler.sendMessage(pendingMessage);
                    } else {
                        missCount = 0;
                        targetFound = false;
                        saveCheckAddress("none");
                        saveCheckRssi(-200);
                        saveCheckLimitRssi(-200);
                        saveLastResult(false, "none", "none", System.currentTimeMillis());
                        cancelTimer();
                        if (getTempStatus() == 0) {
                            if (readStatus() == 2) {
                                pendingMessage = mainHandler.obtainMessage();
                                pendingMessage.what = 9;
                                mainHandler.sendMessage(pendingMessage);
                            } else {
                                pendingMessage = mainHandler.obtainMessage();
                                pendingMessage.what = 18;
                                mainHandler.sendMessage(pendingMessage);
                            }
                        } else {
                            pendingMessage = mainHandler.obtainMessage();
                            pendingMessage.what = 9;
                            mainHandler.sendMessage(pendingMessage);
                        }
                    }
                }
            } else {
                targetFound = false;
                saveCheckAddress("none");
                saveCheckRssi(-200);
                saveCheckLimitRssi(-200);
                saveLastResult(false, "none", "none", System.currentTimeMillis());
                cancelTimer();
                if (getTempStatus() == 0) {
                    if (readStatus() == 2) {
                        pendingMessage = mainHandler.obtainMessage();
                        pendingMessage.what = 9;
                        mainHandler.sendMessage(pendingMessage);
                    } else {
                        pendingMessage = mainHandler.obtainMessage();
                        pendingMessage.what = 18;
                        mainHandler.sendMessage(pendingMessage);
                    }
                } else {
                    pendingMessage = mainHandler.obtainMessage();
                    pendingMessage.what = 9;
                    mainHandler.sendMessage(pendingMessage);
                }
            }
        } else {
            // picks the strongest of up to ten devices stored by the receiver. A value above -200
            // means at least one real reading.
            closestRssi = -200;
            closestAddress = null;
            if (deviceCount > 0) {
                for (int i = 0; i < deviceCount; i++) {
                    if (foundRssis[i] > closestRssi) {
                        closestRssi = foundRssis[i];
                        closestAddress = foundAddresses[i];
                    }
                }
                if (closestRssi > -200) {
                    cancelTimer();
                    new Thread(new Runnable() {
                        @Override
                        public final void run() {
                            sendToServer(PlaceTimeService.this, 2);
                        }
                    }).start();
                    return;
                }
                GlobVar.Log("===== NOT FOUND POPCORN DEVICE =====");
                saveLastResult(false, "none", "none", System.currentTimeMillis());
                cancelTimer();
                if (getTempStatus() == 0) {
                    if (readStatus() == 2) {
                        pendingMessage = mainHandler.obtainMessage();
                        pendingMessage.what = 9;
                        mainHandler.sendMessage(pendingMessage);
                        return;
                    }
                    pendingMessage = mainHandler.obtainMessage();
                    pendingMessage.what = 18;
                    mainHandler.sendMessage(pendingMessage);
                    return;
                }
                pendingMessage = mainHandler.obtainMessage();
                pendingMessage.what = 9;
                mainHandler.sendMessage(pendingMessage);
                return;
            }
            GlobVar.Log("===== NOT FOUND POPCORN DEVICE =====");
            saveLastResult(false, "none", "none", System.currentTimeMillis());
            cancelTimer();
            if (getTempStatus() == 0) {
                if (readStatus() == 2) {
                    pendingMessage = mainHandler.obtainMessage();
                    pendingMessage.what = 9;
                    mainHandler.sendMessage(pendingMessage);
                } else {
                    pendingMessage = mainHandler.obtainMessage();
                    pendingMessage.what = 18;
                    mainHandler.sendMessage(pendingMessage);
                }
            } else {
                pendingMessage = mainHandler.obtainMessage();
                pendingMessage.what = 9;
                mainHandler.sendMessage(pendingMessage);
            }
        }
    }

    /**
     * starts the microphone analysis, or stops the service when the status is 0. Only one
     * AudioAnalysisTask runs at a time. A second call while one exists changes nothing but
     * motionBlocked.
     */
    public void startListener() {
        if (readStatus() == 0) {
            joinAudioThread();
            unregisterSensor();
            stopSelf();
        } else {
            motionBlocked = true;
            // the call-state poll runs only for background status 1, so a phone call pauses a
            // background listen but not a foreground one.
            if (readStatus() == 1) {
                startAudioCheckThread();
            }
            if (analysisTask == null) {
                clearPattern();
                // FFT size 8192 matches the zero-padded frame built in recordAndAnalyze, and 44100
                // matches the recording rate.
                fft = new FFT(8192, 44100.0F);
                analysisTask = new AudioAnalysisTask();
                if (analysisTask != null && analysisTask.getStatus() == AsyncTask.Status.PENDING) {
                    recording = true;
                    analyzing = true;
                    patternActive = false;
                    // the thread pool executor is used so this long loop does not hold up other
                    // AsyncTasks queued on the default serial executor.
                    if (Build.VERSION.SDK_INT >= 11) {
                        analysisTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else {
                        analysisTask.execute(new Void[0]);
                    }
                    GlobVar.Log("===== START SIGNAL ANALYSIS =====");
                }
            }
        }
    }

    /**
     * stops the analysis task. Setting analyzing and recording to false ends the record loop even
     * if cancel does not interrupt it.
     */
    final void stopAudioThread() {
        analyzing = false;
        if (analysisTask != null) {
            if (analysisTask.getStatus() != AsyncTask.Status.FINISHED) {
                recording = false;
                analyzing = false;
                analysisTask.cancel(true);
            }
            analysisTask = null;
            GlobVar.Log("===== STOP SIGNAL ANALYSIS =====");
        }
        // while paused by a call, the poll thread is kept alive so it can notice the call ending
        // and resume the listener.
        if (!pausedByCall) {
            joinAudioThread();
        }
    }

    /**
     * sends either the found device (mode 2) or the decoded pattern (mode 1) to the server. It
     * runs on a worker thread and hands every outcome back to mainHandler as a message.
     * getTempStatus 0 with status 2 ends a foreground-only run (message 9), any other status
     * schedules a retry (18), and a foreground run inside a background one also ends with 9.
     */
    static void sendToServer(PlaceTimeService service, int mode) {
        // with BLE the device is identified by major and minor, otherwise by the classic address.
        // With neither there is nothing to send.
        if (mode == 2) {
            int sendFlag = 0;
            if (IpopcornData.isBlePossible()) {
                if (!(service.closestMajor == null || service.closestMinor == null || service.closestMajor == ""
                        || service.closestMinor == "")) {
                    sendFlag = 1;
                }
            } else if (!(service.closestAddress == null || service.closestAddress == "")) {
                sendFlag = 1;
            }
            if (sendFlag == 0) {
                service.pendingMessage = service.mainHandler.obtainMessage();
                if (service.getTempStatus() == 0) {
                    if (service.readStatus() == 2) {
                        service.pendingMessage.what = 9;
                    } else {
                        service.pendingMessage.what = 18;
                    }
                } else {
                    service.pendingMessage = service.mainHandler.obtainMessage();
                    service.pendingMessage.what = 9;
                }
                service.mainHandler.sendMessage(service.pendingMessage);
                return;
            }
        } else if (mode == 1 && (service.currentPattern == null || service.currentPattern == "")) {
            service.pendingMessage = service.mainHandler.obtainMessage();
            if (service.getTempStatus() == 0) {
                if (service.readStatus() == 2) {
                    service.pendingMessage.what = 9;
                } else {
                    service.pendingMessage.what = 18;
                }
            } else {
                service.pendingMessage = service.mainHandler.obtainMessage();
                service.pendingMessage.what = 9;
            }
            service.mainHandler.sendMessage(service.pendingMessage);
            return;
        }
        // getNetworkInfo returns null on devices without mobile networking, so only Wi-Fi is
        // checked then. Both networks must be neither available nor connected before the request
        // is skipped.
        service.wifiNetwork = service.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        service.mobileNetwork = service.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (service.mobileNetwork != null) {
            if (!service.wifiNetwork.isAvailable() && !service.mobileNetwork.isAvailable()
                    && !service.wifiNetwork.isConnected() && !service.mobileNetwork.isConnected()) {
                GlobVar.Log("===== NETWORK IS NOT AVAILABLE =====");
                service.pendingMessage = service.mainHandler.obtainMessage();
                if (service.getTempStatus() == 0) {
                    if (service.readStatus() == 2) {
                        service.pendingMessage.what = 9;
                    } else {
                        service.pendingMessage.what = 18;
                    }
                } else {
                    service.pendingMessage = service.mainHandler.obtainMessage();
                    service.pendingMessage.what = 9;
                }
                service.mainHandler.sendMessage(service.pendingMessage);
                return;
            }
        } else if (!service.wifiNetwork.isAvailable() && !service.wifiNetwork.isConnected()) {
            GlobVar.Log("===== NETWORK IS NOT AVAILABLE =====");
            service.pendingMessage = service.mainHandler.obtainMessage();
            if (service.getTempStatus() == 0) {
                if (service.readStatus() == 2) {
                    service.pendingMessage.what = 9;
                } else {
                    service.pendingMessage.what = 18;
                }
            } else {
                service.pendingMessage = service.mainHandler.obtainMessage();
                service.pendingMessage.what = 9;
            }
            service.mainHandler.sendMessage(service.pendingMessage);
            return;
        }
        // closestMajor is set only by a BLE scan, so a null value selects the classic-address
        // request. Both requests also send the classic results collected in foundAddresses.
        if (mode == 2) {
            if (service.closestMajor == null) {
                GlobVar.Log("===== SEND FOUNDED DEVICE DATA TO SERVER =====");
                service.serverResponse = CommunicationManager.requestServer(service.getTestOption(), "1022", null,
                        service.deviceCount, service.foundAddresses, service.foundRssis, service.closestMajor,
                        service.closestMinor, service.closestBleRssi, service.getUserValue());
            } else {
                GlobVar.Log("===== SEND FOUNDED DEVICE DATA TO SERVER =====");
                service.serverResponse = CommunicationManager.requestServer(service.getTestOption(), "1030", null,
                        service.deviceCount, service.foundAddresses, service.foundRssis, service.closestMajor,
                        service.closestMinor, service.closestBleRssi, service.getUserValue());
            }
        } else if (mode == 1) {
            GlobVar.Log("===== SEND FOUNDED DEVICE DATA TO SERVER =====");
            service.serverResponse = CommunicationManager.requestServer(service.getTestOption(), "1010",
                    service.currentPattern, service.deviceCount, service.foundAddresses, service.foundRssis,
                    service.closestMajor, service.closestMinor, service.closestBleRssi, service.getUserValue());
        }
        if (service.serverResponse == null) {
            GlobVar.Log("===== SERVER RESPONSE IS FAIL =====");
            if (service.getTempStatus() == 0) {
                if (service.readStatus() == 2) {
                    service.pendingMessage = service.mainHandler.obtainMessage();
                    service.pendingMessage.what = 9;
                    service.mainHandler.sendMessage(service.pendingMessage);
                } else {
                    service.pendingMessage = service.mainHandler.obtainMessage();
                    service.pendingMessage.what = 18;
                    service.mainHandler.sendMessage(service.pendingMessage);
                }
            } else {
                service.pendingMessage = service.mainHandler.obtainMessage();
                service.pendingMessage.what = 9;
                service.mainHandler.sendMessage(service.pendingMessage);
            }
            return;
        }
        GlobVar.Log("===== SERVER RESPONSE IS SUCCESS =====");
        // the reply is decrypted and split into fields. Field 0 is the error marker ("ERROR" or
        // "E001"), 3 the number of target packages, 4 and 5 the '|'-separated package and receiver
        // names, 6 "N" when no sound pattern stage follows, 7 the target pattern, 8 the device
        // address, 9 its signal strength and 10 the strength limit.
        String replyData = CryptPlaceTime.placeDec(service.serverResponse.replaceAll("\\n", "").trim());
        addressFields = null;
        addressFields = new String[11];
        if (mode == 2) {
            addressFields = CommunicationManager.receiveAddressData(replyData).split(",");
        } else if (mode == 1) {
            addressFields = CommunicationManager.receiveData(replyData).split(",");
        }
        if (!addressFields[0].equals("ERROR") && !addressFields[0].equals("E001")) {
            // background mode. The device becomes the check address, and its signal strength
            // decides between going on now and rescanning up to three times.
            if (service.scanMode == 1) {
                if (IpopcornData.isBlePossible()) {
                    service.saveCheckAddress(new StringBuilder(String.valueOf(service.closestMajor)).append("_")
                            .append(service.closestMinor).toString());
                } else {
                    service.saveCheckAddress(addressFields[8]);
                }
                try {
                    if (IpopcornData.isBlePossible()) {
                        service.serverRssi = service.closestBleRssi;
                    } else {
                        service.serverRssi = Integer.parseInt(addressFields[9].trim());
                    }
                    service.rssiLimit = Integer.parseInt(addressFields[10].trim());
                } catch (NumberFormatException e) {
                    // -199 and -200 keep the comparison below true. Field 0 is set to "ERROR" so
                    // that, if control reaches message 1, delivery takes the error path.
                    service.serverRssi = -199;
                    service.rssiLimit = -200;
                    GlobVar.Log("===== ERROR : SERVER RESPONSE RSSI VALUE IS NOT INTEGER TYPE ===");
                    addressFields[0] = "ERROR";
                }
                service.saveCheckRssi(service.serverRssi);
                service.saveCheckLimitRssi(service.rssiLimit);
                // stronger than the limit means near enough. Example: limit -70 and reading -65 go
                // on now; reading -80 marks targetFound and triggers a rescan 4 s later (message
                // 24).
                if (service.serverRssi > service.rssiLimit) {
                    service.targetFound = false;
                    int isRecentScan = 0;
                    try {
                        int status = service.readStatus();
                        int tempStatus = service.getTempStatus();
                        // the recent-device check applies only to a plain background run. A
                        // foreground-only status (2), status 0 and a foreground run inside a
                        // background one (temp status 2) skip it.
                        if (status != 2 && status != 0 && tempStatus != 2) {
                            String[] info = service.getLastBtAddress();
                            isRecentScan = !service.getCheckAddress().equals(info[0]) ? 0
                                    : System.currentTimeMillis() - Long.parseLong(info[1]) > service.getIntervalMillis() ? 0 : 1;
                        } else {
                            isRecentScan = 0;
                        }
                    } catch (InterruptedIOException e) {
                    }
                    if (isRecentScan != 0) {
                        GlobVar.Log("===== " + (float) (service.getIntervalMillis() / 60000L)
                                + " MINUTE NOT PASSED AS SAME DEVICE =====");
                        service.cancelTimer();
                        if (service.getTempStatus() == 0) {
                            if (service.readStatus() == 2) {
                                service.pendingMessage = service.mainHandler.obtainMessage();
                                service.pendingMessage.what = 9;
                                service.mainHandler.sendMessage(service.pendingMessage);
                            } else {
                                service.pendingMessage = service.mainHandler.obtainMessage();
                                service.pendingMessage.what = 17;
                                service.mainHandler.sendMessage(service.pendingMessage);
                            }
                        } else {
                            service.pendingMessage = service.mainHandler.obtainMessage();
                            service.pendingMessage.what = 9;
                            service.mainHandler.sendMessage(service.pendingMessage);
                        }
                    } else if (!addressFields[6].equals("N")) {
                        service.targetPattern = addressFields[7];
                        service.pendingMessage = service.mainHandler.obtainMessage();
                        service.pendingMessage.what = 6;
                        service.mainHandler.sendMessage(service.pendingMessage);
                    } else {
                        service.pendingMessage = service.mainHandler.obtainMessage();
                        service.pendingMessage.what = 1;
                        service.mainHandler.sendMessage(service.pendingMessage);
                    }
                } else {
                    // the reply is kept in preferences so stopSignalAnalysis can reuse its fields
                    // when a later rescan confirms the device, without asking the server again.
                    service.targetFound = true;
                    service.missCount = 0;
                    SharedPreferences.Editor performSearchEditor = service.getApplicationContext()
                            .getSharedPreferences("ipopcorn.package.manage", 0).edit();
                    performSearchEditor.putString("ipopcorn.check.scan.data", replyData);
                    performSearchEditor.commit();
                    service.pendingMessage = service.mainHandler.obtainMessage();
                    service.pendingMessage.what = 24;
                    service.mainHandler.sendMessage(service.pendingMessage);
                }
            } else if (service.scanMode == 2) {
                // foreground mode: a pattern reply that announces a device stage (field 6 not "N")
                // asks for a Bluetooth scan. Everything else goes straight to delivery.
                if (mode == 1) {
                    if (!addressFields[6].equals("N")) {
                        GlobVar.Log("===== BLUETOOTH SCAN IS NEEDED =====");
                        service.pendingMessage = service.mainHandler.obtainMessage();
                        service.pendingMessage.what = 14;
                        service.mainHandler.sendMessage(service.pendingMessage);
                    } else {
                        service.pendingMessage = service.mainHandler.obtainMessage();
                        service.pendingMessage.what = 1;
                        service.mainHandler.sendMessage(service.pendingMessage);
                    }
                } else if (mode == 2) {
                    service.pendingMessage = service.mainHandler.obtainMessage();
                    service.pendingMessage.what = 1;
                    service.mainHandler.sendMessage(service.pendingMessage);
                }
            }
        } else {
            GlobVar.Log("===== SERVER RESPONSE IS " + addressFields[0] + " =====");
            service.pendingMessage = service.mainHandler.obtainMessage();
            service.pendingMessage.what = 1;
            service.mainHandler.sendMessage(service.pendingMessage);
        }
    }

    /**
     * hands the result to the chosen package through a broadcast to the receiver class named
     * "<package>.<receiver>", and records the code in a file and in preferences as
     * "package,receiver,field0,field1,field2".
     */
    private static void sendRequestInfo(PlaceTimeService service, String[] dataFields, int intentOption) {
        Intent intent = new Intent();
        intent.setClassName(dataFields[4], new StringBuilder(String.valueOf(dataFields[4])).append(".").append(dataFields[5]).toString());
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(268435456);
        intent.setAction("com.pelvofen.placetime.action.REQUEST_INFO");
        GlobVar.Log("===== CODE : " + dataFields[0] + " =====");
        if (!dataFields[1].equals("none")) {
            GlobVar.Log("===== NAME : " + dataFields[1] + " =====");
        }
        File codeFile = new File(new StringBuilder(String.valueOf(IpopcornData.PLACETIME_DATA))
                .append("com.popcorn.code.last").toString());
        String code = new StringBuilder(String.valueOf(dataFields[4])).append(",").append(dataFields[5]).append(",")
                .append(dataFields[0]).append(",").append(dataFields[1]).append(",").append(dataFields[2]).toString();
        if (Utils.isFileExist(codeFile)) {
            Utils.writeFile(codeFile, code);
        } else {
            Utils.makeFile(new File(IpopcornData.PLACETIME_DATA),
                    new StringBuilder(String.valueOf(IpopcornData.PLACETIME_DATA)).append("com.popcorn.code.last")
                    .toString());
            Utils.writeFile(codeFile, code);
        }
        SharedPreferences.Editor managerEditor = service.getApplicationContext()
                .getSharedPreferences("ipopcorn.package.manage", 0).edit();
        managerEditor.putString("com.popcorn.code.last", code);
        managerEditor.commit();
        GlobVar.Log("===== SEND DATA TO BROADCAST (action : com.pelvofen.placetime.action.REQUEST_INFO) TO " + dataFields[4]
                + " =====");
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(service.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            resultPendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            service.cancelTimer();
            if (service.getTempStatus() == 0) {
                if (service.readStatus() == 2) {
                    service.pendingMessage = service.mainHandler.obtainMessage();
                    service.pendingMessage.what = 9;
                    service.mainHandler.sendMessage(service.pendingMessage);
                } else {
                    service.pendingMessage = service.mainHandler.obtainMessage();
                    service.pendingMessage.what = 18;
                    service.mainHandler.sendMessage(service.pendingMessage);
                }
            } else {
                service.pendingMessage = service.mainHandler.obtainMessage();
                service.pendingMessage.what = 9;
                service.mainHandler.sendMessage(service.pendingMessage);
            }
        } finally {
            // the finally block runs on both paths. When sending fails, it runs after the catch
            // block has already posted its message, so two messages follow.
            if (IpopcornData.isBlePossible()) {
                service.saveLastResult(true, service.currentPattern,
                        new StringBuilder(String.valueOf(service.closestMajor)).append("_").append(service.closestMinor).toString(),
                        System.currentTimeMillis());
            } else {
                service.saveLastResult(true, service.currentPattern, service.closestAddress, System.currentTimeMillis());
            }
            if (service.getTempStatus() == 0) {
                if (service.readStatus() == 2) {
                    // a foreground-only run clears the stored result right after recording it. Its
                    // detection then cannot trip the "same pattern / same device within the
                    // interval" checks of later runs.
                    service.saveLastResult(false, "none", "none", System.currentTimeMillis());
                    service.pendingMessage = service.mainHandler.obtainMessage();
                    service.pendingMessage.what = 9;
                    service.mainHandler.sendMessage(service.pendingMessage);
                } else {
                    service.pendingMessage = service.mainHandler.obtainMessage();
                    service.pendingMessage.what = 16;
                    service.mainHandler.sendMessage(service.pendingMessage);
                }
            } else {
                service.pendingMessage = service.mainHandler.obtainMessage();
                service.pendingMessage.what = 9;
                service.mainHandler.sendMessage(service.pendingMessage);
            }
        }
    }

    /**
     * begins a Bluetooth scan after confirmed motion, unless a foreground run (temp status 2) or
     * another package's background scan is in the way. In both cases it waits for alarm type 3
     * (message 22).
     */
    private static void startMotionScan(PlaceTimeService service) {
        int status = service.readStatus();
        int tempStatus = service.getTempStatus();
        service.cancelTimer();
        service.unregisterSensor();
        if (tempStatus == 2) {
            GlobVar.Log("===== START MOTION SCAN : TEMP STATUS IS STATUS_FOREGROUND_ON =====");
            service.pendingMessage = service.mainHandler.obtainMessage();
            service.pendingMessage.what = 22;
            service.mainHandler.sendMessage(service.pendingMessage);
        } else if (status == 1) {
            try {
                service.startBluetoothScan();
            } catch (DeadObjectException e) {
                GlobVar.Log("===== BLUETOOTH START FAIL CAUSE [START MOTION SCAN] : " + e.toString() + " =====");
            }
        } else if (service.hasOtherActivePackage() == 0) {
            // this package claims the background scan (status 1) only when no other package holds
            // it.
            service.writeStatus(1);
            try {
                service.startBluetoothScan();
            } catch (DeadObjectException e) {
                GlobVar.Log("===== BLUETOOTH START FAIL CAUSE [START MOTION SCAN] : " + e.toString() + " =====");
            }
        } else {
            // waiting status 3 is written once. Bluetooth is still set up so the state receiver is
            // registered.
            if (status != 3) {
                service.writeStatus(3);
            }
            if (service.bluetoothAdapter == null) {
                service.initBluetooth();
            }
            GlobVar.Log("===== MY PACKAGE BACGROUND SCAN IS ON WAIT [START MOTION SCAN] =====");
            service.pendingMessage = service.mainHandler.obtainMessage();
            service.pendingMessage.what = 22;
            service.mainHandler.sendMessage(service.pendingMessage);
        }
    }

    /**
     * listens 8 s for a pattern after confirmed motion. On timeout stopAndExit writes status 0 and
     * stops the service. During a call the start is retried every 10 s.
     */
    private static void startMotionCheck(final PlaceTimeService service) {
        if (service.telephonyManager == null) {
            service.telephonyManager = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
        }
        boolean isIdle;
        if (service.telephonyManager.getCallState() == 0) {
            isIdle = true;
        } else {
            GlobVar.Log("===== CURRENT CALL STATE IS RUNNING =====");
            isIdle = false;
        }
        if (isIdle) {
            service.cancelTimer();
            service.unregisterSensor();
            service.startListener();
            service.listenCount = 0;
            service.timeoutTimer = new CountDownTimer(8000L, 500L) {
                @Override
                public final void onTick(long millisUntilFinished) {
                }

                @Override
                public final void onFinish() {
                    stopAndExit(service);
                }
            };
            service.timeoutTimer.start();
        } else {
            GlobVar.Log("===== CALL FUNCTION RUNNING : MOTION CHECK START AFTER 10 SECONDS ===");
            service.cancelTimer();
            service.timeoutTimer = new CountDownTimer(10000L, 500L) {
                @Override
                public final void onTick(long millisUntilFinished) {
                }

                @Override
                public final void onFinish() {
                    startMotionCheck(service);
                }
            };
            service.timeoutTimer.start();
        }
    }

    /**
     * ends the run and writes status 0. A status of 0 stops the repeating alarm from restarting
     * scans (see onStartCommand and onDestroy).
     */
    private static void stopAndExit(PlaceTimeService service) {
        service.cancelTimer();
        service.stopAudioThread();
        service.unregisterSensor();
        service.writeStatus(0);
        service.stopSelf();
    }

    /**
     * like stopAndExit but also stops a Bluetooth scan and switches the adapter back off if the
     * service had switched it on.
     */
    private static void stopAfterTurnOff(PlaceTimeService service) {
        service.cancelTimer();
        try {
            service.stopBluetoothScan();
        } catch (DeadObjectException e) {
        }
        service.stopAudioThread();
        service.unregisterSensor();
        service.writeStatus(0);
        service.stopSelf();
    }

    /**
     * foreground sound listen of 10 s. A timeout leads to message 18.
     */
    private static void startForegroundListen(final PlaceTimeService service) {
        service.cancelTimer();
        service.unregisterSensor();
        service.startListener();
        service.timeoutTimer = new CountDownTimer(10000L, 500L) {
            @Override
            public final void onTick(long millisUntilFinished) {
            }

            @Override
            public final void onFinish() {
                service.stopAudioThread();
                service.pendingMessage = service.mainHandler.obtainMessage();
                service.pendingMessage.what = 18;
                service.mainHandler.sendMessage(service.pendingMessage);
            }
        };
        service.timeoutTimer.start();
    }

    private static void stopForegroundListener(PlaceTimeService service) {
        GlobVar.Log("===== STOP FOREGROUND LISTENER =====");
        service.cancelTimer();
        service.unregisterSensor();
        service.stopAudioThread();
        service.writeStatus(0);
        service.stopSelf();
    }

    /**
     * called about every 200 ms from the poll thread through handler. A call pauses the listener
     * once; when the phone is idle again and background status 1 holds, message 3 restarts the
     * motion watch.
     */
    private static void pauseOrResume(PlaceTimeService service) {
        if (service.telephonyManager == null) {
            service.telephonyManager = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (service.telephonyManager.getCallState() == 0) {
            if (service.pausedByCall && !service.recording && service.readStatus() == 1) {
                service.pausedByCall = false;
                service.pendingMessage = service.mainHandler.obtainMessage();
                service.pendingMessage.what = 3;
                service.mainHandler.sendMessage(service.pendingMessage);
                GlobVar.Log("===== RESUME IPOPCORN LISTENER =====");
            }
        } else if (!service.pausedByCall) {
            service.pausedByCall = true;
            service.stopAudioThread();
            service.cancelTimer();
            service.unregisterSensor();
            GlobVar.Log("===== PAUSED IPOPCORN LISTENER BY PHONE CALL =====");
        }
    }

    static void registerMotionSensor(PlaceTimeService service, boolean blocked) {
        service.sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        // 3 is SensorManager.SENSOR_DELAY_NORMAL. Clearing motionBlocked lets the next readings
        // count.
        service.sensorManager.registerListener(service, service.sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), 3);
        service.motionBlocked = false;
    }

    /**
     * motionBlocked is set first so a reading already queued before unregistering is ignored.
     */
    private void unregisterSensor() {
        motionBlocked = true;
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(this);
    }

    /**
     * starts the call-state poll once. An existing thread is kept.
     */
    public void startAudioCheckThread() {
        if (audioThread == null) {
            handlerRunning = true;
            pausedByCall = false;
            audioThread = new PollThread();
            audioThread.start();
        }
    }

    /**
     * waits at most 100 ms, while the poll thread sleeps 200 ms between messages, so it can still
     * be running when this returns. The reference is dropped either way.
     */
    private void joinAudioThread() {
        if (audioThread != null) {
            handlerRunning = false;
            try {
                if (audioThread.isAlive()) {
                    audioThread.join(100L);
                }
                audioThread = null;
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * motion detector. Readings are classed as swing (magnitude 3 or more) or static (below 3).
     * Three swing readings or five static readings in a row confirm a motion state, then
     * motionBlocked stops further readings until the sensor is registered again.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION && !motionBlocked) {
            int status = readStatus();
            // status 0 or a foreground-only status (2) ends the motion watch: message 13 stops the
            // service.
            if (status != 0 && status != 2) {
                if (!isOperateHours()) {
                    motionBlocked = true;
                    pendingMessage = mainHandler.obtainMessage();
                    pendingMessage.what = 29;
                    mainHandler.sendMessage(pendingMessage);
                } else {
                    // the magnitude is rounded to whole units before the test. Example: (2.0, 1.5,
                    // 1.0) gives sqrt(7.25) = 2.69, which rounds to 3 and counts as swing.
                    motionMagnitude = Math.abs((float) Math.round(Math.sqrt(Math.pow(event.values[0], 2.0)
                            + Math.pow(event.values[1], 2.0) + Math.pow(event.values[2], 2.0))));
                    if (motionMagnitude >= 3.0F) {
                        switch (motionState) {
                            // motionState 0 means no state confirmed yet. Swing and static
                            // readings share motionCounter here, so a mix of readings can still
                            // reach either threshold.
                            case 0:
                                if (motionCounter < 2) {
                                    motionCounter++;
                                    return;
                                }
                                motionCounter = 0;
                                motionBlocked = true;
                                motionState = 2;
                                GlobVar.Log("===== MOTION NONE TO SWING =====");
                                pendingMessage = mainHandler.obtainMessage();
                                // scanKind 2 (set by message 2) goes straight to a Bluetooth scan;
                                // any other value (message 3 sets 1) starts a short sound check
                                // first.
                                if (scanKind == 2) {
                                    pendingMessage.what = 11;
                                } else {
                                    pendingMessage.what = 12;
                                }
                                mainHandler.sendMessage(pendingMessage);
                                return;
                            // in the static state (1), the first swing reading only sets swingFlag
                            // and falls through to reset motionCounter. Counting starts with the
                            // next swing reading.
                            case 1:
                                if (swingFlag) {
                                    if (motionCounter < 2) {
                                        motionCounter++;
                                        return;
                                    }
                                    motionCounter = 0;
                                    motionBlocked = true;
                                    motionState = 2;
                                    GlobVar.Log("===== MOTION STATIC TO SWING =====");
                                    pendingMessage = mainHandler.obtainMessage();
                                    if (scanKind == 2) {
                                        pendingMessage.what = 11;
                                    } else {
                                        pendingMessage.what = 12;
                                    }
                                    mainHandler.sendMessage(pendingMessage);
                                    return;
                                }
                                swingFlag = true;
                                break;
                            // swing while already swinging (2) confirms swing again after three
                            // more readings, which gives a fresh scan or sound check while motion
                            // goes on.
                            case 2:
                                if (swingFlag) {
                                    if (motionCounter < 2) {
                                        motionCounter++;
                                        return;
                                    }
                                    motionCounter = 0;
                                    motionBlocked = true;
                                    motionState = 2;
                                    GlobVar.Log("===== MOTION SWING TO SWING =====");
                                    pendingMessage = mainHandler.obtainMessage();
                                    if (scanKind == 2) {
                                        pendingMessage.what = 11;
                                    } else {
                                        pendingMessage.what = 12;
                                    }
                                    mainHandler.sendMessage(pendingMessage);
                                    return;
                                }
                                swingFlag = true;
                                break;
                            default:
                                return;
                        }
                    } else if (motionMagnitude < 3.0F) {
                        switch (motionState) {
                            case 0:
                                if (motionCounter < 4) {
                                    motionCounter++;
                                    return;
                                }
                                secondScan = false;
                                swingFlag = false;
                                motionCounter = 0;
                                motionBlocked = true;
                                motionState = 1;
                                GlobVar.Log("===== MOTION NONE TO STATIC =====");
                                pendingMessage = mainHandler.obtainMessage();
                                if (scanKind == 2) {
                                    pendingMessage.what = 11;
                                } else {
                                    pendingMessage.what = 12;
                                }
                                mainHandler.sendMessage(pendingMessage);
                                return;
                            case 1:
                                if (motionCounter < 4) {
                                    motionCounter++;
                                    return;
                                }
                                swingFlag = false;
                                motionCounter = 0;
                                motionBlocked = true;
                                motionState = 1;
                                pendingMessage = mainHandler.obtainMessage();
                                // without a pending second scan, staying static leads to message
                                // 21, which moves to alarm type 1 instead of scanning.
                                if (secondScan) {
                                    secondScan = false;
                                    GlobVar.Log("===== MOTION STATIC TO STATIC : SECOND SCAN =====");
                                    pendingMessage.what = 11;
                                } else {
                                    GlobVar.Log("===== MOTION STATIC TO STATIC =====");
                                    pendingMessage.what = 21;
                                }
                                mainHandler.sendMessage(pendingMessage);
                                return;
                            case 2:
                                // the first static reading after swinging only clears swingFlag
                                // and resets the counter, so five static readings are needed after
                                // it.
                                if (swingFlag) {
                                    swingFlag = false;
                                    break;
                                }
                                if (motionCounter < 4) {
                                    motionCounter++;
                                    return;
                                }
                                // secondScan makes the next confirmed static-to-static reading run
                                // one more Bluetooth scan (message 11), whatever scanKind is.
                                secondScan = true;
                                motionCounter = 0;
                                motionBlocked = true;
                                motionState = 1;
                                pendingMessage = mainHandler.obtainMessage();
                                if (scanKind == 2) {
                                    GlobVar.Log("===== MOTION SWING TO STATIC : FIRST SCAN =====");
                                    pendingMessage.what = 11;
                                } else {
                                    pendingMessage.what = 12;
                                }
                                mainHandler.sendMessage(pendingMessage);
                                return;
                            default:
                                return;
                        }
                    }
                    // reached only through the swingFlag breaks above. Those readings restart the
                    // count.
                    motionCounter = 0;
                }
            } else {
                motionBlocked = true;
                pendingMessage = mainHandler.obtainMessage();
                pendingMessage.what = 13;
                mainHandler.sendMessage(pendingMessage);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        GlobVar.Log("===== POPCORN SERVICE BIND =====");
        return binder;
    }

    /**
     * two entry paths. An intent without the status extra, or a null intent after a sticky
     * restart, is the repeating alarm firing. An explicit status extra is a start or stop request.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = getApplicationContext();
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (wifiNetwork == null) {
            wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }
        if (mobileNetwork == null) {
            mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        }
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (bluetoothAdapter == null) {
            initBluetooth();
        }
        int opt = readStatus();
        int status;
        if (intent != null) {
            status = intent.getIntExtra("placetime.extra.status", -1);
        } else {
            status = -1;
        }
        if (status < 0) {
            // the alarm path acts only for background status 1 or the waiting status 3. Each alarm
            // type restarts the motion watch in its own way.
            if (opt == 1 || opt == 3) {
                System.gc();
                if (isOperateHours()) {
                    int option = IpopcornData.getCurrAlarmType(context);
                    initBluetooth();
                    // motionState 0 means the first start since the service was created. Logging
                    // and test options are loaded once, and an alarm type of 2 is treated as 0 so
                    // the watch starts.
                    if (motionState == 0) {
                        GlobVar.Log("===== ON START COMMAND ON SETTING ON =====");
                        if (option == IpopcornData.ALARM_TYPE_WORK) {
                            option = IpopcornData.ALARM_TYPE_NONE;
                        }
                        cancelTimer();
                        motionCounter = 0;
                        motionState = 1;
                        GlobVar.setLocalLog(getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                                .getBoolean("ipopcorn.local.log.option", false));
                        GlobVar.setRemoteLog(getApplicationContext().getSharedPreferences("ipopcorn.package.manage", 0)
                                .getBoolean("ipopcorn.remote.log.option", false));
                        GlobVar.setDev(getTestOption());
                        if (getTestOption()) {
                            GlobVar.setDeviceId(getDeviceId_2());
                        }
                    }
                    // alarm types 0, 1, 3, 5 and 6 go back to type 2 and restart the watch with a
                    // Bluetooth scan on motion (message 2). Type 4 restarts it with a sound check
                    // (message 3). A type-2 alarm after the first start matches no case and leaves
                    // the running watch alone.
                    switch (option) {
                        case IpopcornData.ALARM_TYPE_NONE:
                        case IpopcornData.ALARM_TYPE_WAIT_DETECT:
                        case IpopcornData.ALARM_TYPE_SCAN_FAIL:
                        case IpopcornData.ALARM_TYPE_SCAN_FINISH:
                        case IpopcornData.ALARM_TYPE_OVERLAP:
                            IpopcornData.unregisterRepeatAlarm(context);
                            IpopcornData.setCurrAlarmType(context, IpopcornData.ALARM_TYPE_WORK);
                            IpopcornData.registerRepeatAlarm(context, IpopcornData.ALARM_TYPE_WORK);
                            pendingMessage = mainHandler.obtainMessage();
                            pendingMessage.what = 2;
                            mainHandler.sendMessage(pendingMessage);
                            break;
                        case IpopcornData.ALARM_TYPE_LISTEN_FAIL:
                            IpopcornData.unregisterRepeatAlarm(context);
                            IpopcornData.setCurrAlarmType(context, IpopcornData.ALARM_TYPE_WORK);
                            IpopcornData.registerRepeatAlarm(context, IpopcornData.ALARM_TYPE_WORK);
                            pendingMessage = mainHandler.obtainMessage();
                            pendingMessage.what = 3;
                            mainHandler.sendMessage(pendingMessage);
                            break;
                        // the alarm type for outside operating hours. Message 29 checks again and
                        // registers the same type.
                        case IpopcornData.ALARM_TYPE_NOT_OPERATE:
                            pendingMessage = mainHandler.obtainMessage();
                            pendingMessage.what = 29;
                            mainHandler.sendMessage(pendingMessage);
                            break;
                        default:
                            break;
                    }
                } else {
                    pendingMessage = mainHandler.obtainMessage();
                    pendingMessage.what = 29;
                    mainHandler.sendMessage(pendingMessage);
                }
            }
            // a status of 0 after the alarm handling shuts everything down, including the
            // repeating alarm, so the service is not restarted.
            if (readStatus() == 0) {
                cancelTimer();
                stopAudioThread();
                unregisterSensor();
                IpopcornData.unregisterRepeatAlarm(context);
                stopSelf();
            }
        } else {
            switch (status) {
                // request to start background scanning. From status 0 the status becomes 1, or 3
                // while another package scans (message 18 then waits for the next alarm). During a
                // foreground-only run (2), temp status 2 marks it as running inside the new
                // background status.
                case 1:
                    if (opt == 0) {
                        GlobVar.Log("===== START BACKROUND =====");
                        targetFound = false;
                        saveLastResult(false, "none", "none", System.currentTimeMillis());
                        writeTempStatus(0);
                        IpopcornData.unregisterRepeatAlarm(context);
                        IpopcornData.setCurrAlarmType(context, IpopcornData.ALARM_TYPE_WORK);
                        IpopcornData.registerRepeatAlarm(context, IpopcornData.ALARM_TYPE_WORK);
                        pendingMessage = mainHandler.obtainMessage();
                        if (hasOtherActivePackage() == 0) {
                            writeStatus(1);
                            GlobVar.Log("===== MY PACKAGE BACKGROUND SCAN IS ON =====");
                            pendingMessage.what = 2;
                        } else {
                            writeStatus(3);
                            GlobVar.Log("===== MY PACKAGE BACKGROUND SCAN IS ON WAIT =====");
                            pendingMessage.what = 18;
                        }
                        motionCounter = 0;
                        motionState = 0;
                        motionBlocked = false;
                        mainHandler.sendMessage(pendingMessage);
                    } else if (opt == 2) {
                        GlobVar.Log("===== START BACKROUND =====");
                        writeTempStatus(2);
                        writeStatus(1);
                    }
                    break;
                // foreground scan request, ignored while a foreground run is already open (temp
                // status 2). From 0 the status becomes foreground-only (2); inside a background
                // run only temp status 2 is set.
                case 2:
                    if (getTempStatus() == 0) {
                        pendingMessage = mainHandler.obtainMessage();
                        pendingMessage.what = 4;
                        if (opt == 0) {
                            GlobVar.Log("===== START FOREGROUND ONLY =====");
                            writeStatus(2);
                            writeTempStatus(0);
                            mainHandler.sendMessage(pendingMessage);
                        } else if (opt == 1 || opt == 3) {
                            GlobVar.Log("===== START FOREGROUND ON BACKGROUND =====");
                            writeTempStatus(2);
                            mainHandler.sendMessage(pendingMessage);
                        }
                    }
                    break;
                // stop request. Outside a foreground run everything stops (message 7). During one
                // only the foreground marker is cleared and the status is written as 2.
                case 4:
                    if (getTempStatus() == 0) {
                        pendingMessage = mainHandler.obtainMessage();
                        pendingMessage.what = 7;
                        mainHandler.sendMessage(pendingMessage);
                    } else {
                        writeTempStatus(0);
                        writeStatus(2);
                    }
                    break;
                // ends the foreground run the same way a finished scan does.
                case 5:
                    pendingMessage = mainHandler.obtainMessage();
                    pendingMessage.what = 9;
                    mainHandler.sendMessage(pendingMessage);
                    break;
                default:
                    break;
            }
        }
        // START_STICKY lets the system restart the service with a null intent, which the alarm
        // path above handles.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        int status = readStatus();
        GlobVar.Log("===== POPCORN SERVICE UNBIND =====");
        // only background statuses 1 and 3 keep the service running after the last client unbinds.
        if (status == 0 || status == 2) {
            stopAudioThread();
            writeStatus(0);
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        cancelTimer();
        int status = readStatus();
        int tempStatus = getTempStatus();
        // the stored Bluetooth state is updated only when a background or foreground scan may have
        // touched the adapter.
        if ((status == 1 || tempStatus == 2) && bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
                // the adapter is left on when either the service found it on or the stored state
                // says on.
                if (!btWasOn && !getBluetoothState()) {
                    try {
                        bluetoothAdapter.disable();
                    } catch (SecurityException e) {
                        GlobVar.Log("===== SECURITY EXCEPTION IN TURN OFF BLUETOOTH =====");
                    }
                    saveBluetoothState(false);
                } else {
                    saveBluetoothState(true);
                }
            } else {
                saveBluetoothState(false);
            }
        }
        stopAudioThread();
        joinAudioThread();
        unregisterSensor();
        if (foundFilter != null) {
            // each receiver was registered only if its filter was created. unregisterReceiver
            // throws IllegalArgumentException for a receiver that is not registered, so the
            // exception is ignored.
            try {
                unregisterReceiver(deviceReceiver);
            } catch (Exception e) {
            }
        }
        if (finishFilter != null) {
            try {
                unregisterReceiver(discoveryReceiver);
            } catch (Exception e) {
            }
        }
        if (stateFilter != null) {
            try {
                unregisterReceiver(stateReceiver);
            } catch (Exception e) {
            }
        }
        // background statuses keep the repeating alarm, so the service is started again after
        // being destroyed. Others remove it.
        if (status != 0 && status != 2) {
            IpopcornData.registerRepeatAlarm(getApplicationContext(),
                    IpopcornData.getCurrAlarmType(getApplicationContext()));
        } else {
            IpopcornData.unregisterRepeatAlarm(getApplicationContext());
        }
        GlobVar.Log("===== POPCORN IS DESTROYED =====");
        super.onDestroy();
    }

    /**
     * only one timer is tracked. Every step calls this before assigning timeoutTimer, because a
     * replaced timer that is not cancelled would still fire its onFinish.
     */
    final void cancelTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    // Polls the call state while the listener runs
    final class PollThread extends Thread {
        private PlaceTimeService mPlaceTimeService;

        PollThread() {
            mPlaceTimeService = PlaceTimeService.this;
        }

        @Override
        public final void run() {
            try {
                // posts to handler, which runs on the service's main looper, so pauseOrResume
                // never runs on this thread.
                while (mPlaceTimeService.handlerRunning) {
                    mPlaceTimeService.handler.sendMessage(mPlaceTimeService.handler.obtainMessage());
                    Thread.sleep(200L);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * main-thread state machine. Every step ends by posting the next message number, and the alarm
     * steps (16 to 22, 26, 29) end the current round until the repeating alarm starts the service
     * again.
     */
    final class ServiceMessageCallback implements Handler.Callback {
        PlaceTimeService mPlaceTimeService = PlaceTimeService.this;

        @Override
        public final boolean handleMessage(Message msg) {
            boolean appFound = false;
            Context context = mPlaceTimeService.getApplicationContext();
            switch (msg.what) {
                // delivers the server result to a target application on the device. Field 0
                // "ERROR" or "E001" means no result.
                case 1: {
                    String[] fields = PlaceTimeService.addressFields;
                    if (!fields[0].equals("ERROR") && !fields[0].equals("E001")) {
                        int[] modeFlags = new int[2];
                        // more than one candidate package: the first eligible one is chosen. That
                        // means this package inside its operating hours, or another installed
                        // package inside its own operate time whose status file and intent file
                        // are both above 0.
                        if (Integer.parseInt(fields[3]) > 1) {
                            String[] packageNames = fields[4].split("\\|");
                            String[] receiverNames = fields[5].split("\\|");
                            for (int index = 0; index < packageNames.length; index++) {
                                if (mPlaceTimeService.getStoredPackageName().equals(packageNames[index])) {
                                    if (mPlaceTimeService.isOperateHours()) {
                                        modeFlags[0] = mPlaceTimeService.readStatus();
                                        modeFlags[1] = 2;
                                    } else {
                                        modeFlags[0] = 0;
                                        modeFlags[1] = 0;
                                    }
                                } else if (packageNames[index].contains(".")) {
                                    // a listed package that is no longer installed has its files
                                    // removed so later checks skip it.
                                    if (mPlaceTimeService.isPackageInstalled(packageNames[index])) {
                                        int[] packageFlags = readModeFlags(packageNames[index]);
                                        if (mPlaceTimeService.isOperateTime(packageNames[index])) {
                                            modeFlags[0] = packageFlags[0];
                                            modeFlags[1] = packageFlags[1];
                                        } else {
                                            modeFlags[0] = 0;
                                            modeFlags[1] = 0;
                                        }
                                    } else {
                                        clearPackageFiles(packageNames[index]);
                                        modeFlags[0] = 0;
                                        modeFlags[1] = 0;
                                    }
                                } else {
                                    modeFlags[0] = 0;
                                    modeFlags[1] = 0;
                                }
                                if (modeFlags[0] > 0 && modeFlags[1] > 0) {
                                    // the chosen names replace the '|' lists in fields 4 and 5, so
                                    // sendRequestInfo sees a single package and receiver.
                                    fields[4] = packageNames[index];
                                    fields[5] = receiverNames[index];
                                    appFound = true;
                                    break;
                                }
                            }
                            if (appFound) {
                                sendRequestInfo(mPlaceTimeService, fields, modeFlags[1]);
                                break;
                            }
                            GlobVar.Log("===== TARGET APPLICATION IS NOT EXISTS IN THIS DEVICE =====");
                            if (mPlaceTimeService.readStatus() == 2) {
                                mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                                mPlaceTimeService.pendingMessage.what = 9;
                                mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                                break;
                            }
                            // a background run with no eligible app still records the result as a
                            // success. The same place then falls under the interval checks instead
                            // of being reported again at once.
                            if (mPlaceTimeService.readStatus() != 0) {
                                if (IpopcornData.isBlePossible()) {
                                    mPlaceTimeService.saveLastResult(true, mPlaceTimeService.currentPattern,
                                            new StringBuilder(String.valueOf(mPlaceTimeService.closestMajor)).append("_")
                                            .append(mPlaceTimeService.closestMinor).toString(), System.currentTimeMillis());
                                } else {
                                    mPlaceTimeService.saveLastResult(true, mPlaceTimeService.currentPattern,
                                            mPlaceTimeService.closestAddress, System.currentTimeMillis());
                                }
                                if (mPlaceTimeService.getTempStatus() == 2) {
                                    mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                                    mPlaceTimeService.pendingMessage.what = 9;
                                    mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                                    break;
                                }
                                mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                                mPlaceTimeService.pendingMessage.what = 18;
                                mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                            }
                            break;
                        }
                        if (mPlaceTimeService.getStoredPackageName().equals(fields[4])) {
                            if (mPlaceTimeService.isOperateHours()) {
                                modeFlags[0] = mPlaceTimeService.readStatus();
                                modeFlags[1] = 2;
                            } else {
                                modeFlags[0] = 0;
                                modeFlags[1] = 0;
                            }
                        } else if (fields[4].contains(".")) {
                            if (mPlaceTimeService.isPackageInstalled(fields[4])) {
                                int[] packageFlags = readModeFlags(fields[4]);
                                if (mPlaceTimeService.isOperateTime(fields[4])) {
                                    modeFlags[0] = packageFlags[0];
                                    modeFlags[1] = packageFlags[1];
                                } else {
                                    modeFlags[0] = 0;
                                    modeFlags[1] = 0;
                                }
                            } else {
                                clearPackageFiles(fields[4]);
                                modeFlags[0] = 0;
                                modeFlags[1] = 0;
                            }
                        } else {
                            modeFlags[0] = 0;
                            modeFlags[1] = 0;
                        }
                        if (modeFlags[0] > 0 && modeFlags[1] > 0) {
                            sendRequestInfo(mPlaceTimeService, fields, modeFlags[1]);
                            break;
                        }
                        GlobVar.Log("===== TARGET APPLICATION IS NOT EXISTS IN THIS DEVICE =====");
                        if (mPlaceTimeService.readStatus() == 2) {
                            mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                            mPlaceTimeService.pendingMessage.what = 9;
                            mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                            break;
                        }
                        if (mPlaceTimeService.readStatus() != 0) {
                            if (IpopcornData.isBlePossible()) {
                                mPlaceTimeService.saveLastResult(true, mPlaceTimeService.currentPattern,
                                        new StringBuilder(String.valueOf(mPlaceTimeService.closestMajor)).append("_")
                                        .append(mPlaceTimeService.closestMinor).toString(), System.currentTimeMillis());
                            } else {
                                mPlaceTimeService.saveLastResult(true, mPlaceTimeService.currentPattern,
                                        mPlaceTimeService.closestAddress, System.currentTimeMillis());
                            }
                            if (mPlaceTimeService.getTempStatus() == 2) {
                                mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                                mPlaceTimeService.pendingMessage.what = 9;
                                mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                                break;
                            }
                            mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                            mPlaceTimeService.pendingMessage.what = 18;
                            mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                        }
                        break;
                    }
                    if (fields[0].equals("ERROR")) {
                        GlobVar.Log("===== RESPONSE DATA IS ERROR =====");
                    } else {
                        GlobVar.Log("===== ADDRESS DATA IS NOT EXIST IN DATABASE =====");
                    }
                    if (mPlaceTimeService.readStatus() == 2) {
                        mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                        mPlaceTimeService.pendingMessage.what = 9;
                        mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                        break;
                    }
                    if (mPlaceTimeService.readStatus() != 0) {
                        mPlaceTimeService.cancelTimer();
                        if (mPlaceTimeService.getTempStatus() == 2) {
                            mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                            mPlaceTimeService.pendingMessage.what = 9;
                            mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                            break;
                        }
                        mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                        mPlaceTimeService.pendingMessage.what = 18;
                        mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                    }
                    break;
                }
                // background motion watch: scanMode 1 makes the device stage a target check, and
                // scanKind 2 makes confirmed motion start a Bluetooth scan.
                case 2:
                    if (mPlaceTimeService.isOperateHours()) {
                        mPlaceTimeService.scanMode = 1;
                        mPlaceTimeService.scanKind = 2;
                        registerMotionSensor(mPlaceTimeService, false);
                        break;
                    }
                    mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                    mPlaceTimeService.pendingMessage.what = 29;
                    mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                    break;
                // motion watch where confirmed motion starts a short sound check first (scanKind
                // 1). scanMode is kept as it was.
                case 3:
                    if (mPlaceTimeService.isOperateHours()) {
                        mPlaceTimeService.scanKind = 1;
                        registerMotionSensor(mPlaceTimeService, false);
                        break;
                    }
                    mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                    mPlaceTimeService.pendingMessage.what = 29;
                    mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                    break;
                // foreground Bluetooth scan, with the same timings as startBluetoothScan. When the
                // adapter is off, scanMode 2 makes its STATE_ON lead to message 28.
                case 4:
                    mPlaceTimeService.cancelTimer();
                    mPlaceTimeService.stopAudioThread();
                    if (mPlaceTimeService.bluetoothAdapter == null) {
                        mPlaceTimeService.initBluetooth();
                    }
                    mPlaceTimeService.resetScanResults();
                    if (mPlaceTimeService.bluetoothAdapter.isEnabled()) {
                        GlobVar.Log("===== CURRENT BLUETOOTH STATUS IS ON =====");
                        if (!mPlaceTimeService.getBluetoothState()) {
                            mPlaceTimeService.saveBluetoothState(true);
                        }
                        mPlaceTimeService.btWasOn = true;
                        mPlaceTimeService.scanRunning = true;
                        mPlaceTimeService.btEnabledByApp = false;
                        mPlaceTimeService.scanPending = false;
                        mPlaceTimeService.scanMode = 2;
                        // cancelled before a new timer is assigned so the previous one cannot fire
                        // a stale message.
                        mPlaceTimeService.cancelTimer();
                        if (IpopcornData.isBlePossible()) {
                            GlobVar.Log("===== START BLE DEVICE SCAN =====");
                            mPlaceTimeService.bluetoothAdapter.startLeScan(IpopcornBLECallback.mBleScanCallback);
                            mPlaceTimeService.timeoutTimer = new CountDownTimer(2000L, 500L) {
                                @Override
                                public final void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public final void onFinish() {
                                    mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                                    mPlaceTimeService.pendingMessage.what = 15;
                                    mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                                }
                            };
                        } else {
                            if (!mPlaceTimeService.bluetoothAdapter.isDiscovering()) {
                                mPlaceTimeService.bluetoothAdapter.startDiscovery();
                                GlobVar.Log("===== START BLUETOOTH DEVICE SCAN =====");
                            }
                            mPlaceTimeService.timeoutTimer = new CountDownTimer(6000L, 500L) {
                                @Override
                                public final void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public final void onFinish() {
                                    mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                                    mPlaceTimeService.pendingMessage.what = 15;
                                    mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                                }
                            };
                        }
                        mPlaceTimeService.timeoutTimer.start();
                        break;
                    }
                    GlobVar.Log("===== CURRENT BLUETOOTH STATUS IS OFF =====");
                    mPlaceTimeService.cancelTimer();
                    if (mPlaceTimeService.getBluetoothState()) {
                        mPlaceTimeService.saveBluetoothState(false);
                    }
                    mPlaceTimeService.btWasOn = false;
                    mPlaceTimeService.scanRunning = true;
                    mPlaceTimeService.btEnabledByApp = true;
                    mPlaceTimeService.scanPending = false;
                    mPlaceTimeService.scanMode = 2;
                    try {
                        mPlaceTimeService.bluetoothAdapter.enable();
                        mPlaceTimeService.cancelTimer();
                        mPlaceTimeService.timeoutTimer = new CountDownTimer(12000L, 500L) {
                            @Override
                            public final void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public final void onFinish() {
                                mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                                mPlaceTimeService.pendingMessage.what = 15;
                                mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                            }
                        };
                        mPlaceTimeService.timeoutTimer.start();
                    } catch (SecurityException e) {
                        GlobVar.Log("===== SECURITY EXCEPTION IN TURN ON BLUETOOTH =====");
                        mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                        mPlaceTimeService.pendingMessage.what = 15;
                        mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                    }
                    break;
                case 5:
                    startForegroundListen(mPlaceTimeService);
                    break;
                // pattern stage after a device check: listens up to 36 s for targetPattern and
                // ends the service on timeout. timings becomes {16, 24, 40, 48, 64}.
                case 6:
                    mPlaceTimeService.cancelTimer();
                    mPlaceTimeService.listenSeconds = 36;
                    mPlaceTimeService.timings[0] = 16;
                    mPlaceTimeService.timings[1] = mPlaceTimeService.timings[0] + 8;
                    mPlaceTimeService.timings[2] = mPlaceTimeService.timings[1] + 16;
                    mPlaceTimeService.timings[3] = mPlaceTimeService.timings[2] + 8;
                    mPlaceTimeService.timings[4] = mPlaceTimeService.timings[3] + 16;
                    mPlaceTimeService.listenCount = 0;
                    mPlaceTimeService.startListener();
                    mPlaceTimeService.timeoutTimer = new CountDownTimer(mPlaceTimeService.listenSeconds * 1000, 500L) {
                        @Override
                        public final void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public final void onFinish() {
                            stopAndExit(mPlaceTimeService);
                        }
                    };
                    mPlaceTimeService.timeoutTimer.start();
                    break;
                case 7:
                    stopAfterTurnOff(mPlaceTimeService);
                    break;
                case 8:
                    stopAndExit(mPlaceTimeService);
                    break;
                // ends a foreground run. A foreground-only run (2) stops the service. A foreground
                // run inside a background one clears only the temp status and schedules the next
                // background round (message 18).
                case 9: {
                    GlobVar.Log("===== STOP FOREGROUND SCAN =====");
                    mPlaceTimeService.unregisterSensor();
                    mPlaceTimeService.cancelTimer();
                    mPlaceTimeService.stopAudioThread();
                    int status = mPlaceTimeService.readStatus();
                    mPlaceTimeService.writeTempStatus(0);
                    if (status == 2) {
                        mPlaceTimeService.writeStatus(0);
                        mPlaceTimeService.cancelTimer();
                        mPlaceTimeService.scanRunning = false;
                        mPlaceTimeService.receiverActive = false;
                        mPlaceTimeService.stopSelf();
                        break;
                    }
                    mPlaceTimeService.cancelTimer();
                    mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                    mPlaceTimeService.pendingMessage.what = 18;
                    mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                    break;
                }
                case 10:
                    stopForegroundListener(mPlaceTimeService);
                    break;
                case 11:
                    if (mPlaceTimeService.isOperateHours()) {
                        startMotionScan(mPlaceTimeService);
                        break;
                    }
                    mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                    mPlaceTimeService.pendingMessage.what = 29;
                    mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                    break;
                case 12:
                    if (mPlaceTimeService.isOperateHours()) {
                        startMotionCheck(mPlaceTimeService);
                        break;
                    }
                    mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                    mPlaceTimeService.pendingMessage.what = 29;
                    mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                    break;
                // stops work without changing the status, so a later start still sees the old
                // status.
                case 13:
                    mPlaceTimeService.cancelTimer();
                    mPlaceTimeService.stopAudioThread();
                    mPlaceTimeService.unregisterSensor();
                    mPlaceTimeService.stopSelf();
                    break;
                case 14:
                    mPlaceTimeService.cancelTimer();
                    mPlaceTimeService.stopAudioThread();
                    mPlaceTimeService.unregisterSensor();
                    if (mPlaceTimeService.isOperateHours()) {
                        try {
                            mPlaceTimeService.startBluetoothScan();
                        } catch (DeadObjectException e) {
                            GlobVar.Log("===== BLUETOOTH START FAIL CAUSE : " + e.toString() + " =====");
                        }
                        break;
                    }
                    mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                    mPlaceTimeService.pendingMessage.what = 29;
                    mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                    break;
                // scan window over. stopBluetoothScan evaluates BLE results; classic results
                // follow from the discovery-finished broadcast.
                case 15:
                    mPlaceTimeService.cancelTimer();
                    try {
                        mPlaceTimeService.stopBluetoothScan();
                    } catch (DeadObjectException e) {
                    }
                    break;
                case 16:
                    mPlaceTimeService.cancelTimer();
                    mPlaceTimeService.stopAudioThread();
                    mPlaceTimeService.unregisterSensor();
                    IpopcornData.unregisterRepeatAlarm(context);
                    IpopcornData.setCurrAlarmType(context, IpopcornData.ALARM_TYPE_SCAN_FINISH);
                    IpopcornData.registerRepeatAlarm(context, IpopcornData.ALARM_TYPE_SCAN_FINISH);
                    break;
                case 17:
                    mPlaceTimeService.cancelTimer();
                    mPlaceTimeService.stopAudioThread();
                    mPlaceTimeService.unregisterSensor();
                    IpopcornData.unregisterRepeatAlarm(context);
                    IpopcornData.setCurrAlarmType(context, IpopcornData.ALARM_TYPE_OVERLAP);
                    IpopcornData.registerRepeatAlarm(context, IpopcornData.ALARM_TYPE_OVERLAP);
                    break;
                // general retry step: a foreground-only run ends here, any other run waits for
                // alarm type 3.
                case 18:
                    mPlaceTimeService.cancelTimer();
                    mPlaceTimeService.stopAudioThread();
                    mPlaceTimeService.unregisterSensor();
                    if (mPlaceTimeService.readStatus() == 2) {
                        mPlaceTimeService.writeStatus(0);
                        mPlaceTimeService.stopSelf();
                        break;
                    }
                    IpopcornData.unregisterRepeatAlarm(context);
                    IpopcornData.setCurrAlarmType(context, IpopcornData.ALARM_TYPE_SCAN_FAIL);
                    IpopcornData.registerRepeatAlarm(context, IpopcornData.ALARM_TYPE_SCAN_FAIL);
                    break;
                case 19:
                    mPlaceTimeService.cancelTimer();
                    mPlaceTimeService.stopAudioThread();
                    mPlaceTimeService.unregisterSensor();
                    if (mPlaceTimeService.readStatus() == 2) {
                        mPlaceTimeService.writeStatus(0);
                        mPlaceTimeService.stopSelf();
                        break;
                    }
                    IpopcornData.unregisterRepeatAlarm(context);
                    IpopcornData.setCurrAlarmType(context, IpopcornData.ALARM_TYPE_LISTEN_FAIL);
                    IpopcornData.registerRepeatAlarm(context, IpopcornData.ALARM_TYPE_LISTEN_FAIL);
                    break;
                // foreground listen for 4 s. A pattern heard twice and sent to the server leads on
                // through sendToServer; a timeout gives message 18.
                case 20:
                    GlobVar.Log("===== START SIGNAL ANALYSIS =====");
                    mPlaceTimeService.cancelTimer();
                    mPlaceTimeService.scanMode = 2;
                    mPlaceTimeService.startListener();
                    mPlaceTimeService.timeoutTimer = new CountDownTimer(4000L, 500L) {
                        @Override
                        public final void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public final void onFinish() {
                            GlobVar.Log("===== NOT FOUND POPCORN DEVICE =====");
                            mPlaceTimeService.stopAudioThread();
                            mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                            mPlaceTimeService.pendingMessage.what = 18;
                            mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                        }
                    };
                    mPlaceTimeService.timeoutTimer.start();
                    break;
                case 21:
                    mPlaceTimeService.cancelTimer();
                    mPlaceTimeService.stopAudioThread();
                    mPlaceTimeService.unregisterSensor();
                    IpopcornData.unregisterRepeatAlarm(context);
                    IpopcornData.setCurrAlarmType(context, IpopcornData.ALARM_TYPE_WAIT_DETECT);
                    IpopcornData.registerRepeatAlarm(context, IpopcornData.ALARM_TYPE_WAIT_DETECT);
                    break;
                case 22:
                    mPlaceTimeService.cancelTimer();
                    mPlaceTimeService.stopAudioThread();
                    mPlaceTimeService.unregisterSensor();
                    IpopcornData.unregisterRepeatAlarm(context);
                    IpopcornData.setCurrAlarmType(context, IpopcornData.ALARM_TYPE_SCAN_FAIL);
                    IpopcornData.registerRepeatAlarm(context, IpopcornData.ALARM_TYPE_SCAN_FAIL);
                    break;
                // retry of an open target check 4 s after a miss. The scan is restarted by message
                // 25.
                case 24:
                    mPlaceTimeService.cancelTimer();
                    mPlaceTimeService.stopAudioThread();
                    mPlaceTimeService.unregisterSensor();
                    mPlaceTimeService.timeoutTimer = new CountDownTimer(4000L, 500L) {
                        @Override
                        public final void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public final void onFinish() {
                            mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                            mPlaceTimeService.pendingMessage.what = 25;
                            mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                        }
                    };
                    mPlaceTimeService.timeoutTimer.start();
                    break;
                case 25:
                    mPlaceTimeService.cancelTimer();
                    mPlaceTimeService.unregisterSensor();
                    try {
                        mPlaceTimeService.startBluetoothScan();
                    } catch (DeadObjectException e) {
                    }
                    break;
                case 26:
                    mPlaceTimeService.cancelTimer();
                    mPlaceTimeService.stopAudioThread();
                    mPlaceTimeService.unregisterSensor();
                    IpopcornData.unregisterRepeatAlarm(context);
                    IpopcornData.setCurrAlarmType(context, IpopcornData.ALARM_TYPE_LISTEN_FAIL);
                    IpopcornData.registerRepeatAlarm(context, IpopcornData.ALARM_TYPE_LISTEN_FAIL);
                    break;
                // the adapter reached STATE_ON. Only a switch-on started by this service
                // (btEnabledByApp) begins a scan. The flag is cleared so a later STATE_ON is not
                // taken for this one.
                case 27: {
                    mPlaceTimeService.cancelTimer();
                    int status = mPlaceTimeService.readStatus();
                    if (mPlaceTimeService.btEnabledByApp && status != 0) {
                        mPlaceTimeService.scanRunning = true;
                        mPlaceTimeService.btEnabledByApp = false;
                        mPlaceTimeService.deviceCount = 0;
                        mPlaceTimeService.discoveryStep = 0;
                        mPlaceTimeService.saveBluetoothState(false);
                        mPlaceTimeService.btWasOn = false;
                        if (IpopcornData.isBlePossible()) {
                            // ticks are 250 ms apart. The first tick only advances discoveryStep
                            // and the second starts the scan, so about 2 s of the 2250 ms window
                            // (or 6 s of 6250 ms for classic) remain before message 15.
                            mPlaceTimeService.timeoutTimer = new CountDownTimer(2250L, 250L) {
                                @Override
                                public final void onTick(long millisUntilFinished) {
                                    if (mPlaceTimeService.discoveryStep <= 0) {
                                        mPlaceTimeService.discoveryStep++;
                                    } else if (mPlaceTimeService.discoveryStep == 1) {
                                        GlobVar.Log("===== START SIGNAL ANALYSIS =====");
                                        mPlaceTimeService.bluetoothAdapter.startLeScan(IpopcornBLECallback.mBleScanCallback);
                                        mPlaceTimeService.discoveryStep++;
                                    }
                                }

                                @Override
                                public final void onFinish() {
                                    mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                                    mPlaceTimeService.pendingMessage.what = 15;
                                    mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                                }
                            };
                            mPlaceTimeService.timeoutTimer.start();
                            break;
                        }
                        mPlaceTimeService.timeoutTimer = new CountDownTimer(6250L, 250L) {
                            @Override
                            public final void onTick(long millisUntilFinished) {
                                if (mPlaceTimeService.discoveryStep <= 0) {
                                    mPlaceTimeService.discoveryStep++;
                                } else if (mPlaceTimeService.discoveryStep == 1) {
                                    if (!mPlaceTimeService.bluetoothAdapter.isDiscovering()) {
                                        GlobVar.Log("===== START SIGNAL ANALYSIS =====");
                                        try {
                                            mPlaceTimeService.bluetoothAdapter.startDiscovery();
                                        } catch (Exception e1) {
                                        }
                                    }
                                    mPlaceTimeService.discoveryStep++;
                                }
                            }

                            @Override
                            public final void onFinish() {
                                mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                                mPlaceTimeService.pendingMessage.what = 15;
                                mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                            }
                        };
                        mPlaceTimeService.timeoutTimer.start();
                        break;
                    }
                    // STATE_ON without an app-started switch-on. A scan still marked running is
                    // stopped unless the status is background-on (1).
                    if (mPlaceTimeService.scanRunning && mPlaceTimeService.readStatus() != 1) {
                        mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                        mPlaceTimeService.pendingMessage.what = 15;
                        mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                    }
                    break;
                }
                case 28:
                    mPlaceTimeService.cancelTimer();
                    if (mPlaceTimeService.btEnabledByApp && mPlaceTimeService.readStatus() != 0) {
                        mPlaceTimeService.scanRunning = true;
                        mPlaceTimeService.btEnabledByApp = false;
                        mPlaceTimeService.deviceCount = 0;
                        mPlaceTimeService.discoveryStep = 0;
                        mPlaceTimeService.saveBluetoothState(false);
                        mPlaceTimeService.btWasOn = false;
                        if (IpopcornData.isBlePossible()) {
                            mPlaceTimeService.timeoutTimer = new CountDownTimer(2250L, 250L) {
                                @Override
                                public final void onTick(long millisUntilFinished) {
                                    if (mPlaceTimeService.discoveryStep <= 0) {
                                        mPlaceTimeService.discoveryStep++;
                                    } else if (mPlaceTimeService.discoveryStep == 1) {
                                        GlobVar.Log("===== START BLE DEVICE SCAN =====");
                                        mPlaceTimeService.bluetoothAdapter.startLeScan(IpopcornBLECallback.mBleScanCallback);
                                        mPlaceTimeService.discoveryStep++;
                                    }
                                }

                                @Override
                                public final void onFinish() {
                                    mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                                    mPlaceTimeService.pendingMessage.what = 15;
                                    mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                                }
                            };
                            mPlaceTimeService.timeoutTimer.start();
                            break;
                        }
                        mPlaceTimeService.timeoutTimer = new CountDownTimer(6250L, 250L) {
                            @Override
                            public final void onTick(long millisUntilFinished) {
                                if (mPlaceTimeService.discoveryStep <= 0) {
                                    mPlaceTimeService.discoveryStep++;
                                } else if (mPlaceTimeService.discoveryStep == 1) {
                                    if (!mPlaceTimeService.bluetoothAdapter.isDiscovering()) {
                                        GlobVar.Log("===== START BLUETOOTH DEVICE SCAN =====");
                                        try {
                                            mPlaceTimeService.bluetoothAdapter.startDiscovery();
                                        } catch (Exception e1) {
                                            GlobVar.Log("===== START DISCOVERY EXCEPTION : " + e1.toString() + " =====");
                                        }
                                    }
                                    mPlaceTimeService.discoveryStep++;
                                }
                            }

                            @Override
                            public final void onFinish() {
                                mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                                mPlaceTimeService.pendingMessage.what = 15;
                                mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                            }
                        };
                        mPlaceTimeService.timeoutTimer.start();
                        break;
                    }
                    if (mPlaceTimeService.scanRunning && mPlaceTimeService.readStatus() != 1) {
                        mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                        mPlaceTimeService.pendingMessage.what = 15;
                        mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                    }
                    break;
                // outside operating hours: a running background status 1 becomes waiting (3), and
                // alarm type 9 brings the service back for a new check.
                case 29:
                    GlobVar.Log("===== NOT OPERATE TIME =====");
                    mPlaceTimeService.cancelTimer();
                    mPlaceTimeService.stopAudioThread();
                    mPlaceTimeService.unregisterSensor();
                    IpopcornData.unregisterRepeatAlarm(context);
                    if (mPlaceTimeService.readStatus() == 1) {
                        mPlaceTimeService.writeStatus(3);
                    }
                    IpopcornData.setCurrAlarmType(context, IpopcornData.ALARM_TYPE_NOT_OPERATE);
                    IpopcornData.registerRepeatAlarm(context, IpopcornData.ALARM_TYPE_NOT_OPERATE);
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    public class PlaceTimeServiceBinder extends Binder {
    }

    /**
     * records from the microphone on a background thread and hands each spectrum to
     * onProgressUpdate, where processSymbol runs on the main thread.
     */
    private final class AudioAnalysisTask extends AsyncTask<Void, float[], Void> {
        private PlaceTimeService mPlaceTimeService;

        private AudioAnalysisTask() {
            mPlaceTimeService = PlaceTimeService.this;
        }

        @Override
        protected final Void doInBackground(Void... params) {
            return recordAndAnalyze();
        }

        /**
         * finds the loudest listed bin above threshold across all tones. Its tone index becomes
         * currentSymbol. With the strict comparison, a tie keeps the earlier tone.
         */
        @Override
        protected final void onProgressUpdate(float[]... values) {
            mPlaceTimeService.peakLevel = 0.0;
            // before a pattern starts, a bin must beat a fixed 100. Inside a pattern,
            // processSymbol's threshold from the start tone applies.
            if (!mPlaceTimeService.patternActive) {
                mPlaceTimeService.threshold = 100.0;
            }
            for (int tone = 0; tone < FREQUENCY_BINS.length; tone++) {
                for (int bin = 0; bin < FREQUENCY_BINS[0].length; bin++) {
                    double magnitude = values[0][FREQUENCY_BINS[tone][bin]];
                    if (magnitude > mPlaceTimeService.threshold && magnitude > mPlaceTimeService.peakLevel) {
                        mPlaceTimeService.currentSymbol = tone;
                        mPlaceTimeService.peakLevel = magnitude;
                    }
                }
            }
            // a frame where no bin beat the threshold leaves peakLevel at 0 and is skipped. This
            // also leaves currentSymbol at its last value.
            if (!Double.isNaN(mPlaceTimeService.peakLevel) && !Double.isInfinite(mPlaceTimeService.peakLevel)
                    && mPlaceTimeService.peakLevel > 0.0) {
                processSymbol(mPlaceTimeService);
            }
        }

        private Void recordAndAnalyze() {
            try {
                // microphone, mono, 16-bit PCM
                mPlaceTimeService.audioRecord = new AudioRecord(1, 44100, 16, 2, 16384);
                if (mPlaceTimeService.audioRecord != null) {
                    // 4096 samples at 44100 Hz is about 93 ms per frame. The 16384-byte buffer
                    // holds 8192 16-bit samples, two frames.
                    short[] signal = new short[4096];
                    float[] tempSignal = new float[8192];
                    mPlaceTimeService.audioRecord.startRecording();
                    while (mPlaceTimeService.recording) {
                        if (mPlaceTimeService.analyzing) {
                            // a negative read is an error code. Analysis stops and message 26
                            // moves to alarm type 4. The loop then runs without reading until
                            // recording is cleared.
                            if (mPlaceTimeService.audioRecord.read(signal, 0, signal.length) < 0) {
                                mPlaceTimeService.analyzing = false;
                                mPlaceTimeService.pendingMessage = mPlaceTimeService.mainHandler.obtainMessage();
                                mPlaceTimeService.pendingMessage.what = 26;
                                mPlaceTimeService.mainHandler.sendMessage(mPlaceTimeService.pendingMessage);
                                continue;
                            }
                            float[] sigFloats = convertShortToFloats(signal);
                            // the second half of the FFT input is always zero padding, because
                            // only 4096 samples are read per frame.
                            for (int j = 0; j < tempSignal.length; j++) {
                                if (j < signal.length) {
                                    tempSignal[j] = sigFloats[j];
                                } else {
                                    tempSignal[j] = 0.0F;
                                }
                            }
                            mPlaceTimeService.fft.forward(tempSignal);
                            publishProgress(new float[][]{mPlaceTimeService.fft.getSpectrum()});
                        }
                    }
                    mPlaceTimeService.audioRecord.stop();
                    mPlaceTimeService.audioRecord.release();
                    return null;
                }
            } catch (Throwable th) {
                // any failure while creating or using the recorder leaves audioRecord null and
                // ends the task.
                mPlaceTimeService.audioRecord = null;
            }
            return null;
        }
    }
}
