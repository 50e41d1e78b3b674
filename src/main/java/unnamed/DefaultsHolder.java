/*
 * Shares HolderDefaults.INSTANCE with implementers as the constant DEFAULTS.
 */
package unnamed;

public interface DefaultsHolder {
    HolderDefaults DEFAULTS = HolderDefaults.INSTANCE;
}
