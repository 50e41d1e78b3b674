/*
 * Single-method callback that receives a CallbackEvent through handle.
 */
package unnamed;

public interface EventCallback {
    void handle(CallbackEvent event);
}
