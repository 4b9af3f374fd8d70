/*
 * Plain mutable record of one particle's state: life, size, rotation, velocity, position, RGBA
 * colour, image index and level. The velocity modifier writes into it, and the triangle mesh reads
 * it when it builds the vertex data.
 */
package com.melterio.effects.particlesystem.particle;

public class Particle {
	/**
	 * A mutable static, so a change affects the level of particles created afterwards.
	 */
	public static int DEFAULT_LEVEL = Integer.MAX_VALUE;

	public float life;
	public float startlife;
	public float angle;
	public float size;
	public float rotateSpeed;
	public float velocityX = 0;
	public float velocityY = 0;
	public float velocityZ = 0;
	public float positionX = 0;
	public float positionY = 0;
	public float positionZ = 0;
	public float colorR = 0;
	public float colorG = 0;
	public float colorB = 0;
	public float colorA = 0;
	public int imageIndex = 0;
	public int level = DEFAULT_LEVEL;
}
