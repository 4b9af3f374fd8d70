package com.melterio.launcher.clean.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of <i>/proc/\<pid\>/cgroup</i>: "hierarchy-id:subsystems:group", for example
 * "3:cpuacct:/uid_10083/pid_1234".
 */
public class ControlGroup implements Parcelable {

    /**
     * Hierarchy id
     */
    public final int id;

    /**
     * Comma-separated subsystems bound to the hierarchy, such as "cpu" or "cpu,cpuacct"
     */
    public final String subsystems;

    /**
     * The group path inside the hierarchy
     */
    public final String group;

    /**
     * Throws on a line with fewer than three fields or a non-numeric id.
     */
    protected ControlGroup(String line) throws NumberFormatException, IndexOutOfBoundsException {
        // The group path may itself hold ':', so the line is split into three parts at most.
        String[] fields = line.split(":", 3);
        id = Integer.parseInt(fields[0]);
        subsystems = fields[1];
        group = fields[2];
    }

    protected ControlGroup(Parcel in) {
        this.id = in.readInt();
        this.subsystems = in.readString();
        this.group = in.readString();
    }

    @Override
    public String toString() {
        return String.format("%d:%s:%s", id, subsystems, group);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(subsystems);
        dest.writeString(group);
    }

    public static final Parcelable.Creator<ControlGroup> CREATOR = new ControlGroupCreator();
}
