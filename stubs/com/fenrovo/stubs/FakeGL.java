/*
 * Logs each draw with its bound texture and fog state, along with the fog settings and clear
 * colour, from a GL11 proxy.
 */
package com.fenrovo.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the GL device: a GL10/GL11 that takes every call, as a driver would, and keeps the
 * draws with their texture and fog, the fog's parameters and the clear colour.
 */
public class FakeGL implements InvocationHandler
{
    public record Draw(int mode, int count, int texture, boolean fog) { }

    public final GL11 gl = (GL11)Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL11.class}, this);
    public final List<Draw> draws = new ArrayList<>();
    public final Map<Integer, Float> fog = new HashMap<>();
    public float[] fogColor, clearColor;
    private int texture, textures;
    private boolean fogOn;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
    {
        switch (method.getName())
        {
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
            case "toString": return "FakeGL";
            // Writes one name at the offset whatever n is, whereas a real glGenTextures fills n
            // names.
            case "glGenTextures": ((int[])args[1])[(int)args[2]] = ++textures; break;
            case "glBindTexture": texture = (int)args[1]; break;
            case "glClearColor": clearColor = new float[] {(float)args[0], (float)args[1], (float)args[2]}; break;
            case "glEnable": case "glDisable": fogOn = args[0].equals(GL10.GL_FOG) ? method.getName().equals("glEnable") : fogOn; break;
            case "glFogf": fog.put((int)args[0], (float)args[1]); break;
            case "glFogfv": fogColor = ((float[])args[1]).clone(); break;
            case "glDrawArrays": draws.add(new Draw((int)args[0], (int)args[2], texture, fogOn));
        }
        Class<?> type = method.getReturnType();
        return type == int.class ? (Object)0 : type == boolean.class ? (Object)false : null;
    }
}
