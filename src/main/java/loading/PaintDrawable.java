/*
 * Base drawable that owns an anti-aliased, filled paint, grey by default, and routes color, alpha
 * and color-filter changes to it for subclasses to draw with.
 */
package loading;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class PaintDrawable extends Drawable{
    protected Paint paint;
    protected PaintDrawable(){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xffaaaaaa);
    }

    public void setColor(int color){
        paint.setColor(color);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, because the paint's alpha and color can change.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // A subclass that sets alpha while drawing, as the spinner does for each spoke, overrides
        // this value.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
