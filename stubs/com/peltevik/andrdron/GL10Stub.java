/*
 * Calls do nothing; glGenTextures leaves its array unfilled, unlike OpenGL ES, which writes new
 * texture names into it.
 */
package com.peltevik.andrdron;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES, which this machine lacks: a GL10 whose calls do nothing
 * and return zero values. Robolectric never runs a renderer, so the start and the tests call
 * renderer.onDrawFrame(gl) with it, as a phone's GL thread would. A test may override invoke to
 * see the calls.
 */
public class GL10Stub implements InvocationHandler {

    public GL10 gl() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        }
        return null;
    }
}
