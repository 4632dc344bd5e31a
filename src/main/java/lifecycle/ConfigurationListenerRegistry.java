/*
 * Contract for adding and removing ComponentCallback listeners for configuration changes.
 */
package lifecycle;

import util.ComponentCallback;

public interface ConfigurationListenerRegistry {
    void addOnConfigurationChangedListener(ComponentCallback listener);

    void removeOnConfigurationChangedListener(ComponentCallback listener);
}
