/*
 * Holds one interface-to-implementation class pairing with lazy and singleton flags; the public
 * fields can be written directly, and each getter returns its field unchanged.
 */
package app.sdk.instance.core;

/**
 * Class bindings.
 */
public class ClassBindings {
    public Class<?> interfaceClass;

    public Class<?> implementationClass;

    public boolean lazy;

    public boolean isSingleton;

    public boolean isLazy() {
        return lazy;
    }

    public Class<?> getInterfaceClass() {
        return interfaceClass;
    }

    public Class<?> getImplementationClass() {
        return implementationClass;
    }

    public boolean isSingleton() {
        return isSingleton;
    }
}
