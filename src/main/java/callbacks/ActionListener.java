/*
 * Extends BaseListener with a callback that receives a dispatched ActionRequest.
 */
package callbacks;

import actions.BaseListener;

import handlers.ActionRequest;

public interface ActionListener extends BaseListener {
    void onDispatch(ActionRequest request);
}
