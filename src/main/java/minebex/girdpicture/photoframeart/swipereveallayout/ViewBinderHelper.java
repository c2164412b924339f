package minebex.girdpicture.photoframeart.swipereveallayout;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the open/closed state of recycled {@link SwipeRevealLayout}s per item key.
 */
public class ViewBinderHelper {

    private static final String BUNDLE_STATES = "ViewBinderHelper.states";

    private final Map<String, Integer> states = new HashMap<>();

    /**
     * Binds a layout to a key: restores the key's state (closed by default) without animation
     * and records the state each time a drag settles.
     */
    public void bind(SwipeRevealLayout layout, final String key) {
        layout.setDragStateChangeListener(null);
        Integer state = states.get(key);
        if (state != null && state == SwipeRevealLayout.STATE_OPEN) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setDragStateChangeListener(new SwipeRevealLayout.DragStateChangeListener() {
            @Override
            public void onDragStateChanged(int newState) {
                states.put(key, newState);
            }
        });
    }

    /** Stores the states in the bundle. */
    public void saveStates(Bundle outState) {
        if (outState == null) {
            return;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Integer> entry : states.entrySet()) {
            bundle.putInt(entry.getKey(), entry.getValue());
        }
        outState.putBundle(BUNDLE_STATES, bundle);
    }

    /** Reads back the states stored by {@link #saveStates(Bundle)}. */
    public void restoreStates(Bundle inState) {
        if (inState == null) {
            return;
        }
        Bundle bundle = inState.getBundle(BUNDLE_STATES);
        if (bundle == null) {
            return;
        }
        states.clear();
        for (String key : bundle.keySet()) {
            states.put(key, bundle.getInt(key));
        }
    }
}
