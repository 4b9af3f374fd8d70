/*
 * Turns a command string into a LuaCommand. A "package/class" string loads the class from that
 * package once its first signing key matches this app's. A single name either picks one of two
 * built-in commands or loads that class from this app's own package. Empty input, more than two
 * parts, a failed lookup or a key mismatch all return null.
 */
package com.melterio.launcher.lua;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.welrovan.theme.miui.xwidget.GotoClockCommand;
import com.welrovan.theme.miui.xwidget.OpenProvinceCommand;

import java.security.cert.CertificateException;

public class LuaCommandFactory {

    public static LuaCommand creatLuaCommand(Context context, String command) {
        LuaCommand ret = null;
        if (!TextUtils.isEmpty(command)) {
            // For example, "pkg/Cls" gives two parts, while "a/b/c" gives three, which matches
            // neither branch and returns null.
            String[] params = command.split("/");
            if (params.length == 2) {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(params[0],
                            PackageManager.GET_SIGNATURES);
                    PackageInfo info_self = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                    Signature[] signatures = info.signatures;
                    Signature[] signatures_self = info_self.signatures;
                    // Only the first signer on each side is compared, using the string form of its
                    // public key; LuaCommandHelper then runs its own checkSignatures test as well.
                    if (signatures != null && signatures.length > 0 && signatures_self != null && signatures_self.length > 0
                            && signatures[0].getPublicKey().toString().equals(signatures_self[0].getPublicKey().toString())) {
                        ret = LuaCommandFactory$LuaCommandHelper.createLucCommand(context, params[0], params[1]);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (CertificateException e) {
                    e.printStackTrace();
                }

            }  else if (params.length == 1) {
	              // The two fixed names are matched before any class loading, so these commands
	              // are built directly with no package lookup.
	              if ("ClockLuaCommand".equals(command)) {
	                  ret = new OpenProvinceCommand(context);
	              } else if ("TimeLuaCommand".equals(command)) {
	                  ret = new GotoClockCommand(context);
	              } else {
	                  ret = LuaCommandFactory$LuaCommandHelper.createLucCommand(context, context.getPackageName(), command);
	              }
	          }
        }
        return ret;
    }

}
