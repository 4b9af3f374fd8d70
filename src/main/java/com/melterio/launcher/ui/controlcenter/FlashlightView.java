/*
 * Keeps the camera LED lit as a torch behind a 1x1 surface view that it adds to the window
 * manager. The public show and hide methods only post messages. FlashlightHandler then calls
 * startFlash, which attaches the view and requests enableTorch now and 100 ms later, or stopFlash,
 * which detaches it and requests releaseTorch. Each immediate post clears all pending flashlight
 * messages first, so the latest request replaces earlier queued ones.
 */
package com.melterio.launcher.ui.controlcenter;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public class FlashlightView extends SurfaceView {
	private Camera camera;
	private SurfaceHolder holder;
	private Context context;
	private boolean enabled;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	/**
	 * Set true as soon as startFlash runs, before the camera is opened, and cleared by stopFlash
	 * or releaseTorch.
	 */
	private boolean torchOn;
	Handler handler;

	public FlashlightView(Context context){
		super(context);
		this.handler = new FlashlightHandler(this);
		this.context = context;
		this.setVisibility(View.GONE);
		this.holder = this.getHolder();
		this.enabled = DeviceChecker.getInstance().isHtc();
		this.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		this.layoutParams = new WindowManager.LayoutParams();
		// A 1x1, non-focusable, translucent window at the top-left corner that holds the preview
		// surface.
		this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		this.layoutParams.format = PixelFormat.TRANSLUCENT;
		this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		this.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		this.layoutParams.width = 1;
		this.layoutParams.height = 1;
	}

	@Override
	protected void onAttachedToWindow(){
		if (getParent() != null){
			super.onAttachedToWindow();
		}
	}

	// Drops any pending flash message and sends the given one, now or after the delay
	private void postMessage(int msg, long delayMillis){
		if (delayMillis == 0){
			this.handler.removeMessages(100);
			this.handler.removeMessages(101);
			this.handler.removeMessages(200);
			this.handler.removeMessages(201);
			this.handler.sendEmptyMessage(msg);
		}
		else{
			// The flash handler is used, so the delayed step runs even after the view is detached.
			this.handler.postDelayed(new FlashlightRunnable(this, msg), delayMillis);
		}
	}

	public boolean isTorchOn(){
		return torchOn;
	}

	public void show(){
		postMessage(100, 0);
	}

	final void startFlash(){
		if (getParent() == null){
			// The view is added only when it is detached, so repeated starts do not add it twice.
			this.windowManager.addView(this, this.layoutParams);
		}
		// enableTorch is requested now and again 100 ms later; the second run reuses the already
		// open camera and sets the preview and torch parameters again.
		postMessage(200, 0);
		postMessage(200, 100);
		torchOn = true;
	}

	final void enableTorch(){
		try{
			this.setVisibility(View.VISIBLE);
			if (this.camera == null){
				// The camera is opened only when none is held, and it stays open until
				// releaseTorch.
				this.camera = Camera.open();
			}
			if (this.camera != null){
				this.camera.setPreviewDisplay(this.holder);
				this.camera.startPreview();
				Camera.Parameters params = this.camera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				this.camera.setParameters(params);
			}
			torchOn = true;
		}
		catch (Exception e){
			// Any failure releases the camera and shows a short toast instead of propagating.
			this.releaseTorch();
			Toast.makeText(this.context, 2131230783, Toast.LENGTH_SHORT).show();
		}
	}

	public void hide(){
		postMessage(101, 0);
	}

	final void stopFlash(){
		if (getParent() != null){
			this.windowManager.removeView(this);
		}
		// The release goes through the delayed path 1 ms later, and torchOn is cleared straight
		// away, so a second stop with the torch already off skips the release.
		if (isTorchOn()){
			postMessage(201, 1);
			torchOn = false;
		}
	}

	final void releaseTorch(){
		setVisibility(View.GONE);
		try{
			// Opens the camera if none is held, so the flash can be switched off even without an
			// earlier enableTorch in this view.
			if (this.camera == null){
				this.camera = Camera.open();
			}
			if (this.camera != null){
				Camera.Parameters params = this.camera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				this.camera.setParameters(params);
				this.camera.stopPreview();
				this.camera.setPreviewDisplay(null);
			}
		}
		catch (Exception e){
		}
		finally{
			// The finally block releases the camera and clears torchOn even when the parameter
			// calls fail, so the next enableTorch opens the camera again.
			if (this.camera != null){
				this.camera.release();
				this.camera = null;
			}
			torchOn = false;
		}
	}
}
