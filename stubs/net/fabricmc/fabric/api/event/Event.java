// Stand-in for Fabric API's Event: a list of listeners reached through one invoker.
package net.fabricmc.fabric.api.event;

public abstract class Event<T> {
    protected volatile T invoker;

    public abstract void register(T listener);

    public final T invoker() {
        return invoker;
    }
}
