/*
 * A plain holder for weather fields, defaulting to placeholder strings and errorCode -1.
 */
package com.welrovan.theme.miui.xwidget;

class ModelConfig {
    public String weatherCondition = "unkonw";
    public String temperature = "unkown";
    public String cityName = "unkown";
    public String windDirection = "unkown";
    public int errorCode = -1;
}
