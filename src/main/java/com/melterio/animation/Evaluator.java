/*
 * Interface that computes a value of type T from a fraction and start and end values.
 */
package com.melterio.animation;

public interface Evaluator<T> {
    public T evaluate(float fraction, T startValue, T endValue);
}
