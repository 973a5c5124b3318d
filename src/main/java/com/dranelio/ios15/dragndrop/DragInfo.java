package com.dranelio.ios15.dragndrop;

/**
 * How a drag was started, handed to the drag listeners.
 */
public class DragInfo {
}
