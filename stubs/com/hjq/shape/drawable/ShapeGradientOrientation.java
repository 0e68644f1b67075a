// Stand-in for ShapeGradientOrientation (com.hjq.shape), written from this project's calls.
package com.hjq.shape.drawable;

/** Direction in which a gradient fill runs from its start colour to its end colour. */
public enum ShapeGradientOrientation {
    TOP_TO_BOTTOM,
    START_TO_END
}
