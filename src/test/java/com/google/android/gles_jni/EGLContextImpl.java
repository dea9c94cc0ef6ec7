/*
 * Takes a native context handle and ignores it; getGL returns null, so a caller asking this
 * context for GL gets nothing.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Test-only stand-in for Android's EGLContextImpl, which builds a native GL binding that
 * Robolectric lacks. It holds no context and gives no GL.
 */
public class EGLContextImpl extends EGLContext {

	public EGLContextImpl(long context) {
	}

	@Override
	public GL getGL() {
		return null;
	}
}
