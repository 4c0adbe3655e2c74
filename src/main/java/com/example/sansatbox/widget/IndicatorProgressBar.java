/*
 * Progress bar that draws an indicator drawable above the bar, moves it sideways with the
 * progress, and writes a label inside it. The constructor sets paint defaults and then overrides
 * them from layout attributes: text size, color, alignment, style, indicator and offset. onMeasure
 * adds the indicator height to the bar's height. onDraw moves the progress drawable's top down by
 * that height, draws the bar, then translates the canvas to the progress position and draws the
 * indicator and its label. The label comes from the formatter when one is set, and otherwise is
 * the rounded percentage of max.
 */
package com.example.sansatbox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.example.sansatbox.R;

public class IndicatorProgressBar extends ProgressBar {

    /**
     * The bounds of this drawable, not its intrinsic size, give the extra height and the width
     * used for centring. While it is null there is no extra height, no bar shift and no label.
     */
    private Drawable progressIndicator;
    private ProgressTextFormatter textFormatter;
    /**
     * Pixels subtracted from the indicator's x position. When layout attributes are read, the
     * constructor replaces this with the offset attribute, or -5 if the attribute is absent.
     */
    private int offset = 5;
    private TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorProgressBar(Context context) {
        this(context, null);
    }

    public IndicatorProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // These defaults are set before the attributes are read, and the attribute fallbacks below
        // repeat them.
        mPaint.density = getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Align.CENTER);
        mPaint.setTextSize(10.f);
        mPaint.setFakeBoldText(true);

        // defStyle is passed as the default style attribute, so a theme attribute can supply these
        // values.
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.IndicatorProgressBar,
                defStyle, 0);

        if (a != null) {

            // getDimension converts the layout's unit to pixels. The fallback of 10 is used as raw
            // pixels.
            mPaint.setTextSize(a.getDimension(R.styleable.IndicatorProgressBar_ipb1_textSize, 10.f));

            mPaint.setColor(a.getColor(R.styleable.IndicatorProgressBar_ipb2_textColor, Color.WHITE));
            // Values 0, 1 and 2 map to left, center and right. Any other value keeps the center
            // alignment set above.
            int align = a.getInt(R.styleable.IndicatorProgressBar_ipb4_textAlign, 1);
            if (align == 0) {
                mPaint.setTextAlign(Align.LEFT);
            } else if (align == 1) {
                mPaint.setTextAlign(Align.CENTER);
            } else if (align == 2) {
                mPaint.setTextAlign(Align.RIGHT);
            }
            // 0 is plain, 1 (the default) is fake bold, and 2 is italic made by skewing -0.25. Any
            // other value keeps the bold set above.
            int textStyle = a.getInt(R.styleable.IndicatorProgressBar_ipb3_textStyle, 1);
            if (textStyle == 0) {
                mPaint.setTextSkewX(0f);
                mPaint.setFakeBoldText(false);
            } else if (textStyle == 1) {
                mPaint.setTextSkewX(0f);
                mPaint.setFakeBoldText(true);
            } else if (textStyle == 2) {
                mPaint.setTextSkewX(-0.25f);
                mPaint.setFakeBoldText(false);
            }


            progressIndicator = a.getDrawable(R.styleable.IndicatorProgressBar_ipb0_progressIndicator);
            // A drawable from the layout gets its own size as bounds, which measure and draw read.
            if (progressIndicator != null)
                progressIndicator.setBounds(0, 0, progressIndicator.getIntrinsicWidth(), progressIndicator.getIntrinsicHeight());
            // The cast truncates toward zero, so 7.8 px becomes 7.
            offset = (int) a.getDimension(R.styleable.IndicatorProgressBar_ipb5_offset, -5.f);
            a.recycle();
        }
    }

    /**
     *
     * Set the indicator drawable
     *
     * @param drawable
     *            the indicator drawable to be set
     */
    public void setProgressIndicator(Drawable drawable) {
        // The drawable's bounds are kept as they are, and measuring and centring read their size
        // from those bounds.
        progressIndicator = drawable;
    }

    /**
     * If you want to customize the progress indicator text, set a formatter for
     * it.
     */
    public void setTextFormatter(ProgressTextFormatter formatter) {
        textFormatter = formatter;
    }

    /**
     * Offset in pixels, applied on the next draw.
     */
    public void setOffset(int offset){
        this.offset = offset;
    }
    /**
     * Set the text color.
     */
    public void setTextColor(int color) {
        mPaint.setColor(color);
    }


    /**
     * Set the text size. The default is 10.
     */
    public void setTextSize(float size) {
        mPaint.setTextSize(size);
    }

    public void setTextBold(boolean isBold) {
        mPaint.setFakeBoldText(isBold);
    }

    public void setTextAlign(Align align) {
        mPaint.setTextAlign(align);
    }
    /**
     * The whole paint is replaced, so colors, sizes and alignment set earlier on the old paint no
     * longer apply.
     */
    public void setPaint(TextPaint paint) {
        mPaint = paint;
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a 40 px bar with a 30 px indicator measures 70 px high, leaving room above
        // the bar.
        if (progressIndicator != null) {
            this.setMeasuredDimension(getMeasuredWidth(),
                    getMeasuredHeight() + getIndicatorHeight());
        }
    }

    /**
     * copyBounds returns a copy, so reading the size leaves the drawable's own bounds unchanged.
     */
    private int getIndicatorWidth() {
        return progressIndicator == null ? 0 : progressIndicator.copyBounds()
                .width();
    }

    private int getIndicatorHeight() {
        return progressIndicator == null ? 0 : progressIndicator.copyBounds()
                .height();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // move the progress bar
        Drawable d = getProgressDrawable();
        // Shifting runs on every draw, before super.onDraw paints the bar, so the bar sits below
        // the indicator area.
        if (progressIndicator != null) {
            if (d != null && d instanceof LayerDrawable) {
                LayerDrawable ld = (LayerDrawable) d;
                for (int i = 0; i < ld.getNumberOfLayers(); i++) {
                    // Top is set first, so the height read next already excludes the indicator,
                    // and bottom ends where it was. For example, bounds 0 to 70 with a 30 px
                    // indicator become 30 to 70.
                    ld.getDrawable(i).getBounds().top = getIndicatorHeight();
                    ld.getDrawable(i).getBounds().bottom = ld.getDrawable(i)
                            .getBounds().height()
                            + getIndicatorHeight();
                }
            } else if (d!= null){
                // A single drawable takes its top from the indicator's intrinsic height, while
                // bottom adds the bounds height. When the two heights match, bottom again stays
                // where it was.
                d.getBounds().top = progressIndicator.getIntrinsicHeight();
                d.getBounds().bottom =d.getBounds().height()
                        + getIndicatorHeight();
            }
        }

        // draw the progress bar
        super.onDraw(canvas);
        // draw the progress indicator
        if (progressIndicator != null) {
            // Saving here and restoring below keeps the translation from affecting later drawing.
            canvas.save();
            // Centres the indicator on the progress end. For example, position 120, width 40,
            // offset -5 and left padding 10 give 120 - 20 + 5 + 10 = 115; the width is halved with
            // integer division.
            canvas.translate(
                    getIndicatorPosition() - getIndicatorWidth() / 2 - offset + getPaddingLeft(), 0);
            progressIndicator.draw(canvas);

            // draw the text
            String progressText = textFormatter != null? textFormatter
                    .formatProgress(getProgress()) : Math.round(getProgressRatio(getProgress()) * 100) + "%";
            // By default, progress 1 of max 3 gives 33.3, which rounds to "33%". The label's x is
            // the indicator's half width in translated coordinates, so where it lands depends on
            // the paint alignment. Its baseline is half the indicator height plus 1.
            canvas.drawText(progressText, getIndicatorWidth() / 2,
                    getIndicatorHeight() / 2+1 , mPaint);

            canvas.restore();
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The invalidate makes the indicator and label redraw at the new position for each change.
        invalidate();
    }

    private float getProgressRatio(int progress){
        // A max of 0 or less gives a ratio of 0, which avoids dividing by zero.
        return getMax() > 0 ? (float) progress/getMax() : 0.0f;
    }

    /**
     * Rounds ratio times the layer drawable's width, then adds the progress layer's left edge. For
     * example, ratio 0.25 and width 401 give 100.25 + 0.5, truncated to 100, plus left 0 gives
     * 100. The result is 0 if the drawable is not a LayerDrawable or has no progress layer.
     */
    private int getIndicatorPosition(){
        Drawable d = getProgressDrawable();
        int position = 0;
        if (d != null && d instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) d;
            float ratio= getProgressRatio(getProgress());
            Drawable progressDrawable = ld.findDrawableByLayerId(android.R.id.progress);
            final int width = ld.getBounds().right - ld.getBounds().left;
            if (progressDrawable != null) {
                position = (int)(ratio * width + 0.5f) + progressDrawable.getBounds().left;
            }
        }
        return position;
    }

}
