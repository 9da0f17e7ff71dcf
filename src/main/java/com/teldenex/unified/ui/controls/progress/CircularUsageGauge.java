/*
 * Draws a square gauge of three concentric stroked rings (outer circle, main progress arc, inner
 * circle) around a filled disc, with a title above and a title and wrapped subtitle in the middle.
 * Each ring can show up to three coloured segments. Styling comes from XML attributes in the
 * constructor and from setters, and nearly every setter calls the overridden invalidate, which
 * recomputes ring rectangles and text positions in updateLayout and reapplies colours and widths
 * in updatePaints before onDraw runs. Progress values are sweep angles in degrees. When animated
 * is set, the progress setters start background threads that step a field upward and post to
 * progressHandler, which redraws on the thread that created the view.
 */
package com.teldenex.unified.ui.controls.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.teldenex.unified.R;

import java.util.ArrayList;

public class CircularUsageGauge extends View {
    /**
     * The last size reported to onSizeChanged; updateLayout uses the smaller of the two as the
     * side of the gauge square, and both stay 0 until the first size change, which gives an empty
     * square.
     */
    private int height;
    private int width;

    private String topTitle;
    private String innerTitle;
    private String innerSubtitle;

    /**
     * Text sizes in pixels. updatePaints treats 0 as "keep the paint's current size" and copies
     * that size back into the field, while the size setters that check their input reject anything
     * below 1.
     */
    private int titleTextSize;
    private int innerTitleTextSize;
    private int subtitleTextSize;
    /**
     * singleLine makes drawWrappedText draw the subtitle in one drawText call; wordWrap, consulted
     * only when singleLine is false, moves each line break back to the last space that fits.
     */
    private boolean singleLine;
    private boolean wordWrap;

    /**
     * Each MultiColorSupport flag makes onDraw add second and third coloured arcs on its ring; the
     * matching FromTop flag chooses whether those arcs all start at 12 o'clock and overlap, or
     * follow one another around the ring.
     */
    private boolean progressBarMultiColorSupport;
    private boolean progressBarMultiColorFromTop;

    private boolean innerCircleMultiColorSupport;
    private boolean innerCircleMultiColorFromTop;

    private boolean outerCircleMultiColorSupport;
    private boolean outerCircleMultiColorFromTop;

    private int topTitleColor;
    private int innerTitleColor;
    private int subTitleColor;

    private int progressArcBackgroundColor;
    private int progressArcColor;
    private int progressArcSecondColor;
    private int progressArcThirdColor;

    private int outerCircleBackgroundColor;
    private int outerCircleColor;
    private int outerCircleSecondColor;
    private int outerCircleThirdColor;

    private int innerCircleBackgroundColor;
    private int innerCircleColor;
    private int innerCircleSecondColor;
    private int innerCircleThirdColor;
    private int innerCircleFillingColor;

    /**
     * Ring stroke widths and the gaps between rings, in pixels. updateLayout turns them into the
     * insets of the three rectangles, counting only half of each stroke because a stroke is
     * centred on the rectangle's outline.
     */
    private int progressArcWidth;
    private int outerCircleWidth;
    private int outerCircleDistance;
    private int innerCircleWidth;
    private int innerCircleDistance;

    /**
     * progressBarSpeed is the number of degrees added per step, both in the stepping threads and
     * in progressHandler's spin loop; delayInMillis is the pause between spin-loop steps only,
     * since the stepping threads always sleep 15 ms.
     */
    private int progressBarSpeed;
    private int delayInMillis;

    /**
     * Recomputed by updateLayout as padding plus half the unused space on each axis, so the square
     * gauge sits centred in a view that is not square.
     */
    private int topOffset;
    private int bottomOffset;
    private int leftOffset;
    private int rightOffset;

    /**
     * Text origins passed to drawText: X is the left edge and Y the baseline. updateLayout
     * recomputes all of them from the ring rectangles and the measured text bounds.
     */
    private int topTitleX;
    private int topTitleY;

    private int innerTitleX;
    private int innerTitleY;

    private int subtitleX;
    private int subtitleY;

    private Paint topTitlePaint;
    private Paint innerTitlePaint;
    private Paint subtitlePaint;

    private Paint outerCircleBackgroundPaint;
    private Paint outerCirclePaint;
    private Paint outerCircleSecondPaint;
    private Paint outerCircleThirdPaint;

    private Paint innerCircleBackgroundPaint;
    private Paint innerCirclePaint;
    private Paint innerCircleSecondPaint;
    private Paint innerCircleThirdPaint;

    private Paint progressArcBackgroundPaint;
    private Paint progressArcPaint;
    private Paint progressArcSecondPaint;
    private Paint progressArcThirdPaint;

    private Paint innerCircleFillingPaint;

    /**
     * The rectangles the three rings are stroked in. updateLayout replaces them with new objects
     * on every call, and onDraw also uses innerCircleRect for the filled disc and for centring the
     * subtitle lines.
     */
    private RectF progressArcRect;
    private RectF innerCircleRect;
    private RectF outerCircleRect;

    /**
     * Bounds of each string as measured by getTextBounds, relative to the text's own baseline
     * origin, so a bounds centre is an offset from the drawing origin rather than a screen
     * position.
     */
    private Rect topTitleBounds;
    private Rect innerTitleBounds;
    private Rect subtitleBounds;

    /**
     * Visibility codes. onDraw draws an element only when its code equals View.VISIBLE (0), while
     * updateLayout frees the element's space only when its code is 2, so 1 hides an element but
     * keeps its space.
     */
    private int topTitleVisibility;
    private int innerTitleVisibility;
    private int subtitleVisibility;
    private int progressArcVisibility;
    private int outerCircleVisibility;
    private int innerCircleVisibility;


    /**
     * Sweep angles in degrees for each ring's first, second and third segment, measured clockwise
     * from 12 o'clock. The animation threads write them while onDraw reads them on the view's
     * thread.
     */
    private int progressAngle;
    private int secondProgressAngle;
    private int thirdProgressAngle;
    private int outerCircleProgress;
    private int outerCircleSecondProgress;
    private int outerCircleThirdProgress;
    private int innerCircleProgress;
    private int innerCircleSecondProgress;
    private int innerCircleThirdProgress;

    /**
     * animating drives progressHandler's repeating spin loop and is cleared by setProgress,
     * setSecondColorProgress and setThirdColorProgress. colorsSwapped records which way
     * swapProgressColors last left the arc colours. animated makes every progress setter step its
     * value in a thread instead of assigning it at once.
     */
    private boolean animating;
    private boolean colorsSwapped;
    private boolean animated;
    /**
     * Holds the thread started by the latest animated setProgress call. Each such thread compares
     * this field with itself under the view's lock before every step and quits once a newer call
     * has replaced it.
     */
    private volatile Thread progressWorker;

    public CircularUsageGauge(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Defaults used for any attribute the XML leaves out; the typed-array reads below pass the
        // current field value as their fallback.
        height = 0;
        width = 0;

        topTitle = "";
        innerTitle = "";
        innerSubtitle = "";

        titleTextSize=50;
        innerTitleTextSize=50;
        subtitleTextSize=50;

        singleLine=false;
        wordWrap=false;

        progressBarMultiColorSupport=false;
        progressBarMultiColorFromTop=false;

        innerCircleMultiColorSupport=false;
        innerCircleMultiColorFromTop=false;

        outerCircleMultiColorSupport=false;
        outerCircleMultiColorFromTop=false;

        topTitleColor=0xAA000000;
        innerTitleColor=0xAA0000AA;
        subTitleColor=0xAAFF00DD;

        progressArcBackgroundColor=0xAAFFFFFF;
       progressArcColor=0xFF0000FF;
        progressArcSecondColor=0xAAFFFFAA;
        progressArcThirdColor=0xAAFFAAAA;

        outerCircleBackgroundColor=0xFFFFFFFF;
        outerCircleColor=0xFFFF0000;
        outerCircleSecondColor=0xFFFF00EE;
        outerCircleThirdColor=0xFF7700EE;

        innerCircleBackgroundColor=0xFFFFFFFF;
        innerCircleColor=0xAA00FFFF;
        innerCircleSecondColor=0xAA00FFAA;
        innerCircleThirdColor=0xAA00AAFF;
        innerCircleFillingColor=0xAAFFFFFF;

        progressArcWidth=20;
        outerCircleWidth=5;
        outerCircleDistance=5;
        innerCircleWidth=5;
        innerCircleDistance=5;

        progressBarSpeed=2;
        delayInMillis=0;

        topOffset=5;
        bottomOffset=5;
        leftOffset=5;
        rightOffset=5;

        topTitleX=5;
        topTitleY=5;

        innerTitleX=15;
        innerTitleY=5;

        subtitleX=5;
        subtitleY=5;

        // Paints are created once here and afterwards only reconfigured, by updatePaints on every
        // invalidate and by swapProgressColors.
        topTitlePaint=new Paint();
        innerTitlePaint=new Paint();
        subtitlePaint=new Paint();

        outerCircleBackgroundPaint=new Paint();
        outerCirclePaint=new Paint();
        outerCircleSecondPaint=new Paint();
        outerCircleThirdPaint=new Paint();

        innerCircleBackgroundPaint=new Paint();
        innerCirclePaint=new Paint();
        innerCircleSecondPaint=new Paint();
        innerCircleThirdPaint=new Paint();

        progressArcBackgroundPaint=new Paint();
        progressArcPaint=new Paint();
        progressArcSecondPaint=new Paint();
        progressArcThirdPaint=new Paint();

        innerCircleFillingPaint=new Paint();

        progressArcRect=new RectF();
        innerCircleRect=new RectF();
        outerCircleRect=new RectF();

        topTitleBounds=new Rect();
        innerTitleBounds=new Rect();
        subtitleBounds=new Rect();

        topTitleVisibility=0;
        innerTitleVisibility=0;
        subtitleVisibility=0;
        progressArcVisibility=0;
        outerCircleVisibility=0;
        innerCircleVisibility=0;


        progressAngle=0;
        secondProgressAngle=0;
        thirdProgressAngle=0;
        outerCircleProgress=0;
        outerCircleSecondProgress=0;
        outerCircleThirdProgress=0;
        innerCircleProgress=0;
        innerCircleSecondProgress=0;
        innerCircleThirdProgress=0;

        animating=false;
        colorsSwapped=false;
        animated=false;

        // On each message it first calls invalidate, which runs updatePaints and restores the
        // normal arc colours, and then swaps them. The swapped colours are what the redraw
        // scheduled by invalidate later uses, until the next invalidate resets them.
        Handler swapHandler=new Handler(){

            @Override
            public void handleMessage(Message msg) {
                invalidate();
                swapProgressColors();
            }
        };

        // Attributes are read by their position in the styleable array, so every index below must
        // match the order in which the CircularUsageGauge attributes are declared. The finally
        // block recycles the array even if a read throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularUsageGauge);

        // attribute indices within R.styleable.CircularUsageGauge
        try{
            // getString gives null for an attribute that is absent, so the three strings are reset
            // to empty below; updateLayout's getTextBounds calls and the drawText calls in onDraw
            // need them non-null.
            topTitle= typedArray.getString(41);
            innerTitle= typedArray.getString(17);
            innerSubtitle= typedArray.getString(12);

            topTitleColor= typedArray.getColor(42, topTitleColor);
            innerTitleColor= typedArray.getColor(18, innerTitleColor);
            subTitleColor= typedArray.getColor(13, subTitleColor);
            innerCircleFillingColor= typedArray.getColor(6, innerCircleFillingColor);

            if(topTitle==null)
                topTitle="";
            if(innerTitle==null)
                innerTitle="";
            if(innerSubtitle==null)
                innerSubtitle="";

            // Read once here; it decides at every later progress call whether the value is
            // animated or applied at once.
            animated=typedArray.getBoolean(0, animated);

            progressArcBackgroundColor=typedArray.getColor(31, progressArcBackgroundColor);
            progressArcColor=typedArray.getColor(32, progressArcColor);
            progressBarMultiColorSupport=typedArray.getBoolean(33, progressBarMultiColorSupport);
            progressBarMultiColorFromTop = typedArray.getBoolean(38, progressBarMultiColorFromTop);
            progressArcSecondColor=typedArray.getColor(34, progressArcSecondColor);
            progressArcThirdColor=typedArray.getColor(35, progressArcThirdColor);
            // getDimension returns float pixels, and the int casts truncate them, so a width of
            // 20.7 pixels becomes 20.
            progressArcWidth=(int)typedArray.getDimension(37, progressArcWidth);

            outerCircleBackgroundColor=typedArray.getColor(23, outerCircleBackgroundColor);
            outerCircleColor=typedArray.getColor(24, outerCircleColor);
            outerCircleMultiColorSupport=typedArray.getBoolean(26, outerCircleMultiColorSupport);
            outerCircleMultiColorFromTop = typedArray.getBoolean(38, outerCircleMultiColorFromTop);
            outerCircleSecondColor=typedArray.getColor(27, outerCircleSecondColor);
            outerCircleThirdColor=typedArray.getColor(28, outerCircleThirdColor);
            outerCircleWidth=(int)typedArray.getDimension(30, outerCircleWidth);
            outerCircleDistance=(int)typedArray.getDimension(25, outerCircleDistance);

            innerCircleBackgroundColor=typedArray.getColor(3, innerCircleBackgroundColor);
            innerCircleColor=typedArray.getColor(4, innerCircleColor);
            innerCircleMultiColorSupport=typedArray.getBoolean(7, innerCircleMultiColorSupport);
            innerCircleMultiColorFromTop = typedArray.getBoolean(2, innerCircleMultiColorFromTop);
            innerCircleSecondColor=typedArray.getColor(8, innerCircleSecondColor);
            innerCircleThirdColor=typedArray.getColor(9, innerCircleThirdColor);
            innerCircleWidth=(int)typedArray.getDimension(11, innerCircleWidth);
            innerCircleDistance=(int)typedArray.getDimension(5, innerCircleDistance);

            progressBarSpeed=typedArray.getInt(39, progressBarSpeed);
            delayInMillis=typedArray.getInt(1, delayInMillis);

            singleLine= typedArray.getBoolean(14, singleLine);
            wordWrap= typedArray.getBoolean(16, wordWrap);

            titleTextSize=(int)typedArray.getDimension(40, titleTextSize);
            innerTitleTextSize=(int)typedArray.getDimension(19, innerTitleTextSize);
            subtitleTextSize=(int)typedArray.getDimension(15, subtitleTextSize);

            // Visibility attributes default to 0, which is View.VISIBLE, and are stored as read,
            // without the range check the visibility setters apply.
            topTitleVisibility= typedArray.getInt(43, 0);
            innerTitleVisibility= typedArray.getInt(21, 0);
            subtitleVisibility= typedArray.getInt(20, 0);
            progressArcVisibility=typedArray.getInt(36, 0);
            outerCircleVisibility=typedArray.getInt(29, 0);
            innerCircleVisibility=typedArray.getInt(10, 0);
            

        }finally {
            typedArray.recycle();
        }

        // Paints must be configured before the first layout, because updateLayout measures the
        // texts with these paints.
        updatePaints();
    }

    public int getDelayInMillis() {
        return delayInMillis;
    }

    public int getInnerCircleBackgroundColor() {
        return innerCircleBackgroundColor;
    }

    public int getInnerCircleColor() {
        return innerCircleColor;
    }

    public int getInnerCircleDistance() {
        return innerCircleDistance;
    }

    public int getInnerCircleFillingColor() {
        return innerCircleFillingColor;
    }

    public int getInnerCircleSecondColor() {
        return innerCircleSecondColor;
    }

    public int getInnerCircleThirdColor() {
        return innerCircleThirdColor;
    }

    public int getInnerCircleVisibility() {
        return innerCircleVisibility;
    }

    public int getInnerCircleWidth() {
        return innerCircleWidth;
    }

    public String getInnerSubtitle() {
        return innerSubtitle;
    }

    /**
     * Returns the same field as getSubtitleTextSize.
     */
    public int getInnerSubtitleTextSize() {
        return subtitleTextSize;
    }

    public String getInnerTitle() {
        return innerTitle;
    }

    public int getInnerTitleColor() {
        return innerTitleColor;
    }

    public int getInnerTitleTextSize() {
        return innerTitleTextSize;
    }

    public int getInnerTitleVisibility() {
        return innerTitleVisibility;
    }

    public int getOuterCircleBackgroundColor() {
        return outerCircleBackgroundColor;
    }

    public int getOuterCircleColor() {
        return outerCircleColor;
    }

    public int getOuterCircleDistance() {
        return outerCircleDistance;
    }

    public int getOuterCircleSecondColor() {
        return outerCircleSecondColor;
    }

    public int getOuterCircleThirdColor() {
        return outerCircleThirdColor;
    }

    public int getOuterCircleVisibility() {
        return outerCircleVisibility;
    }

    public int getOuterCircleWidth() {
        return outerCircleWidth;
    }

    public int getProgressArcBackgroundColor() {
        return progressArcBackgroundColor;
    }

    public int getProgressArcColor() {
        return progressArcColor;
    }

    public int getProgressArcSecondColor() {
        return progressArcSecondColor;
    }

    public int getProgressArcThirdColor() {
        return progressArcThirdColor;
    }

    public int getProgressArcVisibility() {
        return progressArcVisibility;
    }

    public int getProgressArcWidth() {
        return progressArcWidth;
    }

    public int getProgressBarSpeed() {
        return progressBarSpeed;
    }

    public int getSubTitleColor() {
        return subTitleColor;
    }

    public int getSubtitleTextSize() {
        return subtitleTextSize;
    }

    public int getSubtitleVisibility() {
        return subtitleVisibility;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public int getTopTitleColor() {
        return topTitleColor;
    }

    public int getTopTitleVisibility() {
        return topTitleVisibility;
    }

    /**
     * Every redraw request first recalculates geometry and paints from the current fields, which
     * is why the setters only store a value and call invalidate. Setters that skip the call take
     * effect at the next invalidate from any source.
     */
    @Override
    public void invalidate() {
        updateLayout();
        updatePaints();
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order sets the layering: the filled disc goes first, then the texts, then the
        // outer ring, the progress arc and the inner ring, so each later layer paints over earlier
        // ones where they overlap.
        super.onDraw(canvas);
        //Draw inner circle filling
        canvas.drawCircle(innerCircleRect.centerX(), innerCircleRect.centerY(), innerCircleRect.height()/2.0F, innerCircleFillingPaint);

        //Draw top title
        if(topTitleVisibility==View.VISIBLE)
            canvas.drawText(topTitle, topTitleX, topTitleY, topTitlePaint);

        //Draw inner title
        if(innerTitleVisibility==View.VISIBLE)
            canvas.drawText(innerTitle, innerTitleX, innerTitleY, innerTitlePaint);

        //Draw subtitle
        if(subtitleVisibility==View.VISIBLE)
            drawWrappedText(canvas, innerSubtitle, subtitleX, subtitleY, subtitlePaint);

        //Draw outer circle arc
        if(outerCircleVisibility==View.VISIBLE) {
            // A 360-degree sweep draws the whole ring as a background track. The coloured arcs
            // start at -90 degrees, which is 12 o'clock, because Canvas angles run clockwise from
            // 3 o'clock.
            canvas.drawArc(outerCircleRect, 360, 360, false, outerCircleBackgroundPaint);
            canvas.drawArc(outerCircleRect, -90, outerCircleProgress, false, outerCirclePaint);
            // With FromTop the extra arcs start at 12 o'clock like the first and overlap it, the
            // third drawn on top. Otherwise they are chained: progress 90, second 60 and third 30
            // give segments from -90 to 0, 0 to 60 and 60 to 90 degrees.
            if(outerCircleMultiColorSupport) {
                if (outerCircleMultiColorFromTop) {
                    canvas.drawArc(outerCircleRect, -90, outerCircleSecondProgress, false, outerCircleSecondPaint);
                    canvas.drawArc(outerCircleRect, -90, outerCircleThirdProgress, false, outerCircleThirdPaint);
                } else {
                    canvas.drawArc(outerCircleRect, outerCircleProgress - 90, outerCircleSecondProgress, false, outerCircleSecondPaint);
                    canvas.drawArc(outerCircleRect, outerCircleProgress - 90 + outerCircleSecondProgress, outerCircleThirdProgress, false, outerCircleThirdPaint);
                }
            }
        }
        
        // The main arc uses the same track-then-segments layering as the outer ring.
        // swapProgressColors changes only progressArcPaint and progressArcBackgroundPaint, so the
        // second and third segments keep their colours.
        if(progressArcVisibility==View.VISIBLE) {
            //Draw Progress Arc
            canvas.drawArc(progressArcRect, 360, 360, false, progressArcBackgroundPaint);
            canvas.drawArc(progressArcRect, -90, progressAngle, false, progressArcPaint);

            if(progressBarMultiColorSupport) {
                if (progressBarMultiColorFromTop) {
                    canvas.drawArc(progressArcRect, -90, secondProgressAngle, false, progressArcSecondPaint);
                    canvas.drawArc(progressArcRect, -90, thirdProgressAngle, false, progressArcThirdPaint);
                } else {
                    canvas.drawArc(progressArcRect, progressAngle - 90, secondProgressAngle, false, progressArcSecondPaint);
                    canvas.drawArc(progressArcRect, progressAngle - 90 + secondProgressAngle, thirdProgressAngle, false, progressArcThirdPaint);
                }
            }
        }

        // The inner ring is drawn last, over the filled disc, and its extra segments follow the
        // same FromTop rule as the other rings.
        if(innerCircleVisibility==View.VISIBLE) {
            //Draw inner circle arc
            canvas.drawArc(innerCircleRect, 360, 360, false, innerCircleBackgroundPaint);
            canvas.drawArc(innerCircleRect, -90, innerCircleProgress, false, innerCirclePaint);
            if(innerCircleMultiColorSupport) {
                if (innerCircleMultiColorFromTop) {
                    canvas.drawArc(innerCircleRect, -90, innerCircleSecondProgress, false, innerCircleSecondPaint);
                    canvas.drawArc(innerCircleRect, -90, innerCircleThirdProgress, false, innerCircleThirdPaint);
                } else {
                    canvas.drawArc(innerCircleRect, innerCircleProgress - 90, innerCircleSecondProgress, false, innerCircleSecondPaint);
                    canvas.drawArc(innerCircleRect, innerCircleProgress - 90 + innerCircleSecondProgress, innerCircleThirdProgress, false, innerCircleThirdPaint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so that, in UNSPECIFIED mode, getMeasuredWidth and
        // getMeasuredHeight already hold the framework's default size to fall back on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode=MeasureSpec.getMode(widthMeasureSpec);
        int widthSize=MeasureSpec.getSize(widthMeasureSpec);

        int heightMode=MeasureSpec.getMode(heightMeasureSpec);
        int heightSize=MeasureSpec.getSize(heightMeasureSpec);

        int chosenWidth=0;
        int chosenHeight=0;

        // EXACTLY takes the offered size, AT_MOST caps it at 750 pixels, and UNSPECIFIED keeps the
        // default set by super.onMeasure.
        if(widthMode== MeasureSpec.EXACTLY)
            chosenWidth=widthSize;
        else if(widthMode==MeasureSpec.AT_MOST)
            chosenWidth=Math.min(750, widthSize);
        else
            chosenWidth=getMeasuredWidth();

        if(heightMode==MeasureSpec.EXACTLY)
            chosenHeight=heightSize;
        else if(heightMode==MeasureSpec.AT_MOST)
            chosenHeight=Math.min(750, heightSize);
        else {
            chosenHeight = getMeasuredHeight();
        }

        // The content area is forced square at its smaller side. Example: AT_MOST 800 by 600 with
        // 10 pixels of padding on every side gives 750 by 600, content 730 by 580, min 580 and a
        // measured size of 600 by 600.
        int min=Math.min(chosenWidth-getPaddingLeft()-getPaddingRight(), chosenHeight-getPaddingTop()-getPaddingBottom());
        setMeasuredDimension(getPaddingLeft()+min+getPaddingRight(), getPaddingTop()+min+getPaddingBottom());

        // At this point width and height still hold the previous size; onSizeChanged stores the
        // new size and lays out again.
        updateLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The new size is stored before invalidate so that updateLayout centres the gauge square
        // in the new bounds.
        width=w;
        height=h;

        invalidate();
    }

    public void setDelayInMillis(int delayInMillis) {
        // Throws before storing, so a negative delay leaves the previous value in place.
        if(delayInMillis<0)
            throw new IllegalArgumentException("delay cannot be a negative value");
        this.delayInMillis = delayInMillis;
        invalidate();
    }

    public void setInnerCircleBackgroundColor(int innerCircleBackgroundColor) {
        this.innerCircleBackgroundColor = innerCircleBackgroundColor;
        invalidate();
    }

    public void setInnerCircleColor(int innerCircleColor) {
        this.innerCircleColor = innerCircleColor;
        invalidate();
    }

    public void setInnerCircleDistance(int innerCircleDistance) {
        this.innerCircleDistance = innerCircleDistance;
        invalidate();
    }

    public void setInnerCircleFillingColor(int innerCircleFillingColor) {
        this.innerCircleFillingColor = innerCircleFillingColor;
        invalidate();
    }

    /**
     * Does not call invalidate, so the change appears on the next redraw from any other source.
     */
    public void setInnerCircleMultiColorSupport(boolean miticolorSupport) {
        this.innerCircleMultiColorSupport = miticolorSupport;
    }

    /**
     * Takes a sweep in degrees. When animated, a new thread raises innerCircleProgress from 0 in
     * steps of progressBarSpeed every 15 ms and posts to progressHandler, which redraws on the
     * view's thread. The last value is the largest multiple of the speed not above progress: with
     * speed 2, progress 101 ends at 100 after 51 steps, about 765 ms. A negative progress runs no
     * step and leaves the field unchanged. These threads are not tracked, so each runs to its end
     * whatever later calls do.
     */
    public void setInnerCircleProgress(final int progress) {
        if(isAnimated()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<=progress; i+=progressBarSpeed){
                        innerCircleProgress=i;
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
            
        }
        else {
            innerCircleProgress = progress;
            invalidate();
        }
    }

    /**
     * Converts the percentage to degrees with integer arithmetic before applying or stepping it:
     * 50 gives 180, and 33 gives 118 because 11880/100 truncates. The animation then works as in
     * setInnerCircleProgress.
     */
    public void setInnerCircleProgressPercent(final int percent) {
        final int angle=percent*360/100;
        if(isAnimated()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<=angle; i+=progressBarSpeed){
                        innerCircleProgress=i;
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        }
        else {
            innerCircleProgress = angle;
            invalidate();
        }
    }

    public void setInnerCircleSecondColor(int innerCircleSecondColor) {
        this.innerCircleSecondColor = innerCircleSecondColor;
        invalidate();
    }

    /**
     * Steps innerCircleSecondProgress the same way as setInnerCircleProgress. onDraw shows this
     * segment only while innerCircleMultiColorSupport is set.
     */
    public void setInnerCircleSecondColorProgress(final int progress) {
        if(isAnimated()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<=progress; i+=progressBarSpeed){
                        innerCircleSecondProgress=i;
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        }
        else {
            innerCircleSecondProgress = progress;
            invalidate();
        }
    }

    /**
     * Percent form of the second inner segment; for example 25 becomes a 90-degree sweep before
     * stepping.
     */
    public void setInnerCircleSecondColorProgressPercent(int percent) {
        final int angle=percent*360/100;
        if(isAnimated()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<=angle; i+=progressBarSpeed){
                        innerCircleSecondProgress=i;
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        }
        else {
            innerCircleSecondProgress = angle;
            invalidate();
        }
    }

    public void setInnerCircleThirdColor(int innerCircleThirdColor) {
        this.innerCircleThirdColor = innerCircleThirdColor;
        invalidate();
    }

    /**
     * Steps innerCircleThirdProgress like the other inner setters. In chained mode this segment
     * starts at the end of the first two, so its position depends on both of their sweeps.
     */
    public void setInnerCircleThirdColorProgress(final int progress) {
        if(isAnimated()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<=progress; i+=progressBarSpeed){
                        innerCircleThirdProgress=i;
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
            
        }
        else {
            innerCircleThirdProgress = progress;
            invalidate();
        }
    }

    /**
     * Percent form of the third inner segment; 100 becomes a full 360-degree sweep.
     */
    public void setInnerCircleThirdColorProgressPercent(final int percent) {
        final int angle=percent*360/100;
        if(isAnimated()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<=angle; i+=progressBarSpeed){
                        innerCircleThirdProgress=i;
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        }
        else {
            innerCircleThirdProgress = angle;
            invalidate();
        }
    }

    /**
     * Values outside 0 to 2 become View.VISIBLE. A value of 2 also makes updateLayout give the
     * inner ring the arc's rectangle, so the filled disc and the centred texts grow to that size.
     */
    public void setInnerCircleVisibility(int visibility) {
        this.innerCircleVisibility = (visibility<0||visibility>2)?View.VISIBLE:visibility;
        invalidate();
    }

    public void setInnerCircleWidth(int innerCircleWidth) {
        this.innerCircleWidth = innerCircleWidth;
        invalidate();
    }

    /**
     * A null title keeps the previous text but still triggers a redraw.
     */
    public void setInnerSubtitle(String innerSubTitle) {
        if(innerSubTitle!=null)
            this.innerSubtitle = innerSubTitle;
        invalidate();
    }

    /**
     * Stores without the positive check or the invalidate call of setSubtitleTextSize. A 0 here
     * makes the next updatePaints keep the paint's current size.
     */
    public void setInnerSubtitleTextSize(int innerSubtitleTextSize) {
        this.subtitleTextSize = innerSubtitleTextSize;
    }

    public void setInnerTitle(String innerTitle) {
        if(innerTitle!=null)
            this.innerTitle = innerTitle;
        invalidate();
    }

    public void setInnerTitleColor(int innerTitleColor) {
        this.innerTitleColor = innerTitleColor;
        invalidate();
    }

    /**
     * Rejects sizes below 1 before storing, so updatePaints meets a zero inner title size only
     * from the XML attribute.
     */
    public void setInnerTitleTextSize(int innerTitleTextSize) {
        if(innerTitleTextSize<1)
            throw new IllegalArgumentException("size should have some positive value");
        this.innerTitleTextSize = innerTitleTextSize;
        invalidate();
    }

    public void setInnerTitleVisibility(int visibility) {
        this.innerTitleVisibility = (visibility<0||visibility>2)?View.VISIBLE:visibility;
        invalidate();
    }

    public void setOuterCircleBackgroundColor(int outerCircleBackgroundColor) {
        this.outerCircleBackgroundColor = outerCircleBackgroundColor;
        invalidate();
    }

    public void setOuterCircleColor(int outerCircleColor) {
        this.outerCircleColor = outerCircleColor;
        invalidate();
    }

    public void setOuterCircleDistance(int outerCircleDistance) {
        this.outerCircleDistance = outerCircleDistance;
        invalidate();
    }

    /**
     * Like the other multi-colour switches, it does not call invalidate.
     */
    public void setOuterCircleMiltiColorSupport(boolean outerCircleMultiColorSupport) {
        this.outerCircleMultiColorSupport = outerCircleMultiColorSupport;
    }

    //setting outer circle progress
    public void setOuterCircleProgress(final int progress) {
        // Same thread-and-handler stepping as setInnerCircleProgress, writing outerCircleProgress;
        // the sweep is in degrees, and the last value is the largest multiple of progressBarSpeed
        // not above progress.
        if(isAnimated()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<=progress; i+=progressBarSpeed){
                        outerCircleProgress=i;
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
        else {
            outerCircleProgress = progress;
            invalidate();
        }
    }

    /**
     * Percent form of the outer ring's first segment: 25 becomes 90 degrees, then stepped as in
     * setOuterCircleProgress.
     */
    public void setOuterCircleProgressPercent(final int percent) {
        final int angle=percent*360/100;
        if(isAnimated()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<=angle; i+=progressBarSpeed){
                        outerCircleProgress=i;
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
        else {
            outerCircleProgress = angle;
            invalidate();
        }
    }

    public void setOuterCircleSecondColor(int outerCircleSecondColor) {
        this.outerCircleSecondColor = outerCircleSecondColor;
        invalidate();
    }

    /**
     * Steps outerCircleSecondProgress, shown only while outerCircleMultiColorSupport is set; in
     * chained mode it starts where outerCircleProgress ends.
     */
    public void setOuterCircleSecondColorProgress(final int progress) {
        if(isAnimated()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<=progress; i+=progressBarSpeed){
                        outerCircleSecondProgress=i;
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        }
        else {
            outerCircleSecondProgress = progress;
            invalidate();
        }
    }

    /**
     * Percent form of the second outer segment, converted with the same truncating arithmetic as
     * the other percent setters.
     */
    public void setOuterCircleSecondColorProgressPercent(int percent) {
        final int angle=percent*360/100;
        if(isAnimated()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<=angle; i+=progressBarSpeed){
                        outerCircleSecondProgress=i;
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        }
        else {
            outerCircleSecondProgress = angle;
            invalidate();
        }
    }

    public void setOuterCircleThirdColor(int outerCircleThirdColor) {
        this.outerCircleThirdColor = outerCircleThirdColor;
        invalidate();
    }

    /**
     * Steps outerCircleThirdProgress; in chained mode it starts after both earlier outer segments.
     */
    public void setOuterCircleThirdColorProgress(final int progress) {
        if(isAnimated()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<=progress; i+=progressBarSpeed){
                        outerCircleThirdProgress=i;
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        }
        else {
            outerCircleThirdProgress = progress;
            invalidate();
        }
    }

    /**
     * Percent form of the third outer segment; 50 gives 180 degrees.
     */
    public void setOuterCircleThirdColorProgressPercent(int percent) {
        final int angle=percent*360/100;
        if(isAnimated()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<=angle; i+=progressBarSpeed){
                        outerCircleThirdProgress=i;
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
        else {
            outerCircleThirdProgress = angle;
            invalidate();
        }
    }

    /**
     * Values outside 0 to 2 become View.VISIBLE. A value of 2 drops half the outer stroke from
     * updateLayout's outerInset, so the rings inside it move outward by that amount.
     */
    public void setOuterCircleVisibility(int visibility) {
        this.outerCircleVisibility = (visibility<0||visibility>2)?View.VISIBLE:visibility;
        invalidate();
    }

    public void setOuterCircleWidth(int outerCircleWidth) {
        this.outerCircleWidth = outerCircleWidth;
        invalidate();
    }

    //setting the progress of Progress arc
    public void setProgress(final int progress) {
        // Clearing animating stops progressHandler's spin loop at its next message; otherwise that
        // loop would keep overwriting progressAngle with its own rotation.
        animating = false;
        if(isAnimated()){
            (progressWorker = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The check and the write share the view's monitor, so once a newer call has
                    // stored its own thread in progressWorker, the older thread can no longer
                    // change progressAngle even mid-loop.
                    for(int i=0; i<=progress; i+=progressBarSpeed){
                        // A later call replaces progressWorker, and this loop then ends.
                        synchronized (CircularUsageGauge.this) {
                            if (progressWorker != Thread.currentThread())
                                return;
                            progressAngle=i;
                        }
                        // The post and the 15 ms sleep happen outside the lock, so a new
                        // setProgress call can replace progressWorker while this thread waits.
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            })).start();
        }
        else {
            // Besides the direct invalidate, the posted message makes progressHandler redraw once
            // more; with animating just cleared it does not repost.
            progressAngle = progress;
            progressHandler.sendEmptyMessage(0);
            invalidate();
        }
    }

    public void setProgressArcBackgroundColor(int progressArcBackgroundColor) {
        this.progressArcBackgroundColor = progressArcBackgroundColor;
        invalidate();
    }

    public void setProgressArcColor(int progressArcColor) {
        this.progressArcColor = progressArcColor;
        invalidate();
    }

    public void setProgressArcSecondColor(int progressArcSecondColor) {
        this.progressArcSecondColor = progressArcSecondColor;
        invalidate();
    }

    public void setProgressArcThirdColor(int progressArcThirdColor) {
        this.progressArcThirdColor = progressArcThirdColor;
        invalidate();
    }

    public void setProgressArcVisibility(int visibility) {
        this.progressArcVisibility = (visibility<0||visibility>2)?View.VISIBLE:visibility;
        invalidate();
    }

    public void setProgressArcWidth(int progressArcWidth) {
        this.progressArcWidth = progressArcWidth;
        invalidate();
    }

    public void setProgressBarMultiColorSupport(boolean miticolorSupport) {
        this.progressBarMultiColorSupport = miticolorSupport;
    }

    /**
     * Rejects speeds below 1 because the stepping loops and the spin loop advance by this amount
     * each step.
     */
    public void setProgressBarSpeed(int progressBarSpeed) {
        if(progressBarSpeed<1)
            throw new IllegalArgumentException("Speed cannot be zero or negative");
        this.progressBarSpeed = progressBarSpeed;
        invalidate();
    }

    /**
     * Converts to degrees like the other percent setters. Unlike setProgress, its thread is not
     * recorded in progressWorker and animating is not cleared, so it steps progressAngle to the
     * end regardless of later calls.
     */
    public void setProgressPercent(int percent) {
        final int angle=percent*360/100;
        if(isAnimated()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<=angle; i+=progressBarSpeed){
                        progressAngle=i;
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        }
        else {
            progressAngle = angle;
            invalidate();
        }
    }

    //setting the progress of second color arc
    public void setSecondColorProgress(final int progress) {
        // Clears animating even though the spin loop only moves progressAngle, so any of the three
        // first-segment-to-third-segment setters stops that loop.
        animating = false;
        if(isAnimated()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<=progress; i+=progressBarSpeed){
                        secondProgressAngle=i;
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
            
        }
        else {
            secondProgressAngle = progress;
            progressHandler.sendEmptyMessage(0);
            invalidate();
        }
    }
    
    //setting the progress of second color arc
    public void setSecondProgressBarPercent(int percent) {
        // Percent form of the main arc's second segment: 75 becomes 270 degrees, stepped into
        // secondProgressAngle.
        final int angle=percent*360/100;
        if(isAnimated()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<=angle; i+=progressBarSpeed){
                        secondProgressAngle=i;
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        }
        else {
            secondProgressAngle = angle;
            invalidate();
        }
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
        invalidate();
    }

    public void setSubtitleTextSize(int subtitleTextSize) {
        if(subtitleTextSize<1)
            throw new IllegalArgumentException("size should have some positive value");
        this.subtitleTextSize = subtitleTextSize;
        invalidate();
    }

    public void setSubtitleVisibility(int visibility) {
        this.subtitleVisibility = (visibility<0||visibility>2)?View.VISIBLE:visibility;
        invalidate();
    }

    //setting the progress of third color arc
    public void setThirdColorProgress(final int progress) {
        // Steps thirdProgressAngle and, like setSecondColorProgress, also stops the spin loop; the
        // immediate path posts one redraw message as well as calling invalidate.
        animating = false;
        if(isAnimated()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<=progress; i+=progressBarSpeed){
                        thirdProgressAngle=i;
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
        else {
            thirdProgressAngle = progress;
            progressHandler.sendEmptyMessage(0);
            invalidate();
        }
    }
    
    //setting the progress of third color arc
    public void setThirdProgressBarPercent(int percent) {
        // Percent form of the main arc's third segment, stepped into thirdProgressAngle without
        // touching animating.
        final int angle=percent*360/100;
        if(isAnimated()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<=angle; i+=progressBarSpeed){
                        thirdProgressAngle=i;
                        progressHandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        }
        else {
            thirdProgressAngle = angle;
            invalidate();
        }
    }

    /**
     * Positive sizes only. The title size also feeds updateLayout's outerInset on every side, so a
     * larger title shrinks all three rings.
     */
    public void setTitleTextSize(int titleTextSize) {
        if(titleTextSize<1)
            throw new IllegalArgumentException("size should have some positive value");
        this.titleTextSize = titleTextSize;
        invalidate();
    }

    /**
     * A null title keeps the previous text but still triggers a redraw.
     */
    public void setTopTitle(String topTitle) {
        if(topTitle!=null)
            this.topTitle = topTitle;
        invalidate();
    }

    public void setTopTitleColor(int topTitleColor) {
        this.topTitleColor = topTitleColor;
        invalidate();
    }

    /**
     * Values outside 0 to 2 become View.VISIBLE. A value of 2 removes the title size and font
     * spacing from outerInset, letting every ring grow.
     */
    public void setTopTitleVisibility(int visibility) {
        this.topTitleVisibility = (visibility<0||visibility>2)?View.VISIBLE:visibility;
        invalidate();
    }

    /**
     * Draws the subtitle. In single-line mode it draws at the given x and y; otherwise it splits
     * the text into lines and centres each on the inner disc, so x is used only in single-line
     * mode.
     */
    private void drawWrappedText(Canvas canvas, String str, int x, int y, Paint paint) {
        if(singleLine)
            canvas.drawText(str, x, y, paint);
        else {
            //split the text into lines fitting four fifths of the canvas width
            ArrayList<String> lines = new ArrayList<>();
            // Consumes str from the front one line at a time; an empty string yields no lines and
            // draws nothing.
            while (!str.isEmpty()) {
                int next;
                // breakText counts how many leading characters fit within four fifths of the
                // canvas width, measuring forward.
                int breakText = paint.breakText(str, true, canvas.getWidth() * 4 / 5, null);
                // A line holds at least one character, even one wider than the limit.
                breakText = Math.max(breakText, str.offsetByCodePoints(0, 1));
                // Example with wordWrap: for "ab cd ef" with a break at 6, the last space in "ab
                // cd " is at 5, so the line is "ab cd", next is 6, and "ef" remains; the space
                // itself is dropped.
                boolean truncated = breakText < str.length();
                if (this.wordWrap && truncated) {
                    int lastSpace = str.substring(0, breakText).lastIndexOf(32);
                    if (lastSpace != -1) {
                        breakText = lastSpace;
                    }
                    int lineEnd = Math.max(0, breakText);
                    next = Math.min(str.length(), breakText + 1);
                    breakText = lineEnd;
                } else {
                    next = breakText;
                }
                // The line ends at breakText while the rest restarts at next, so with word wrap
                // the separating space belongs to neither.
                lines.add(str.substring(0, breakText));
                str = str.substring(next);
            }
            Rect rect = new Rect();
            int lineOffset = 0;
            for (String line : lines) {
                paint.getTextBounds(line, 0, line.length(), rect);
                // Each line is centred horizontally on the inner disc by subtracting its bounds
                // centre. Lines stack downward by each line's own bound height, with no extra
                // spacing between them.
                canvas.drawText(line, (int) (this.innerCircleRect.centerX() - rect.centerX()), y + lineOffset, paint);
                paint.getTextBounds(line, 0, line.length(), rect);
                lineOffset += rect.height();
            }
        }
    }

    /**
     * Built in a field initializer with the no-argument Handler constructor, so it is bound to the
     * looper of the thread that constructs the view. Worker threads post to it and every redraw
     * happens on that thread.
     */
    private Handler progressHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            invalidate();
            // While animating, each message advances progressAngle and reposts itself after
            // delayInMillis. Example with speed 2: 358 becomes 360 and is kept, then 362 exceeds
            // 360 and resets to 0.
            if(animating){
                progressAngle+=progressBarSpeed;
                if(progressAngle>360){
                    progressAngle=0;
                }
                this.sendEmptyMessageDelayed(0, delayInMillis);
            }
        }
    };
    /**
     * The assignment inside the condition flips colorsSwapped first, so the first call gives the
     * arc the track colour and the track the arc colour, and the next call restores them.
     * updatePaints also resets both colours, so a swap lasts only until the next invalidate.
     */
    private void swapProgressColors(){
        if(colorsSwapped=!colorsSwapped){
            progressArcPaint.setColor(progressArcBackgroundColor);
            progressArcPaint.setStyle(Paint.Style.STROKE);
            progressArcPaint.setAntiAlias(true);
            progressArcPaint.setStrokeWidth(progressArcWidth);
            progressArcBackgroundPaint.setColor(progressArcColor);
            progressArcPaint.setStyle(Paint.Style.STROKE);
            progressArcPaint.setAntiAlias(true);
            progressArcPaint.setStrokeWidth(progressArcWidth);
        }
        else {
            progressArcPaint.setColor(progressArcColor);
            progressArcPaint.setStyle(Paint.Style.STROKE);
            progressArcPaint.setAntiAlias(true);
            progressArcPaint.setStrokeWidth(progressArcWidth);
            progressArcBackgroundPaint.setColor(progressArcBackgroundColor);
            progressArcPaint.setStyle(Paint.Style.STROKE);
            progressArcPaint.setAntiAlias(true);
            progressArcPaint.setStrokeWidth(progressArcWidth);
        }


    }

    /**
     * Recomputes the three ring rectangles and every text origin from the stored size, padding,
     * stroke widths, gaps, visibilities and measured text bounds. It must run after the paints
     * have their text sizes.
     */
    private void updateLayout(){
        // Example: width 600, height 800 and no padding give framework 600 and a vertical border
        // of 200, so topOffset and bottomOffset are 100 and the side offsets 0.
        int framework=Math.min(width, height);
        int horizontalBorder=width-framework;
        int verticallBorder=height-framework;

        topOffset=getPaddingTop()+verticallBorder/2;
        bottomOffset=getPaddingBottom()+verticallBorder/2;
        leftOffset=getPaddingLeft()+horizontalBorder/2;
        rightOffset=getPaddingRight()+horizontalBorder/2;

        // The rectangles' right and bottom edges use the view's current getWidth and getHeight,
        // while the offsets come from the width and height fields.
        int endWidth=getWidth();
        int endHeight=getHeight();

        //measuring size of texts
        if(topTitle!=null)
            topTitlePaint.getTextBounds(topTitle, 0, topTitle.length(), topTitleBounds);
        innerTitlePaint.getTextBounds(innerTitle, 0, innerTitle.length(), innerTitleBounds);
        subtitlePaint.getTextBounds(innerSubtitle, 0, innerSubtitle.length(), subtitleBounds);

        //calculating positions
        topTitleY=titleTextSize;

        //a visibility of 2 takes the element out of the layout
        int outerInset=0;
        // A single inset is applied to all four sides, so the top title's height and font spacing
        // shrink each ring from every side. Example with the defaults and the title removed:
        // outerInset 2 (5/2), arcInset 5+2+10 = 17, innerInset 5+17+10+2 = 34; in a 600-pixel
        // square the rectangles span 2 to 598, 17 to 583 and 34 to 566.
        if (outerCircleVisibility!=2)
            outerInset+=outerCircleWidth/2;
        if(topTitleVisibility != 2)
            outerInset+=titleTextSize+(int) topTitlePaint.getFontSpacing();
        int arcInset;
        // With the arc removed, its half stroke is left out here, but innerInset below still adds
        // half of progressArcWidth.
        if(progressArcVisibility!=2)
            arcInset= outerCircleDistance + outerInset + progressArcWidth/2;
        else
            arcInset= outerCircleDistance + outerInset;
        int innerInset;
        // With the inner ring removed, its rectangle equals the arc's, so the filled disc and the
        // centred texts take the arc's size.
        if(innerCircleVisibility!=2)
            innerInset=innerCircleDistance+ arcInset+ progressArcWidth/2+ innerCircleWidth/2;
        else
            innerInset=arcInset;

        //intializing the rects
        outerCircleRect=new RectF(leftOffset+outerInset, topOffset+ outerInset, endWidth-rightOffset-outerInset, endHeight-bottomOffset-outerInset);
        // Each rectangle is rebuilt as a new object rather than updated in place.
        progressArcRect=new RectF(leftOffset+arcInset, topOffset+ arcInset, endWidth-rightOffset-arcInset, endHeight-bottomOffset-arcInset);
        innerCircleRect=new RectF(leftOffset+innerInset, topOffset+ innerInset, endWidth-rightOffset-innerInset, endHeight-bottomOffset-innerInset);

        //adjusting rects for texts
        innerTitleBounds=new Rect(innerTitleBounds.left+20, innerTitleBounds.top, innerTitleBounds.right-20, innerTitleBounds.bottom);

        // Subtracting the bounds centre from the ring centre places the text's visual centre on
        // the ring's vertical axis.
        topTitleX=(int)(outerCircleRect.centerX()-topTitleBounds.centerX());
        innerTitleX=(int)(innerCircleRect.centerX()-innerTitleBounds.centerX());

        // With a subtitle in the layout, the title's baseline sits half its height above the disc
        // centre to leave room below. Without one, the baseline sits half a height below centre,
        // so the glyphs straddle it.
        if(subtitleVisibility!=2)
            innerTitleY=(int)(innerCircleRect.centerY()-innerTitleBounds.height()/2);
        else
            innerTitleY=(int)(innerCircleRect.centerY()+innerTitleBounds.height()/2);
        subtitleX=(int)(innerCircleRect.centerX()-subtitleBounds.centerX());
        // The subtitle's first baseline sits below centre by its own height plus half the title
        // height, clearing the title; without an inner title it starts at the centre.
        if(innerTitleVisibility!=2)
            subtitleY=(int)(innerCircleRect.centerY()+subtitleBounds.height()+ innerTitleBounds.height()/2);
        else
            subtitleY=(int)(innerCircleRect.centerY());
    }

    /**
     * Copies the stored colours, styles and widths into every paint. It runs on every invalidate,
     * which also undoes any colour swap made by swapProgressColors.
     */
    private void updatePaints(){
        //setting right attributes for texts
        topTitlePaint.setColor(topTitleColor);
        topTitlePaint.setStyle(Paint.Style.FILL);
        topTitlePaint.setAntiAlias(true);
        // A text size of 0 adopts the paint's current size and stores it back, so the field holds
        // a real size for updateLayout's topTitleY and insets.
        if(titleTextSize==0)
            titleTextSize = (int) topTitlePaint.getTextSize();
        else
            topTitlePaint.setTextSize(titleTextSize);

        innerTitlePaint.setColor(innerTitleColor);
        innerTitlePaint.setStyle(Paint.Style.FILL);
        innerTitlePaint.setAntiAlias(true);
        if(innerTitleTextSize==0)
            innerTitleTextSize=(int)innerTitlePaint.getTextSize();
        else
            innerTitlePaint.setTextSize(innerTitleTextSize);

        subtitlePaint.setColor(subTitleColor);
        subtitlePaint.setStyle(Paint.Style.FILL);
        subtitlePaint.setAntiAlias(true);
        if(subtitleTextSize==0)
            subtitleTextSize=(int)subtitlePaint.getTextSize();
        else
            subtitlePaint.setTextSize(subtitleTextSize);

        //setting right attributes for outer circle paints
        outerCirclePaint.setColor(outerCircleColor);
        // Every ring paint is a stroke whose width matches the half-width insets in updateLayout,
        // so the drawn ring stays inside its rectangle.
        outerCirclePaint.setStyle(Paint.Style.STROKE);
        outerCirclePaint.setAntiAlias(true);
        outerCirclePaint.setStrokeWidth(outerCircleWidth);

        outerCircleSecondPaint.setColor(outerCircleSecondColor);
        outerCircleSecondPaint.setStyle(Paint.Style.STROKE);
        outerCircleSecondPaint.setAntiAlias(true);
        outerCircleSecondPaint.setStrokeWidth(outerCircleWidth);

        outerCircleThirdPaint.setColor(outerCircleThirdColor);
        outerCircleThirdPaint.setStyle(Paint.Style.STROKE);
        outerCircleThirdPaint.setAntiAlias(true);
        outerCircleThirdPaint.setStrokeWidth(outerCircleWidth);

        outerCircleBackgroundPaint.setColor(outerCircleBackgroundColor);
        outerCircleBackgroundPaint.setStyle(Paint.Style.STROKE);
        outerCircleBackgroundPaint.setAntiAlias(true);
        outerCircleBackgroundPaint.setStrokeWidth(outerCircleWidth);

        //setting right attributes for inner circle paints
        innerCirclePaint.setColor(innerCircleColor);
        innerCirclePaint.setStyle(Paint.Style.STROKE);
        innerCirclePaint.setAntiAlias(true);
        innerCirclePaint.setStrokeWidth(innerCircleWidth);

        innerCircleSecondPaint.setColor(innerCircleSecondColor);
        innerCircleSecondPaint.setStyle(Paint.Style.STROKE);
        innerCircleSecondPaint.setAntiAlias(true);
        innerCircleSecondPaint.setStrokeWidth(innerCircleWidth);

        innerCircleThirdPaint.setColor(innerCircleThirdColor);
        innerCircleThirdPaint.setStyle(Paint.Style.STROKE);
        innerCircleThirdPaint.setAntiAlias(true);
        innerCircleThirdPaint.setStrokeWidth(innerCircleWidth);

        innerCircleBackgroundPaint.setColor(innerCircleBackgroundColor);
        innerCircleBackgroundPaint.setStyle(Paint.Style.STROKE);
        innerCircleBackgroundPaint.setAntiAlias(true);
        innerCircleBackgroundPaint.setStrokeWidth(innerCircleWidth);

        //setting right attributes for progressarc paints
        progressArcPaint.setColor(progressArcColor);
        // The three segment paints and the track share progressArcWidth, so the segments cover the
        // track exactly.
        progressArcPaint.setStyle(Paint.Style.STROKE);
        progressArcPaint.setAntiAlias(true);
        progressArcPaint.setStrokeWidth(progressArcWidth);

        progressArcSecondPaint.setColor(progressArcSecondColor);
        progressArcSecondPaint.setStyle(Paint.Style.STROKE);
        progressArcSecondPaint.setAntiAlias(true);
        progressArcSecondPaint.setStrokeWidth(progressArcWidth);

        progressArcThirdPaint.setColor(progressArcThirdColor);
        progressArcThirdPaint.setStyle(Paint.Style.STROKE);
        progressArcThirdPaint.setAntiAlias(true);
        progressArcThirdPaint.setStrokeWidth(progressArcWidth);

        progressArcBackgroundPaint.setColor(progressArcBackgroundColor);
        progressArcBackgroundPaint.setStyle(Paint.Style.STROKE);
        progressArcBackgroundPaint.setAntiAlias(true);
        progressArcBackgroundPaint.setStrokeWidth(progressArcWidth);

        //setting right attributes of paints of innercircle filling
        innerCircleFillingPaint.setColor(innerCircleFillingColor);
        // The filling paint uses FILL so drawCircle paints a solid disc under the rings and texts.
        innerCircleFillingPaint.setStyle(Paint.Style.FILL);
        innerCircleFillingPaint.setAntiAlias(true);
        innerCircleFillingPaint.setStrokeWidth(0);

    }

    /**
     * Fixed by the XML attribute at construction; no setter changes it.
     */
    public boolean isAnimated() {
        return animated;
    }

    
}
