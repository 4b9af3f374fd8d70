/*
 * Holds one point of a SpringSystem, which is advanced by Verlet-style steps. position and
 * previous together carry the implicit velocity, while velocity gathers per-step pushes such as
 * gravity. update applies this point's outgoing links, then either pins the point to its target or
 * clamps it to the owner's bounds. integrate advances one time step and flags the owner as moved.
 * The owner's step calls update several times before it calls integrate.
 */
package com.melterio.util;

import com.melterio.graphics.Vector4;

import java.util.ArrayList;

public class SpringPoint {
    final SpringSystem owner;
    String name;
    Vector4 position;
    Vector4 previous;
    Vector4 velocity;
    ArrayList<SpringLink> links;
    Vector4 target;

    public SpringPoint(SpringSystem ps, String name, Vector4 pos) {
        this.owner = ps;
        this.links = new ArrayList<>();
        this.name = name;
        this.position = pos.copy();
        // Because previous starts equal to position, the point starts at rest.
        this.previous = pos.copy();
        this.velocity = new Vector4();
    }

    public Vector4 getPosition() {
        return this.position;
    }

    /**
     * A null v removes the pin, so the point moves freely again.
     */
    public void setTarget(Vector4 v) {
        if (v != null) {
            target = v.copy();
        } else {
            target = null;
        }
    }

    public void addVelocity(Vector4 v) {
        if (v != null) {
            velocity.add(v);
        }
    }

    public void linkTo(SpringPoint point) {
        // Only this point's update applies the link, though apply moves both of its ends.
        this.links.add(new SpringLink(this.owner, this, point));
    }

    public void update() {
        for (int i = this.links.size() - 1; i >= 0; i--) {
            this.links.get(i).apply();
        }
        if (this.target != null) {
            this.position.set(this.target);
        } else if (this.owner.bounded) {
            // x is clamped to [0, maxX] and y to [0, maxY], while z is never clamped. Values below
            // 1, not below 0, snap to 0, so x=0.5 becomes 0.
            if (this.position.x > owner.maxX) {
                this.position.x = owner.maxX;
            } else if (this.position.x < 1) {
                this.position.x = 0;
            }

            if (this.position.y > owner.maxY) {
                this.position.y = owner.maxY;
            } else if (this.position.y < 1) {
                this.position.y = 0;
            }
        }
    }

    /**
     * The parameter arrives as a plain time step and is squared here, so 0.016 becomes 0.000256.
     */
    public void integrate(float timeStepSq) {
        if (this.owner.gravity != null) {
            this.addVelocity(this.owner.gravity);
        }
        timeStepSq = timeStepSq * timeStepSq;
        // The next position is position + (position - previous)*damping + velocity*dt²*stiffness.
        Vector4 nextStep = this.position.minus(this.previous).scale(this.owner.damping).add(this.position).add(this.velocity.scaled(timeStepSq * this.owner.stiffness));
        // moved is only ever set true here; SpringSystem.step resets it to false.
        if (Vector4.distanceSquared(nextStep, this.previous) > 0.001f) {
            this.owner.moved = true;
        }
        this.previous.set(this.position);
        this.position.set(nextStep);
        // velocity is a per-step accumulator. Clearing it keeps gravity and addVelocity from
        // adding up across steps.
        this.velocity.set(Vector4.ZERO);
    }
}
