package com.melterio.launcher.clean.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A class holding information from <i>/proc/\<pid\>/cgroup</i>.
 *
 */
public final class Cgroup extends ProcFile {

    /**
     * List of all {@link ControlGroup}'s found in
     * <i>/proc/\<pid\>/cgroup</i>
     */
    public final ArrayList<ControlGroup> groups;

    /**
     * Parses <i>/proc/\<pid\>/cgroup</i>. If that file is not readable, this method throws an IOException.
     *
     * @param pid The process id
     * @throws java.io.IOException
     */
    public static Cgroup get(int pid) throws IOException {
        // The pid is formatted in decimal, so pid 1234 reads /proc/1234/cgroup.
        return new Cgroup(String.format("%s/%d/cgroup", root(), pid));
    }

    private Cgroup(String filename) throws IOException {
        super(filename);

        // Content has no trailing newline, so each element is one line of the file.
        String[] cgroupLines = content.split("\n");
        groups = new ArrayList<ControlGroup>();

        // Go thru every line and parse everything
        for (String line : cgroupLines) {
            // Lines that ControlGroup cannot parse are dropped silently. groups may therefore be
            // shorter than the file, or empty.
            try {
                groups.add(new ControlGroup(line));
            } catch(Exception e) { }
        }
    }

    private Cgroup(Parcel in) {
        super(in);

        this.groups = in.createTypedArrayList(ControlGroup.CREATOR);
    }

    /**
     * Get {@link ControlGroup} information for the respective <code>subsystem</code>
     * If no {@link ControlGroup} has been found with the given <code>subsystem</code>, this method will return <code>null</code>.
     *
     * @param subsystem
     * @return The {@link ControlGroup} entry for the given <code>subsystem</code> or <code>null</code> if none exits.
     */
    public ControlGroup getGroup(String subsystem) {
        for (ControlGroup c : groups) {
            // One entry may name several comma-separated subsystems, such as "cpu,cpuacct". Each
            // name must match exactly, and the first matching group is returned.
            String[] subsystemNames = c.subsystems.split(",");
            for (String sub : subsystemNames) {
                if (sub.equals(subsystem)) return c;
            }
        }

        return null;
    }

    public static final Parcelable.Creator<Cgroup> CREATOR = new Parcelable.Creator<Cgroup>() {
        public Cgroup createFromParcel(Parcel in) {
            return new Cgroup(in);
        }

        public Cgroup[] newArray(int size) {
            return new Cgroup[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        super.writeToParcel(dest, flag);
        // Written after the superclass fields, in the same order Cgroup(Parcel) reads them.
        dest.writeTypedList(this.groups);
    }
}
