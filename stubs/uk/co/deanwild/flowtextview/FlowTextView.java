/*
 * This stub extends a plain View, so it holds no child views and flows no text around them, unlike
 * the library's class, which is a layout that does.
 */
package uk.co.deanwild.flowtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the FlowTextView library, which no registry serves: a view that draws its text
 * wrapped to its width, with only the members that this app calls.
 */
public class FlowTextView extends View {
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private StaticLayout textLayout;

    public FlowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
        changed();
    }

    /**
     * The size is in pixels.
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        changed();
    }

    public void setColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        changed();
    }

    private void changed() {
        textLayout = null;
        requestLayout();
        invalidate();
    }

    private StaticLayout layoutFor(int width) {
        if (textLayout == null || textLayout.getWidth() != width) {
            textLayout = new StaticLayout(text, textPaint, Math.max(0, width),
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        }
        return textLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = layoutFor(width - getPaddingLeft() - getPaddingRight()).getHeight()
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        layoutFor(getWidth() - getPaddingLeft() - getPaddingRight()).draw(canvas);
        canvas.restore();
    }
}
