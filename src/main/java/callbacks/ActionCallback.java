/*
 * Adapts a MessageCallback into an ActionHandler: each dispatched request goes to the callback and
 * is then allowed to proceed, and ending does nothing.
 */
package callbacks;

import actions.ActionBase;

import handlers.ActionHandler;
import handlers.ActionRequest;

import functions.MessageCallback;

public final class ActionCallback extends ActionBase implements ActionHandler {
    public MessageCallback callback;

    @Override
    public final void onEnd() {
    }

    @Override
    public final void onDispatch(ActionRequest request) {
        callback.invoke(request);
        request.proceed();
    }
}
