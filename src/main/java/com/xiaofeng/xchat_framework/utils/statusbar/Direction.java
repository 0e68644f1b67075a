/*
 * Names four directions, each running from one edge across to the opposite edge.
 */
package com.xiaofeng.xchat_framework.utils.statusbar;

public enum Direction {
    LEFT_TO_RIGHT,
    TOP_TO_BOTTOM,
    RIGHT_TO_LEFT,
    BOTTOM_TO_TOP,
}
