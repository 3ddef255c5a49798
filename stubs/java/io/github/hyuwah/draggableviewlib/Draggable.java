// Stand-in for the draggable-view library (not served): the sides a dragged view may stick to.
package io.github.hyuwah.draggableviewlib;

public class Draggable {

    public enum STICKY {
        NONE, AXIS_X
    }
}
