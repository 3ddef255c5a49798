// Stand-in for the draggable-view library (not served): a touch listener that moves the view with
// the finger inside its parent, reports each position, and on release moves it to the nearer edge
// of the sticky axis.
package io.github.hyuwah.draggableviewlib;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class DraggableUtils {

    @SuppressLint("ClickableViewAccessibility")
    public static void makeDraggable(View view, Draggable.STICKY sticky, boolean animated, DraggableListener listener) {
        float[] grab = new float[2];
        view.setOnTouchListener((v, event) -> {
            View parent = (View) v.getParent();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    grab[0] = v.getX() - event.getRawX();
                    grab[1] = v.getY() - event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    v.setX(Math.max(0, Math.min(parent.getWidth() - v.getWidth(), event.getRawX() + grab[0])));
                    v.setY(Math.max(0, Math.min(parent.getHeight() - v.getHeight(), event.getRawY() + grab[1])));
                    break;
                case MotionEvent.ACTION_UP:
                    float x = v.getX();
                    if (sticky == Draggable.STICKY.AXIS_X) {
                        x = x + v.getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - v.getWidth();
                    }
                    if (animated) {
                        v.animate().x(x).setDuration(150).withEndAction(() -> listener.onPositionChanged(v)).start();
                        return true;
                    }
                    v.setX(x);
                    break;
                default:
                    return false;
            }
            listener.onPositionChanged(v);
            return true;
        });
    }
}
