/*
 * Requests Android runtime permissions for one Activity and runs a success callback once a request
 * is granted. requestPermission stores the callback under its request code. The Activity must
 * forward its onRequestPermissionsResult here; granted entries run and clear the callback, and
 * denied ones go to requestPermissionAgain. That path may show a rationale dialog with the text
 * from setDialogString and asks again under the same code. init must come first, since every
 * request uses the stored Activity.
 */
package com.torsatix.funsdkcommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PermissionMgr {
    private static Activity _ctx = null;
    private static String mPrefix = "PermissionMgr:";
    /**
     * Pending callbacks keyed by request code; one code holds one callback, so a later request
     * with the same code replaces the earlier one.
     */
    private static Map<Integer, CallBack> _cbs = new HashMap<>();
    private static String tipTitle = "";
    private static String tipContent = "";
    private static String tipButtonOK = "";
    @FunctionalInterface
    public interface CallBack
    {
        public void call();
    }

    /**
     * Also drops any callbacks still pending from an earlier Activity.
     */
    public static void init(Activity ctx){
        _ctx = ctx;
        _cbs.clear();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The callback is looked up once here; each granted entry runs it and clears its mapping.
        CallBack cb = _cbs.get(requestCode);
        List<String> rePermissions = new LinkedList<>();

        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if(cb != null) {
                    cb.call();
                    _cbs.remove(requestCode);
                }
            } else {
                rePermissions.add(permissions[i]);
            }
        }

        // Any denial clears the entry and passes the denied permissions, with the same callback,
        // to requestPermissionAgain, which registers it again.
        if(rePermissions.size() > 0) {
            _cbs.remove(requestCode);
            requestPermissionAgain(rePermissions.toArray(new String[rePermissions.size()]), requestCode, cb);
        }
    }

    /**
     * Asks in one batch for the listed permissions not yet held, under request code 0 and with no
     * callback; null or empty input does nothing.
     */
    public static void reqNeccessaryPermission(final String[] permissions){

        if(permissions==null || permissions.length <=0)
            return;

        List<String> needRequestList=new LinkedList<>();
        for(String permission:permissions) {
            if (ContextCompat.checkSelfPermission(_ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequestList.add(permission);
            }
        }

        String [] permissionArr=new String[needRequestList.size()];
        ActivityCompat.requestPermissions(_ctx, needRequestList.toArray(permissionArr), 0);
    }

    //permission: 申请的权限
    //rc：申请权限的请求代码
    //cb:成功回调，requestCode相同则相同
    public static void requestPermission(final String permission, final int rc, CallBack cb)
    {
        if (_ctx == null)
            return;

        // When the permission is already held, the callback runs at once on the caller's thread
        // and nothing is stored.
        if(ContextCompat.checkSelfPermission(_ctx, permission) != PackageManager.PERMISSION_GRANTED) {
            if(cb != null)
                _cbs.put(rc, cb);

            ActivityCompat.requestPermissions(_ctx, new String[]{permission}, rc);
        } else if (cb != null) {
            cb.call();
        }

    }

    private static void requestPermissionAgain(final String[] permissions, final int requestCode, CallBack cb)
    {
        if (_ctx == null)
            return;

        // The callback is registered before any dialog appears, so a grant on the repeated request
        // still finds it.
        if (cb != null)
            _cbs.put(requestCode, cb);

        for(String permission : permissions ) {
            // Permissions for which the system wants no rationale are skipped; if none wants one,
            // no new request is made.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(_ctx, permission)) {
                continue;
            }
            //需要说明理由时弹框提示，确认后再次申请
            new AlertDialog.Builder(_ctx)
                    .setTitle(tipTitle)
                    .setMessage(tipContent)
                    .setPositiveButton(tipButtonOK, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(_ctx, permissions, requestCode);
                        }
                    })
                    .show();

            // Only one dialog is shown, and its button asks again for the whole denied set, not
            // just this permission.
            break;
        }
    }

    /**
     * Dialog texts stay empty until this is called.
     */
    public static void setDialogString(String title, String content, String okBtn){
        tipTitle = title;
        tipContent = content;
        tipButtonOK = okBtn;
    }


}
