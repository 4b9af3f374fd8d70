/*
 * Names the two particle render kinds, point and triangle.
 */
package com.melterio.effects.particlesystem.particle;

public enum ParticleType {
	Point, Triangle
}
