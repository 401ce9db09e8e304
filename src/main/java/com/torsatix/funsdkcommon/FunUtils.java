/*
 * Static helpers for device identity, UI messages, unit conversion and network details, all
 * sharing one Activity stored by setContext. Most methods use that Activity without a null check,
 * so setContext must run before getCachedUUID, deleteCachedUUID, getAndroidId, dp2px or px2dp.
 * showToast does nothing and string returns "" when it is unset. Identity comes from one of three
 * sources: a UUID kept in an app file, ANDROID_ID with that UUID as fallback, or a value hashed
 * from Build fields.
 */
package com.torsatix.funsdkcommon;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.Size;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class FunUtils {

    private static final String TAG = "FunUtils:";
    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;
    /**
     * Held statically, so the stored Activity stays referenced until setContext replaces it.
     */
    private static Activity context = null;

    public static void setContext(Activity context) {
        FunUtils.context = context;
    }

    /**
     * Reads the UUID once from the INSTALLATION file in the app's files directory, creating the
     * file with a fresh random UUID on first use, then serves the cached value. It is synchronized
     * so two threads cannot both create the file. If file access fails, it logs the error and
     * returns null, and the next call tries again.
     */
    public synchronized static String getCachedUUID() {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (installation.exists() == false) {
                    sID = writeInstallationFile(installation);
                } else {
                    sID = readInstallationFile(installation);
                }
                LogUtil.w("getID:getFrom sd card");
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        LogUtil.w("getID:" + sID);
        return sID;
    }

    /**
     * Always returns null, since sID is cleared before the return.
     */
    public synchronized static String deleteCachedUUID() {
        // Forgets the cached id too, so the next getCachedUUID writes a new one.
        sID = null;
        File installation = new File(context.getFilesDir(), INSTALLATION);
        try {
            if (installation.exists()) {
                installation.delete();
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        LogUtil.w("getID:" + sID);
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Reads the whole file at once, with the length cast to int. The bytes are decoded with
        // the platform default charset, which round-trips the ASCII UUID text.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static String writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // A UUID string is 36 characters of hex digits and dashes.
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
        return id;
    }

    public static String getUniquePsuedoID() {
        // Pseudo ID built from the lengths of several Build fields
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.ID.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); // 12 digits
        // Combine with the serial when it can be read
        try {
            String serial = ((Build.class.getField("SERIAL").get(null))).toString();
            LogUtil.w("getUniquePsuedoID Build.Serical:" + serial);
            // The two String hashCodes become the high and low 64 bits, each int sign-extended to
            // long. Equal inputs therefore give the same UUID on every call.
            UUID uuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());
            return uuid.toString();
        } catch (Exception e) {
            // Fall back to the fixed string "serial"
            LogUtil.e("getUniquePsuedoID, exception:" + e.toString());
            UUID uuid = new UUID(m_szDevIDShort.hashCode(), "serial".hashCode());
            return uuid.toString();
        }
    }

    public static String getAndroidId() {
        // ANDROID_ID, falls back to the cached UUID when empty or the known bad value
        String Android_Id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        LogUtil.i(TAG + "androidid:" + Android_Id);

        // The empty check comes first, so equals is never called on null.
        if ((isStringEmpty(Android_Id) || Android_Id.equals("9774d56d682e549c"))) {
            Android_Id = getCachedUUID();
        }
        return Android_Id;
    }

    // 获得设备型号
    public static String getDeviceModel() {
        String model = android.os.Build.DEVICE;
        LogUtil.i("device model:" + model);
        return model;
    }

    /**
     * Can be called from any thread because the Toast is posted through runOnUiThread using the
     * application context. With no context, the message is dropped without a log line.
     */
    public static void showToast(final String msg) {
        if (context != null) {
            LogUtil.w("toast:" + msg);
            /*创建Runnable运行显示Toast的代码*/
            Runnable showToast = () -> {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            };
            /*在主线程中执行*/
            context.runOnUiThread(showToast);
        }
    }

    // 原生安卓，获得通过资源id或得字符串
    public static String string(int id) {
        String value = "";
        if (context != null) {
            value = context.getString(id);
        }
        // Replaces a null result, so callers always receive a non-null string.
        if (value == null) {
            value = "";
        }
        return value;
    }

    // 原生安卓，通过资源id显示Toast
    public static void showToast(int id) {
        String str = string(id);
        showToast(str);
    }
    // 检测字符串是null或者为empty
    public static boolean isStringEmpty(String str)
    {
        return  str == null || str.isEmpty();
    }

    public static int dp2px(int dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest integer: at
        // density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return  (int) (dpValue * scale + 0.5f);
    }

    public  static  int px2dp(int pxValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28 px at density 2.75 gives 10.18 + 0.5, cast to 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    // 获取连接网络Ip
    public static String getIp()
    {
        try {
        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
        {
            NetworkInterface intf = en.nextElement();
            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
            {
                InetAddress inetAddress = enumIpAddr.nextElement();
                if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress())
                {
                    LogUtil.w("ip:"+inetAddress.getHostAddress());
                    return inetAddress.getHostAddress();
                }
            }
        }
        }catch (SocketException ex)
        {
            LogUtil.e(ex.toString());
        }

        return  "0.0.0.0";
    }

    // 获取 mac 地址
    public  static  String getMac()
    {
        int sdk = Build.VERSION.SDK_INT;
        String mac  = "";
        // Below Android 6.0 (M) no lookup happens and "" is returned. 6.0 reads the sysfs file,
        // and 7.0 (N) and later ask NetworkInterface.
        if ( sdk >= Build.VERSION_CODES.M )
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            {
                mac = _getMacAddress();
            }
            else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                mac = _getMacFromHardware();
            }
        }
        LogUtil.i("sdk level:"+sdk+",mac:"+mac);
        return mac;
    }

    private static  String _getMacAddress()
    {
        String mac;
        try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
            mac = reader.readLine();
        } catch (IOException ex) {
            ex.printStackTrace();
            // Falls back to this fixed address when the file cannot be read. An empty file instead
            // makes readLine return null.
            mac = "02:00:00:00:00:00";
        }
        LogUtil.i("_getMacAddress mac:"+mac);
        return mac;
    }

    private static String _getMacFromHardware()
    {
        String mac = "02:00:00:00:00:00";
        try {
            Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
            while( networks.hasMoreElements() ){
                NetworkInterface network = networks.nextElement();
                if( network.getName().equalsIgnoreCase("wlan0") ){
                    byte[] macBytes = network.getHardwareAddress();
                    // An interface with no hardware address returns "". The fixed fallback is
                    // returned only when wlan0 is absent or the listing fails.
                    if( macBytes == null ){
                        return "";
                    }
                    StringBuilder str = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X prints each byte as two uppercase hex digits, with negative bytes
                        // shown as 80–FF. Bytes 0x1A and 0xAB give "1A:AB:" before the trailing
                        // colon is removed.
                        str.append(String.format("%02X:", b));
                    }
                    if( str.length() > 0 ){
                        str.deleteCharAt(str.length()-1);
                    }
                    return str.toString();
                }
            }
        } catch (SocketException ex) {
            LogUtil.e(ex.toString());
        }
        LogUtil.i("_getMacFromHardware, mac:"+mac);
        return mac;
    }

    // 获得屏幕像素尺寸，目前固定返回0x0
    public static Size getScreenPixelSize()
    {
        return  new Size(0, 0);
    }

}
