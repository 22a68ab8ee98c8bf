package com.cyvilio.native_tanktaler_android;

/**
 * The host's system class loader (-Djava.system.class.loader, set in surefire's argLine). On a
 * device it holds the framework, so Resources made without a class loader (the app's
 * PhraseResources, through new Resources(assets, metrics, config)) inflate framework drawables
 * such as ProgressBar's AnimationScaleListDrawable by class name from it. Under Robolectric the
 * framework is the sandbox's, which the sandbox's thread holds as its context class loader; the
 * JVM's own loader would give android-all's uninstrumented class instead.
 */
public class HostSystemClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    public HostSystemClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        ClassLoader sandbox = Thread.currentThread().getContextClassLoader();
        if ((name.startsWith("android.") || name.startsWith("com.android.internal."))
                && sandbox != null && sandbox != this && sandbox.getParent() == this) {
            return sandbox.loadClass(name);
        }
        return super.loadClass(name, resolve);
    }
}
