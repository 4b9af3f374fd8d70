package com.melterio.launcher.clean.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Base class for any file that is stored in the procfs.
 *
 */
public class ProcFile extends File implements Parcelable {
    /**
     * Where procfs is read: the system property "melterio.proc" when set (a folder laid out as
     * /proc, as a test feeds it), else /proc.
     */
    public static String root() {
        return System.getProperty("melterio.proc", "/proc");
    }

    /**
     * Joins lines with "\n" and adds no trailing newline, so an empty file yields "". The reader
     * is closed even when reading fails.
     */
    protected static String readFileContent(String path) throws IOException {
        BufferedReader reader = null;

        try {
            StringBuilder output = new StringBuilder();
            reader = new BufferedReader(new FileReader(path));

            String line = reader.readLine();
            String separator = "";
            while(line != null) {
                output.append(separator).append(line);
                separator = "\n";
                line = reader.readLine();
            }

            return output.toString();
        } finally {
            if (reader != null) reader.close();
        }
    }

    /**
     * The file contents
     */
    public final String content;

    /**
     * The whole file is read once here. Later calls see this snapshot, not the live file.
     */
    protected ProcFile(String pathname) throws IOException {
        super(pathname);
        content = readFileContent(pathname);
    }

    protected ProcFile(Parcel in) {
        super(in.readString());
        content = in.readString();
    }

    @Override
    public long length() {
        // Returns the length in characters of the cached content; procfs reports a size of 0 for
        // most of its files.
        return content.length();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the path, then the content; ProcFile(Parcel) reads them in this order.
        dest.writeString(getAbsolutePath());
        dest.writeString(content);
    }

    public static final Parcelable.Creator<ProcFile> CREATOR = new ProcFileCreator();
}
