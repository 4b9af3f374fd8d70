/*
 * Holds one module entry: a key, an integer version and a fully qualified class name that
 * ADTClassLoader.forName passes to Class.forName to create the module. toString prints all three
 * fields for logging.
 */
package com.norlanex.mdt.sdk.bean;

public class AdConfig {
    private String key;
    private int version;
    /**
     * Must name a class with an accessible no-argument constructor, because ADTClassLoader
     * instantiates it with newInstance.
     */
    private String className;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        return "AdConfig{" +
                "key='" + key + '\'' +
                ", className='" + className + '\'' +
                ", version=" + version +
                '}';
    }
}
