package com.melterio.launcher.clean.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

/**
 * A process found in /proc: its pid and its name from <i>/proc/\<pid\>/cmdline</i>.
 */
public class AndroidProcess implements Parcelable {

    /**
     * The process name, or null when neither cmdline nor stat gives one
     */
    public final String name;

    /**
     * The process id
     */
    public final int pid;

    /**
     * Reads the name of the process; throws an IOException when the process is gone or its files
     * cannot be read.
     */
    public AndroidProcess(int pid) throws IOException {
        this.pid = pid;
        this.name = getProcessName(pid);
    }

    protected AndroidProcess(Parcel in) {
        this.name = in.readString();
        this.pid = in.readInt();
    }

    /**
     * cmdline holds the arguments separated by NUL, the first one being the name an app process
     * sets for itself; kernel threads have an empty cmdline and fall back to the name in stat.
     */
    static String getProcessName(int pid) throws IOException {
        String cmdline = ProcFile.readFileContent(String.format("%s/%d/cmdline", ProcFile.root(), pid));
        int end = cmdline.indexOf('\0');
        String name = (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
        if (name.length() > 0) {
            return name;
        }
        // stat: "pid (comm) state ..."
        String stat = ProcFile.readFileContent(String.format("%s/%d/stat", ProcFile.root(), pid));
        int open = stat.indexOf('(');
        int close = stat.lastIndexOf(')');
        return open >= 0 && close > open ? stat.substring(open + 1, close) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // AndroidProcess(Parcel) reads them back in this order.
        dest.writeString(this.name);
        dest.writeInt(this.pid);
    }

    public static final Parcelable.Creator<AndroidProcess> CREATOR = new AndroidProcessCreator();
}
