// Replacement for the weather result type of an obfuscated weather client (com.a.a.a.a.f; the
// library is not named and no registry serves it): the current condition and temperatures.
package com.a.a.a.a;

public class f {
    private final int conditionId;
    private final int temperature;
    private final int highTemperature;
    private final int lowTemperature;

    public f(int conditionId, int temperature, int highTemperature, int lowTemperature) {
        this.conditionId = conditionId;
        this.temperature = temperature;
        this.highTemperature = highTemperature;
        this.lowTemperature = lowTemperature;
    }

    public int getConditionId() {
        return conditionId;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getHighTemperature() {
        return highTemperature;
    }

    public int getLowTemperature() {
        return lowTemperature;
    }
}
