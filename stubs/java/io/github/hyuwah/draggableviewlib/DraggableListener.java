// Stand-in for the draggable-view library (not served): told where a dragged view now stands.
package io.github.hyuwah.draggableviewlib;

import android.view.View;

public interface DraggableListener {
    void onPositionChanged(View view);
}
