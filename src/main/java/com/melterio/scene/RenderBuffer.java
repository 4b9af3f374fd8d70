/*
 * Wraps an offscreen framebuffer with a 16-bit depth renderbuffer, all through RenderFunction
 * calls. The expected order is create, then attachTexture or attachTextureId, which binds the
 * framebuffer and leaves it bound for drawing, then unbind to return to the default framebuffer.
 * destroy deletes both GL objects.
 */
package com.melterio.scene;

import android.opengl.GLES20;

import com.melterio.render.RenderFunction;
import com.melterio.render.Texture;

public class RenderBuffer {

	//生成渲染缓冲帧
	private int framebufferId;

	//生成渲染缓冲区
	private int renderbufferId;

	private boolean created=false;

	private Texture texture;
	float scale=1;

	public void create(RenderFunction rm, int cw, int ch, float scaleY, Texture texture) {

		// Runs only once; later calls keep the first size, scale and texture.
		if(!created){
			this.width=cw;
			this.height=ch;
			this.scale=scaleY;
			this.texture=texture;
			
			//生成渲染缓冲帧
			framebufferId = rm.createFramebuffer();

			//使用生成的渲染缓冲帧
			rm.bindFramebuffer(GLES20.GL_FRAMEBUFFER,
					framebufferId);

			//生成渲染缓冲区
			renderbufferId = rm.createRenderbuffer();

			//使用生成的渲染缓冲区
			rm.bindRenderbuffer(GLES20.GL_RENDERBUFFER,
					renderbufferId);

			//为深度缓冲申请空间 可在此处附加模版缓冲
			rm.renderbufferStorage(GLES20.GL_RENDERBUFFER,
					GLES20.GL_DEPTH_COMPONENT16, this.width, this.height);

			//附加为帧缓冲区的 深度缓冲
			rm.attachRenderbuffer(GLES20.GL_FRAMEBUFFER,
					GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER,
					renderbufferId);

			//检测使用帧缓冲(FBO)的当前配置的完整性
			rm.checkFramebufferStatus(GLES20.GL_FRAMEBUFFER);
			// Restores the default framebuffer so creation leaves no binding behind.
			rm.bindFramebuffer(GLES20.GL_FRAMEBUFFER,0);
			created=true;
		}

	}




	public void attachTexture(RenderFunction f, Texture t) {

		// Binding first is needed because the attachment applies to whichever framebuffer is
		// currently bound.
		f.bindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferId);
		
		//附加为帧缓冲区的颜色缓冲
		f.attachTexture2D(GLES20.GL_FRAMEBUFFER,
				GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, t.getGlId(), 0);

	}


	public void attachTextureId(RenderFunction f, int id) {

		f.bindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferId);
		
		//附加为帧缓冲区的颜色缓冲
		f.attachTexture2D(GLES20.GL_FRAMEBUFFER,
				GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, id, 0);

	}

	public void unbind(RenderFunction rm,Texture texture) {
		
		// Binding 0 ends drawing into this buffer.
		rm.bindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);


	}


	public void destroy(RenderFunction rm) {
		rm.deleteFramebuffer(framebufferId);
		rm.deleteRenderbuffer(renderbufferId);
		
	}



	public int width;
	public int height;


}
