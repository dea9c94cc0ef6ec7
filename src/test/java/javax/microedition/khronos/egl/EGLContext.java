/*
 * Hands every caller the same EGL10 proxy from java.lang.reflect.Proxy; subclasses such as
 * EGLContextImpl supply getGL.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Test-only stand-in for Android's EGLContext, whose EGL is native and missing under Robolectric.
 * Its EGL reports one config to every query, so libGDX's Android backend starts; nothing is drawn.
 */
public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, (proxy, method, args) -> {
				// The fifth argument of eglChooseConfig is the count array, so writing 1 there
				// reports one matching config.
				if (method.getName().equals("eglChooseConfig")) ((int[]) args[4])[0] = 1;
				return method.getReturnType() == boolean.class ? true : null;
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
