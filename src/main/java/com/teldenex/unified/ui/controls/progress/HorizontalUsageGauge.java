/*
 * Draws only a text label whose horizontal position follows a percentage across the view's width;
 * no bar is painted. loadAttributes reads the same styleable as HorizontalGauge and sets up two
 * text paints. onSizeChanged sets the full bounds and the baseline, and onDraw positions the label
 * beside or before the computed fill end. The setters store new values and request a redraw.
 */
package com.teldenex.unified.ui.controls.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.teldenex.unified.R;
import com.teldenex.unified.utils.StringUtils;

public class HorizontalUsageGauge extends View
{
	String												text			= "";
	/**
	 * Stored on a 0–100 scale; onDraw divides by 100.
	 */
	float													percentage	= 40F;
	
	Paint													textPaint		= new Paint();
	Paint													measurePaint	= new Paint();
	
	Rect													fillBounds	= new Rect();
	
	Rect													textBounds	= new Rect();
	
	int													textColor;
	int													textSize			= 40;
	int													textWidth		= 0;
	
	/**
	 * Never assigned in this class, so it stays 0 and the bounds are just the padded area.
	 */
	int													strokeWidth;
	
	public HorizontalUsageGauge(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}
	
	public HorizontalUsageGauge(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		loadAttributes(context, attrs);
	}
	
	public HorizontalUsageGauge(Context context)
	{
		super(context);
		
		// Only this constructor sets the paint colours through initPaints; the attribute
		// constructors colour textPaint from the attributes and leave measurePaint's colour as
		// constructed.
		initPaints();
	}
	
	private void initPaints()
	{
		measurePaint.setColor(Color.BLACK);
		measurePaint.setAntiAlias(true);
		
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
	}
	
	private void loadAttributes(Context context, AttributeSet attrs)
	{
		String typefaceUrl;
		// Load attributes (indices into the HorizontalGauge styleable)
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HorizontalGauge, 0, 0);
		
		try
		{
			// The colour applies to textPaint, which draws the label when it sits over the fill.
			textColor = a.getColor(6, Color.BLACK);
			textSize = a.getDimensionPixelSize(10, textSize);
			text = a.getString(8);

			percentage = a.getFloat(4, percentage);
			
			typefaceUrl = a.getString(7);
			
			if (text == null)
			{
				text = "";
			}
		}
		finally
		{
			a.recycle();
		}
		
		measurePaint.setStyle(Paint.Style.FILL);
		measurePaint.setTextSize(textSize);
		measurePaint.setAntiAlias(true);
		
		textPaint.setColor(textColor);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);

		if (typefaceUrl != null && typefaceUrl.length() > 0)
		{
			Typeface face = Typeface.createFromAsset(context.getAssets(), typefaceUrl);
			textPaint.setTypeface(face);
			measurePaint.setTypeface(face);
		}
		
		// measurePaint shares textPaint's size and typeface, so this width matches what either
		// paint draws.
		textWidth = (int) measurePaint.measureText(text);
	}
	
	@Override
	protected int getSuggestedMinimumHeight()
	{
		int ret = super.getSuggestedMinimumHeight();
		
		if (ret <= 0)
		{
			// Minimum height and width both fall back to textSize, 40 px by default.
			ret = textSize;
		}
		
		return ret;
	}
	
	@Override
	protected int getSuggestedMinimumWidth()
	{
		int ret = super.getSuggestedMinimumWidth();
		
		if (ret <= 0)
		{
			ret = textSize;
		}
		
		return ret;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Scales the absolute right coordinate, not the width from the left edge. For example, a
		// 400 px view with no padding at 40% gives 160.
		int fillRight = (int) (fillBounds.right * (percentage / 100));
		fillBounds.right = fillRight;
		RectF fill = new RectF(fillBounds);

		int tmpLeft = fillBounds.left, tmpRight;
		// Sets fillBounds back to the full right edge and the saved left, so the next onDraw
		// scales from the full width again.
		fillBounds.left = fillBounds.right;
		fillBounds.right = getWidth() - getPaddingRight() - strokeWidth;
		tmpRight = fillBounds.right;

		fillBounds.left = tmpLeft;

		if (!StringUtils.isNullOrEmpty(text))
		{
			// If the space right of the fill end exceeds textWidth, the label starts at the fill
			// end in measurePaint. With 240 px free and an 80 px label, it starts at 160.
			if ((tmpRight - fillRight) > (textWidth))
			{
				textBounds.left = fillRight;
				canvas.drawText(text, fillRight, textBounds.top, measurePaint);
			}
			else
			{
				// Otherwise the label ends exactly at the fill end and is drawn with textPaint.
				textBounds.left = fillRight - textWidth;
				canvas.drawText(text, textBounds.left, textBounds.top, textPaint);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int w = getPaddingLeft() + getPaddingRight() + this.getSuggestedMinimumWidth();
		int h = getPaddingBottom() + getPaddingTop() + this.getSuggestedMinimumHeight();
		
		this.setMeasuredDimension(resolveSizeAndState(w, widthMeasureSpec, 1), resolveSizeAndState(h, heightMeasureSpec, 0));
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		int tp = getPaddingTop();
		int bp = getPaddingBottom();
		int lp = getPaddingLeft();
		int rp = getPaddingRight();
		
		fillBounds.left = getPaddingLeft() + strokeWidth;
		fillBounds.top = getPaddingTop() + strokeWidth;
		fillBounds.right = getWidth() - getPaddingRight() - strokeWidth;
		fillBounds.bottom = getHeight() - getPaddingBottom() - strokeWidth;
		
		// The measured height sets the baseline below; top is then reused as the drawText y
		// coordinate, centring the label vertically.
		measurePaint.getTextBounds(text, 0, text.length(), textBounds);
		
		textBounds.left = getPaddingLeft() + strokeWidth;
		
		if (isInEditMode())
		{
			textBounds.top = fillBounds.centerY() + textBounds.bottom + strokeWidth;
		}
		else
		{
			textBounds.top = fillBounds.centerY() + textBounds.height() / 2 + strokeWidth;
		}
	}
	
	public void setPercentage(float value)
	{
		// No range check is made here, so any value is stored and scaled as given.
		percentage = value;
		invalidate();
	}
	
	public void setText(String str)
	{
		// Null or empty input is ignored, so the previous label and its cached width stay in place
		// and no redraw is requested.
		if(str != null && !StringUtils.isNullOrEmpty(str))
		{
			text = str;
			this.textWidth = (int) measurePaint.measureText(str);
			invalidate();
		}
	}
}
