/*
 * Camera that maps pixel coordinates on the z=0 plane onto the screen: setViewport places the eye
 * over the screen centre at the distance where the field of view spans the viewport height, then
 * rebuilds the basis, the look-at view matrix and a perspective or orthographic projection. Until
 * setViewport runs, the view and projection matrices stay all zero; setFieldOfView only stores the
 * angle, which takes effect on the next setViewport.
 */
package com.melterio.camera;

import android.opengl.Matrix;

import com.melterio.graphics.ViewTransform;
import com.melterio.graphics.Vector4;
import com.melterio.util.MathUtils;

public class Camera2 {
	public float[] position = new float[3];
	private float[] target = { 0f, 0f, 0f };
	public float[] up = {0, 1, 0};
	public float[] right = { 1, 0, 0 };
	public float[] forward = { 0, 0, -1 };
	private ViewTransform transform=new ViewTransform(null);
	
	private float fieldOfView=(float)Math.PI/2f;
	/** 0: perspective, 1: orthographic over the same window at the target plane. */
	private int projectionMode=0;
	private float aspect=1f,originX,originY;
	private float[] viewMatrix,viewProjectionMatrix,projectionMatrix;
	private float[] inverseViewMatrix,inverseProjectionMatrix;
	/** Applied after the projection; identity maps clip space to the screen unchanged. */
	private float[] screenMatrix;
	public Camera2() {
		position[0] = 0f;
		position[1] = 0;
		position[2] = 5;
		viewMatrix=new float[16];
		viewProjectionMatrix=new float[16];
		projectionMatrix=new float[16];
		inverseViewMatrix=new float[16];
		inverseProjectionMatrix=new float[16];
		screenMatrix=new float[16];
		Matrix.setIdentityM(screenMatrix, 0);
	}
	

	public void setViewportSize(float width, float height){
		setViewport(width,height,0,0);
	}
	
	public void setViewport(float width,float height,float originX,float originY){
		float halfScreenWidth=width/2f;
		float halfScreenHeight=height/2f;
		// E.g. height 800 with the default 90-degree field of view: tan(45°) is 1, so the eye sits
		// 400 units from the plane.
		float distanceFromScreen=halfScreenHeight/MathUtils.tan(fieldOfView/2f);
		float screenCenterX=width/2f;
		float screenCenterY=height/2f;
		position[0]=screenCenterX+originX;
		position[1]=screenCenterY+originY;
		position[2]=distanceFromScreen;
		target[0]=screenCenterX+originX;
		target[1]=screenCenterY+originY;
		target[2]=0;
		updateBasis();
		updateViewMatrix();
		// Aspect is width over height, e.g. 1200 by 800 gives 1.5.
		updateProjection(screenCenterX/screenCenterY,originX,originY);
		
	}
	private void updateBasis(){
		Vector4 eye=new Vector4(position[0],position[1],position[2]);
		Vector4 tar=new Vector4(target[0],target[1],target[2]);
		Vector4 f=tar.minus(eye).normalize();
		// Right is forward crossed with the fixed up vector; up itself is never recomputed.
		Vector4 r=f.cross(new Vector4(up[0],up[1],up[2])).normalize();
		f.toArray(forward);
		r.toArray(right);
	}


	public void updateViewMatrix() {
	   Matrix.setLookAtM(viewMatrix,0, position[0], position[1], position[2], target[0], target[1], target[2], up[0], up[1], up[2]);
	}
	
	
	public void setProjectionMode(int mode) {
		projectionMode=mode;
		// Reuses the aspect and origin saved by the last updateProjection.
		updateProjection(aspect,originX,originY);
	}

	 private void updateProjection(float aspect,float offsetX,float offsetY)
	    {
	        this.aspect=aspect;
	        this.originX=offsetX;
	        this.originY=offsetY;
	        float dx = position[0] - target[0];
	        float dy = position[1] - target[1];
	        float dz = position[2] - target[2];
	        float distance = (float)Math.sqrt( dx*dx + dy*dy + dz*dz );
	        
	        // Perspective projection
	        float near = distance / 10f;
	        // Near and far scale with the eye distance, e.g. 400 gives near 40 and far 4000.
	        float far = distance * 10;
	        
	    	// The origin is applied again as a frustum shift scaled by -1/10, e.g. originX 100
	    	// moves the window 10 units toward negative x.
	    	offsetX=-offsetX/10f;
	    	offsetY=-offsetY/10f;
	        
			float halfHeightAtLensPoint=(near*(float)Math.tan(fieldOfView/2f));
			// With near 40 and aspect 1.5 the near window is 120 by 80 units.
			float aspectAtLensPoint=halfHeightAtLensPoint*aspect;
	        float left=-aspectAtLensPoint+offsetX;
	        float right=aspectAtLensPoint+offsetX;
	        float bottom=-halfHeightAtLensPoint+offsetY;
	        float top=halfHeightAtLensPoint+offsetY;
	        if (projectionMode == 1) {
	        	// The near-plane window scaled out to the target plane, so the plane at z=0 keeps its size.
	        	float k = distance / near;
	        	// E.g. distance 400 and near 40 give k 10, so a 120 by 80 near window becomes 1200
	        	// by 800, the viewport size.
	        	Matrix.orthoM(projectionMatrix, 0, left * k, right * k, bottom * k, top * k, near, far);
	        } else {
	        	Matrix.frustumM( projectionMatrix, 0, left, right, bottom, top, near, far);
	        }
	        }


	public void setFieldOfView(float f) {
		fieldOfView=f;
		
	}

	public float getFieldOfView() {
		return fieldOfView;
	}

	public float[] getViewMatrix() {
		return viewMatrix;
	}
	
	public float[] getProjectionMatrix() {
		return projectionMatrix;
	}

	/**
	 * Projection times view, recomputed from the current matrices on each call.
	 */
	public float[] getViewProjectionMatrix() {
		// Overwrites and returns the same internal array each call, so a held reference changes
		// with later calls.
		Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
		return viewProjectionMatrix;
	}

	public float[] getScreenMatrix() {
		return screenMatrix;
	}


	public Vector4 getPosition() {
		return new Vector4(position[0],position[1],position[2]);
	}

}
