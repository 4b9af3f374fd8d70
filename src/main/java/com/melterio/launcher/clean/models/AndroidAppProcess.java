package com.melterio.launcher.clean.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * A process started for an Android app. The app's uid, and whether it runs in the foreground,
 * come from its control groups in <i>/proc/\<pid\>/cgroup</i>.
 */
public class AndroidAppProcess extends AndroidProcess {

    /**
     * A package name, optionally followed by ":" and the name of a sub-process
     */
    private static final Pattern PROCESS_NAME_PATTERN =
            Pattern.compile("^([A-Za-z][A-Za-z0-9_]*[.:])*[A-Za-z][A-Za-z0-9_]*$");

    /**
     * False while the process sits in the background cpu group
     */
    public final boolean foreground;

    /**
     * The user id of the app
     */
    public final int uid;

    /**
     * Throws NotAndroidAppProcessException when the process is not an app's: its name is not a
     * package name, or the system did not put it in a per-app cpuacct group ("/uid_X/pid_Y").
     */
    public AndroidAppProcess(int pid) throws IOException, NotAndroidAppProcessException {
        super(pid);
        // The name must be dotted identifiers, each part starting with a letter, with an optional
        // ":" part; "app.main:remote" passes and "/system/bin/sh" does not.
        if (name == null || !PROCESS_NAME_PATTERN.matcher(name).matches()) {
            throw new NotAndroidAppProcessException(pid);
        }
        Cgroup cgroup = Cgroup.get(pid);
        ControlGroup cpuacct = cgroup.getGroup("cpuacct");
        ControlGroup cpu = cgroup.getGroup("cpu");
        // Both groups must exist and cpuacct must name a pid, as in "/uid_10050/pid_1234";
        // otherwise this is not an app process.
        if (cpu == null || cpuacct == null || !cpuacct.group.contains("pid_")) {
            throw new NotAndroidAppProcessException(pid);
        }
        // Background apps are moved to the cpu group "/bg_non_interactive".
        foreground = !cpu.group.contains("bg_non_interactive");
        int parsedUid;
        try {
            // Second part of the cpuacct path without "uid_": "/uid_10050/pid_1234" splits into
            // "", "uid_10050", "pid_1234", giving 10050. Any parse failure means the process is
            // not an app's.
            parsedUid = Integer.parseInt(cpuacct.group.split("/")[1].replace("uid_", ""));
        } catch (Exception e) {
            throw new NotAndroidAppProcessException(pid);
        }
        uid = parsedUid;
    }

    protected AndroidAppProcess(Parcel in) {
        super(in);
        // Reads in the order writeToParcel writes: the parent's fields, the foreground byte, then
        // uid.
        foreground = in.readByte() != 0x00;
        uid = in.readInt();
    }

    /**
     * The process name without a ":sub-process" part
     */
    public String getPackageName() {
        // The ":" part is dropped: "app.main:remote" gives "app.main".
        return name.split(":")[0];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order must match the Parcel constructor.
        dest.writeByte((byte) (foreground ? 0x01 : 0x00));
        dest.writeInt(uid);
    }

    public static final Parcelable.Creator<AndroidAppProcess> CREATOR = new AndroidAppProcessCreator();

    public static final class NotAndroidAppProcessException extends Exception {

        public NotAndroidAppProcessException(int pid) {
            super(String.format("The process %d does not belong to any application", pid));
        }
    }
}
