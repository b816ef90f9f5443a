package com.melbetia.corporate.internal.base_classes;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps a map in a layout to learn when the user moved it: when a touch that moved ends, the host
 * activity is told, if it implements UpdateMapAfterUserInterection. Touches still reach the map.
 */
public class TouchableWrapper extends FrameLayout {

    public interface UpdateMapAfterUserInterection {
        void onUpdateMapAfterUserInterection();
    }

    private boolean moved = false;

    public TouchableWrapper(Context context) {
        super(context);
    }

    public TouchableWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    moved = false;
                    UpdateMapAfterUserInterection host = findHost(getContext());
                    if (host != null)
                        host.onUpdateMapAfterUserInterection();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The view's context may wrap the activity (for example in a theme wrapper).
     */
    private static UpdateMapAfterUserInterection findHost(Context context) {
        while (context != null) {
            if (context instanceof UpdateMapAfterUserInterection)
                return (UpdateMapAfterUserInterection) context;
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }
}
