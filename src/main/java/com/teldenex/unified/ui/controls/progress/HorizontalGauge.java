/*
 * Draws a horizontal gauge as three coloured segments: a rounded track scaled to trackPercentage,
 * a rounded fill scaled to fillPercentage, and a plain empty rectangle from the track's end to the
 * right edge. The text sits beside the fill's end. loadAttributes configures the paints from XML
 * attributes and caches the text width. onSizeChanged computes the full-width bounds and the text
 * baseline, and onDraw scales copies of those bounds on every frame. The setters change the
 * percentages or the text and call invalidate so onDraw runs again.
 */
package com.teldenex.unified.ui.controls.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.teldenex.unified.R;
import com.teldenex.unified.utils.StringUtils;

/**
 * Draws a bar whose track reaches trackPercentage and whose fill reaches fillPercentage of the width,
 * paints the rest in the empty colour, and places the text next to the end of the fill.
 */
public class HorizontalGauge extends View
{
	String										text				= "";
	/**
	 * Both percentages are on a 0–100 scale; onDraw divides them by 100 to get a fraction of the
	 * bar width.
	 */
	float											fillPercentage	= 30F;
	float											trackPercentage	= 30F;

	Paint											emptyPaint		= new Paint();
	Paint											fillPaint		= new Paint();
	Paint											trackPaint		= new Paint();
	Paint											altTextPaint	= new Paint();
	Paint											textPaint		= new Paint();
	
	Rect											fillBounds		= new Rect();
	Rect											trackBounds		= new Rect();
	Rect											textBounds		= new Rect();

	int											emptyColor;
	int											fillColor;
	int											trackColor;
	int											textColor;
	int											altTextColor;
	/**
	 * textSize, barPadding and textWidth are in pixels; barPadding separates the text from the
	 * fill end and also sizes the suggested minimum.
	 */
	int											textSize			= 15;
	int											textWidth		= 0;
	int											barPadding		= 15;

	/**
	 * Inset applied on every side of the bar bounds, derived from the empty paint's stroke width
	 * in onSizeChanged.
	 */
	int											strokeWidth;

	public HorizontalGauge(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	public HorizontalGauge(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		loadAttributes(context, attrs);
	}

	/**
	 * This constructor skips loadAttributes, so the hard-coded colours in initPaints apply and
	 * textWidth stays 0 for the empty default text.
	 */
	public HorizontalGauge(Context context)
	{
		super(context);

		initPaints();
	}

	private void initPaints()
	{
		emptyPaint.setColor(Color.GRAY);
		emptyPaint.setStyle(Paint.Style.FILL);

		fillPaint.setColor(Color.BLUE);
		fillPaint.setStyle(Paint.Style.FILL);

		trackPaint.setColor(Color.RED);
		trackPaint.setStyle(Paint.Style.FILL);

		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);

		altTextPaint.setColor(Color.WHITE);
		altTextPaint.setAntiAlias(true);
	}

	private void loadAttributes(Context context, AttributeSet attrs)
	{
		String typefaceUrl;

		// Load attributes (indices into the HorizontalGauge styleable)
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HorizontalGauge, 0, 0);

		try
		{
			// Each index into the styleable array supplies one field; the second argument is the
			// fallback when the attribute is not set in XML.
			emptyColor = a.getColor(0, Color.GRAY);
			fillColor = a.getColor(2, Color.BLUE);
			trackColor = a.getColor(3, Color.RED);
			textColor = a.getColor(1, Color.BLACK);
			altTextColor = a.getColor(6, Color.WHITE);
			textSize = a.getDimensionPixelSize(10,textSize);
			text = a.getString(8);
			barPadding = a.getDimensionPixelSize(9,barPadding);
			
			fillPercentage = a.getFloat(4, fillPercentage);
			trackPercentage = a.getFloat(5, trackPercentage);

			typefaceUrl = a.getString(7);

			// getString returns null for an absent attribute, and later calls such as measureText
			// and text.length() need a non-null string.
			if (text == null)
			{
				text = "";
			}
		}
		finally
		{
			// The TypedArray must be returned once read; every value has already been copied into
			// fields, so the paints below do not touch it.
			a.recycle();
		}

		emptyPaint.setColor(emptyColor);
		emptyPaint.setStyle(Paint.Style.FILL);
		
		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeCap(Cap.ROUND);
		
		trackPaint.setColor(trackColor);
		trackPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeCap(Cap.ROUND);
		
		textPaint.setColor(textColor);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		
		altTextPaint.setColor(altTextColor);
		altTextPaint.setStyle(Paint.Style.FILL);
		altTextPaint.setTextSize(textSize);
		altTextPaint.setAntiAlias(true);
		
		// An empty or absent asset path keeps the default typeface; both text paints get the same
		// face so measurement matches drawing.
		if (typefaceUrl != null && typefaceUrl.length() > 0)
		{
			Typeface face = Typeface.createFromAsset(context.getAssets(), typefaceUrl);
			altTextPaint.setTypeface(face);
			textPaint.setTypeface(face);
		}
		
		// Cached here and in setText so onDraw can decide text placement without measuring on
		// every frame.
		textWidth = (int)textPaint.measureText(text);
	}

	@Override
	protected int getSuggestedMinimumHeight()
	{
		int ret = super.getSuggestedMinimumHeight();

		if (ret <= 0)
		{
			// With the defaults (textSize 15, barPadding 15) and no minimum set by the base View,
			// this gives 15 + 30 = 45 pixels.
			ret = textSize + (barPadding * 2);
		}

		return ret;
	}

	@Override
	protected int getSuggestedMinimumWidth()
	{
		int ret = super.getSuggestedMinimumWidth();

		if (ret <= 0)
		{
			// Four paddings instead of two, e.g. 15 + 60 = 75 pixels with the defaults.
			ret = textSize + (barPadding * 4);
		}

		return ret;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Scales the width from the left edge; trackBounds.right holds the full bar end here
		// because the end of the previous onDraw restores it.
		trackBounds.right = trackBounds.left + (int) ((trackBounds.right - trackBounds.left) * (trackPercentage / 100));
		canvas.drawRoundRect(new RectF(trackBounds), 16, 16, trackPaint);
		
		// Start from the full bar width so repeated draws don't shrink the fill
		fillBounds.right = getWidth() - getPaddingRight() - strokeWidth;
		// This scales the width measured from the left edge. For example, with no padding, 300 at 30% gives 90.
		fillBounds.right = fillBounds.left + (int) ((fillBounds.right - fillBounds.left) * (fillPercentage / 100));
		canvas.drawRoundRect(new RectF(fillBounds), 16, 16, fillPaint);
		
		// The empty segment reuses trackBounds, so its original left is saved and restored
		// afterwards.
		int tmpLeft = trackBounds.left,tmpRight;
		// The empty area runs from where the scaled track ended to the full right edge of the bar.
		trackBounds.left = trackBounds.right;
		trackBounds.right = getWidth() - getPaddingRight() - strokeWidth;
		tmpRight = trackBounds.right;
		
		canvas.drawRect(trackBounds, emptyPaint);
		
		// After this line trackBounds again spans the full width, so the next onDraw scales from
		// the full width rather than from a shrunken track.
		trackBounds.left = tmpLeft;
		if(!StringUtils.isNullOrEmpty(text))
		{
			// The text goes outside the fill only if the empty space fits the text plus padding on
			// both sides. For example, with a 300 px bar, a fill ending at 90 and text 40 px wide,
			// 210 > 70, so the text starts at 105 in textPaint.
			if((tmpRight - fillBounds.right) > (textWidth + (barPadding * 2)))
			{
				textBounds.left = fillBounds.right + barPadding;
				canvas.drawText(text, textBounds.left, textBounds.top, textPaint);
			}
			else
			{
				// Otherwise the text ends barPadding short of the fill's end, drawn over the fill
				// in the alternate colour.
				textBounds.left = fillBounds.right - textWidth - barPadding;
				canvas.drawText(text, textBounds.left, textBounds.top, altTextPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int w = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
		int h = getPaddingBottom() + getPaddingTop() + getSuggestedMinimumHeight();

		this.setMeasuredDimension(resolveSizeAndState(w, widthMeasureSpec, 1), resolveSizeAndState(h, heightMeasureSpec, 0));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// Stroke widths under 2 are truncated as they are, and larger ones are halved, e.g. 6
		// gives 3 and 1.5 gives 1.
		strokeWidth = (emptyPaint.getStrokeWidth() < 2) ? (int) emptyPaint.getStrokeWidth() : (int) emptyPaint.getStrokeWidth() / 2;

		int tp = getPaddingTop();
		int bp = getPaddingBottom();
		int lp = getPaddingLeft();
		int rp = getPaddingRight();

		fillBounds.left = getPaddingLeft() + strokeWidth;
		fillBounds.top = getPaddingTop() + strokeWidth;
		fillBounds.right = getWidth() - getPaddingRight() - strokeWidth;
		fillBounds.bottom = getHeight() - getPaddingBottom() - strokeWidth;

		// getTextBounds fills the rect relative to the baseline, so top is negative and bottom is
		// the descent; the text height is read before left and top are overwritten.
		textPaint.getTextBounds(text, 0, text.length(), textBounds);

		textBounds.left = getPaddingLeft() + strokeWidth;

		if (isInEditMode())
		{
			textBounds.top = fillBounds.centerY() + textBounds.bottom + strokeWidth;
		}
		else
		{
			// textBounds.top is used as the drawText baseline; adding half the text height places
			// the text vertically centred on the bar.
			textBounds.top = fillBounds.centerY() + textBounds.height() / 2 + strokeWidth;
		}
		
		
		// The track starts with the same full padded bounds as the fill; onDraw scales it per
		// frame.
		trackBounds.left = getPaddingLeft() + strokeWidth;
		trackBounds.top = getPaddingTop() + strokeWidth;
		trackBounds.right = getWidth() - getPaddingRight() - strokeWidth;
		trackBounds.bottom = getHeight() - getPaddingBottom() - strokeWidth;

		textPaint.getTextBounds(text, 0, text.length(), textBounds);

		textBounds.left = getPaddingLeft() + strokeWidth;

		if (isInEditMode())
		{
			textBounds.top = trackBounds.centerY() + textBounds.bottom + strokeWidth;
		}
		else
		{
			textBounds.top = trackBounds.centerY() + textBounds.height() / 2 + strokeWidth;
		}
	}

	public void setFillPercentage(float value)
	{
		// Values outside 0–100 are rejected before storing, so onDraw never scales beyond the full
		// bar width or below zero.
		if(value < 0 || value > 100)
		{
			throw new IllegalArgumentException("value is a percentage and should be between 0 and 100 found -> " + value);
		}
		fillPercentage = value;
		invalidate();
	}

	public void setTrackPercentage(float value)
	{
		if(value < 0 || value > 100)
		{
			throw new IllegalArgumentException("value is a percentage and should be between 0 and 100 found -> " + value);
		}
		trackPercentage = value;
		invalidate();
	}

	public void setText(String text)
	{
		this.text = (text == null) ? "" : text;
		// Null is stored as the empty string, which onDraw skips when drawing.
		this.textWidth = (int)textPaint.measureText(this.text);
		invalidate();
	}
}
