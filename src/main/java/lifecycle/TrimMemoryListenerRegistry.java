/*
 * Contract for adding and removing ComponentCallback listeners for trim-memory events.
 */
package lifecycle;

import util.ComponentCallback;

public interface TrimMemoryListenerRegistry {
    void addOnTrimMemoryListener(ComponentCallback listener);

    void removeOnTrimMemoryListener(ComponentCallback listener);
}
