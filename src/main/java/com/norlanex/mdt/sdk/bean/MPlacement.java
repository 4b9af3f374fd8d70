/*
 * Holds one sub-placement of a Placement: a key, a name, an integer weight and an at_rate value,
 * read and written through snake_case accessors. toString emits a JSON-like object in which every
 * value, numbers included, is wrapped in quotes.
 */
package com.norlanex.mdt.sdk.bean;

public class MPlacement {
    private String key;
    private String name;
    /**
     * When used as a weight in ParamsUtil.randomByWeight, the total must be positive, since
     * Random.nextInt rejects a zero or negative bound.
     */
    private int weights;
    private int at_rate;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWeights() {
        return weights;
    }

    public void setWeights(int weights) {
        this.weights = weights;
    }

    public int getAt_rate() {
        return at_rate;
    }

    public void setAt_rate(int at_rate) {
        this.at_rate = at_rate;
    }

    @Override
    public String toString() {
        return "{" +
                "\"key\":\"" + key + '\"' +
                ", \"name\":\"" + name + '\"' +
                ", \"weights\":\"" + weights + '\"' +
                ", \"at_rate\":\"" + at_rate + '\"' +
                '}';
    }
}
