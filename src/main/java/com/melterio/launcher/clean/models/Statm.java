package com.melterio.launcher.clean.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

/**
 * A class holding information from <i>/proc/\<pid\>/statm</i>.
 *
 * This file provides information about memory usage, measured in pages. The
 * columns are:
 * <ul>
 * <li>size total program size (pages) (same as VmSize in
 * status)</li>
 * <li>resident size set (pages) (same as VmRSS in status)</li>
 * <li>shared (pages)</li>
 * <li>trs text (code)</li>
 * <li>lrs library</li>
 * <li>drs data/stack</li>
 * <li>dt dirty pages</li>
 * </ul>
 *
 */
public final class Statm extends ProcFile {
    public static final Parcelable.Creator<Statm> CREATOR = new Parcelable.Creator<Statm>() {
        public Statm createFromParcel(Parcel in) {
            return new Statm(in);
        }

        public Statm[] newArray(int size) {
            return new Statm[size];
        }
    };

    /**
     * Contains all fields from <i>/proc/\<pid\>/statm</i>
     */
    public final String fields[];

    /**
     * Parses <i>/proc/\<pid\>/statm</i>. If that file is not readable, this
     * method throws an IOException.
     *
     * @param pid
     *            The process id
     */
    public static Statm get(int pid) throws IOException {
        return new Statm(String.format("%s/%d/statm", root(), pid));
    }

    private Statm(String filename) throws IOException {
        super(filename);
        // Splits on runs of whitespace, so "100 25 10" gives three fields.
        fields = content.split("\\s+");
    }

    private Statm(Parcel in) {
        super(in);

        fields = in.createStringArray();
    }

    /**
     * @return The total program size field multiplied by 1024
     */
    public long getSize() {
        // Returns the first field times 1024, so "100" gives 102400. Throws NumberFormatException
        // if the field is not numeric.
        return Long.parseLong(fields[0]) * 1024;
    }

    /**
     * @return The resident set size field multiplied by 1024
     */
    public long getResidentSetSize() {
        // Returns the second field times 1024, so "250" gives 256000. Throws if fewer than two
        // fields were read.
        return Long.parseLong(fields[1]) * 1024;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass fields, in the same order Statm(Parcel) reads them.
        dest.writeStringArray(fields);
    }
}
