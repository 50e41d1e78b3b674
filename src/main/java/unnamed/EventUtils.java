/*
 * Builds bridge payloads for gesture-handler events. createEventMap turns a state event into a
 * WritableMap. createEvent fills a pooled or newly allocated GestureHandlerEvent with the view's
 * surface id and view id, the event type, the state event, the payload and the handler tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public abstract class EventUtils {
    public static WritableMap createEventMap(HandlerStateEvent stateEvent) {
        // Throws NullPointerException at once if stateEvent is null.
        stateEvent.getClass();
        WritableMap map = Arguments.createMap();
        // Extras are written first, so handlerTag and state then overwrite any extras entries with
        // the same keys.
        stateEvent.writeExtras(map);
        map.putInt("handlerTag", stateEvent.handlerTag);
        map.putInt("state", stateEvent.state);
        return map;
    }

    public static GestureHandlerEvent createEvent(
            TouchHandler handler, int eventType, HandlerStateEvent stateEvent, EventPayload payload
    ) {
        stateEvent.getClass();
        // Reuses a pooled event when one is available and allocates only when the pool returns
        // null. Every field is then set below, so stale values from earlier use are replaced.
        GestureHandlerEvent event = GestureHandlerEvent.EVENTS_POOL.acquire();
        GestureHandlerEvent handlerEvent = event;
        if (event == null) {
            handlerEvent = new GestureHandlerEvent();
            handlerEvent.eventType = 2;
        }

        View view = handler.getView();
        handlerEvent.init(ViewHelper.getSurfaceId(view), view.getId());
        handlerEvent.eventType = eventType;
        handlerEvent.stateEvent = stateEvent;
        handlerEvent.payload = payload;
        handlerEvent.handlerTag = handler.tag;
        return handlerEvent;
    }

    public static void inspectHint(
            EditorInfo editorInfo,
            InputConnection inputConnection,
            TextView textView
    ) {
        if (inputConnection != null && editorInfo.hintText == null) {
            ViewParent parent = textView.getParent();
            while (parent instanceof View) {
                parent = parent.getParent();
            }
        }
    }
}
