/*
 * Pulls two SpringPoints of one SpringSystem toward their initial separation. The constructor
 * records the start-minus-end offset and its length; the length is floored at 0.001 so the
 * relative stretch never divides by zero.
 */
package com.melterio.util;

import com.melterio.graphics.Vector4;

class SpringLink {
    final SpringSystem owner;
    SpringPoint start;
    SpringPoint end;
    Vector4 restDirection;
    float restLength;
    Vector4 force;

    public SpringLink(SpringSystem ps, SpringPoint from, SpringPoint to) {
        this.owner = ps;
        this.start = from;
        this.end = to;
        this.restDirection = this.start.position.minus(this.end.position);
        this.restLength = this.restDirection.length();
        if (restLength < 0.001f) {
            restLength = 0.001f;
        }
        this.force = new Vector4();
    }

    public void apply() {
        this.force.set(this.start.position);
        this.force.subtract(this.end.position);

        // diff is the relative stretch: length 12 against rest 10 gives 0.2. Compression is
        // multiplied by -mass. The force, (restDirection minus the current offset) scaled by
        // diff*springFactor, is added to start and subtracted from end.
        float diff = (this.force.length() - this.restLength) / this.restLength;
        if (diff < 0) {
            diff *= -this.owner.mass;
        }
        this.force.negate().add(this.restDirection).scale(diff * this.owner.springFactor);
        this.start.position.add(this.force);
        this.end.position.subtract(this.force);
    }
}
