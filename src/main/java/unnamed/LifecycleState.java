/*
 * Lifecycle states whose ordinals rise from DESTROYED through RESUMED, in declaration order.
 */
package unnamed;

public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
