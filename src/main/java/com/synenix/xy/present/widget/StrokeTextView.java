/*
 * Draws outlined text by running TextView's own drawing twice per frame with different paint
 * settings. The first pass uses the orange stroke colour, a 1-pixel fill-and-stroke and fake bold.
 * The second pass uses the yellow fill colour, no stroke width and no bold, and is painted on top.
 * The colour for each pass is written both into TextView's current-colour field and into the
 * paint, so TextView's own drawing uses the colour chosen for that pass.
 */
package com.synenix.xy.present.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Field;

/**
 *《描述》 描边的TextView
 */

public class StrokeTextView extends AppCompatTextView {
	private int strokeColor;// 描边颜色
	private int fillColor;// 填充颜色
	/**
	 * This is the TextView's own paint from getPaint, so changes made here take effect inside
	 * super.onDraw.
	 */
	private TextPaint paint;// 画笔

	public StrokeTextView(Context context) {
		this(context, null);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 获取画笔
		paint = getPaint();
		// 设置描边的颜色
		strokeColor = Color.parseColor("#ff8e0d");
		// 设置填充的颜色
		fillColor = Color.parseColor("#fffd31");
	}

	/**
	 * 设置文字的颜色
	 */
	private void setTextColorUseReflection(int color) {
		Field textColorField;
		try {
			// If the field cannot be found or set, the stack trace is printed and only the paint
			// colour below is changed.
			textColorField = TextView.class.getDeclaredField("mCurTextColor");
			textColorField.setAccessible(true);
			textColorField.set(this, color);
			textColorField.setAccessible(false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		paint.setColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 设置画笔颜色
		setTextColorUseReflection(strokeColor);
		// 设置描边圆滑
		paint.setAntiAlias(true);
		// 描边
		paint.setStrokeWidth(1);
		// 风格设置为描边
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// 粗体
		paint.setFakeBoldText(true);
		// 阴影
		paint.setShadowLayer(1, 0, 0, 0);
		// The first pass is wider and bold, so its edges stick out past the glyphs the second pass
		// draws.
		super.onDraw(canvas);

		// 设置画笔颜色
		setTextColorUseReflection(fillColor);
		// 设置描边圆滑
		paint.setAntiAlias(true);
		// 描边
		paint.setStrokeWidth(0);
		// 风格设置为描边
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// 非粗体
		paint.setFakeBoldText(false);
		// 阴影
		paint.setShadowLayer(0, 0, 0, 0);
		// The fill pass covers the inner part of the first pass, leaving only its orange rim
		// visible as the outline.
		super.onDraw(canvas);
	}

}
