/*
 * Runs a small spring-mass simulation of named points joined by links and writes the point
 * positions into a flat float buffer. Points are added with addNode and joined by name with
 * addLink; setAnchor pins a point, and the setters tune the spring factor, damping, mass and
 * bounding. Each step resets moved, relaxes every point iterations+1 times through
 * SpringPoint.update, then integrates every point with a fixed 0.016 time step.
 */
package com.melterio.util;

import com.melterio.graphics.Vector4;

import java.util.ArrayList;

public class SpringSystem {
    private static String name = "SpringEngine";
    /**
     * The loop counts k from iterations down to 0 inclusive, so 3 gives four relaxation passes.
     */
    private int iterations = 3;
    float damping = 0.99f;
    float stiffness = 0.5f;
    float springFactor = 0.1f;
    float mass = 1.0f;
    Vector4 gravity;
    boolean bounded = false;
    ArrayList<SpringPoint> points;
    /**
     * SpringPoint.integrate sets moved when any point moved noticeably during the last step, and
     * isMoved reports it.
     */
    boolean moved;

    float maxX;
    float maxY;

    public SpringSystem(float maxX, float maxY) {
        this.points = new ArrayList<>();
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public void addNode(String name, Vector4 pos) {
        SpringPoint newPoint = new SpringPoint(this, name, pos);
        this.points.add(newPoint);
    }

    public void addLink(String from, String to) {
        // If either name isn't found, pointByName returns null and a NullPointerException follows.
        pointByName(from).linkTo(pointByName(to));
    }

    public int indexOfPoint(String name) {
        for (int i = 0; i < points.size(); i++) {
            // With duplicate names, the first match wins.
            if (name.equals(getNode(i).name)) {
                return i;
            }
        }
        return -1;
    }

    private SpringPoint pointByName(String name) {
        return getNode(indexOfPoint(name));
    }

    public SpringPoint getNode(int i) {
        return i >= 0 && i < this.points.size() ? this.points.get(i) : null;
    }

    public void setAnchor(int i, Vector4 v) {
        if (i >= 0 && i < this.points.size()) {
            SpringPoint point = this.points.get(i);
            if (v != null) {
                point.setTarget(v);
            } else {
                // A null v pins the point where it currently is.
                point.setTarget(point.position);
            }
        }
    }

    public void setSpring(float s) {
        springFactor = s;
    }

    public void setDamping(float d) {
        // Values outside [0, 1] are ignored, and the previous damping is kept.
        if (d < 0 || d > 1.0f)
            return;
        damping = d;
    }

    public void setMass(float m) {
        mass = m;
    }

    public void setBounded(boolean b) {
        bounded = b;
    }

    public void step(float[] buff, int count) {
        float dt = 0.016f;
        this.moved = false;

        for (int k = iterations; k >= 0; k--) {
            for (int i = this.points.size() - 1; i >= 0; i--) {
                this.points.get(i).update();
            }
        }
        for (int i = this.points.size() - 1; i >= 0; i--) {
            SpringPoint point = this.points.get(i);
            point.integrate(dt);
            // Only the first count points are written, to buff[3i..3i+2], so buff must hold at
            // least 3*count floats.
            if (i < count) {
                writePosition(buff, i, point.position.x, point.position.y, point.position.z);
            }
        }
    }

    private static void writePosition(float[] buffer, int index, float x, float y, float z) {
        buffer[(index * 3)] = x;
        buffer[(index * 3 + 1)] = y;
        buffer[(index * 3 + 2)] = z;
    }

    public boolean isMoved() {
        return this.moved;
    }


}
