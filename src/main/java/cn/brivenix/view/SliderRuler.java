/*
 * Works in gradation indices: index i sits i*gap px right of index 0, and position holds the index
 * under the centre mark in px. setRulerParams derives the selectable range; until it runs, onDraw
 * draws nothing. A move shifts position within that range and reports the nearest index as yuan
 * only when it changes. Release snaps position onto that index.
 */
package cn.brivenix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 借款金额滑尺: long gradations every 100 yuan with short ones between them. Dragging moves the
 * ruler under the centre mark, which snaps to the nearest gradation and reports its amount in yuan.
 */
public class SliderRuler extends View {

    /** 每个长刻度代表的金额(元) */
    private static final int UNIT = 100;

    public interface SliderChangedListener {
        void rulerOffsetAt(int offSet);
    }

    private Drawable highDrawable;
    private Drawable shortDrawable;
    private Drawable highlightDrawable;
    private int gap = 1;
    private int steps = 1;
    private int minIndex;
    private int maxIndex;
    private int lastIndex;
    /** Scroll position in px: gradation index times gap. */
    private float position;
    private float lastX;
    private int current;
    private SliderChangedListener listener;

    public SliderRuler(Context context) {
        super(context);
    }

    public SliderRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param count     长刻度数, the margin ones included
     * @param gap       相邻刻度间距 px
     * @param shortCount 两个长刻度间的短刻度数
     * @param margin    两端不可选的长刻度数, half at each end
     * @param initial   初始位置, in long gradations
     */
    public void setRulerParams(int count, Drawable high, Drawable shortD, Drawable highlight, int gap, int shortCount,
                               int margin, int initial) {
        this.highDrawable = high;
        this.shortDrawable = shortD;
        this.highlightDrawable = highlight;
        this.gap = gap;
        // Gradations per long step; e.g. shortCount 4 gives steps 5, so each gradation is 20 yuan.
        this.steps = shortCount + 1;
        // Index of the last long gradation, e.g. count 51 with steps 5 gives 250.
        lastIndex = (count - 1) * steps;
        // Integer halving: margin 2 keeps one long step off each end (minIndex 5 with steps 5),
        // and margin 3 also keeps one.
        minIndex = margin / 2 * steps;
        // Math.max keeps maxIndex from falling below minIndex when the margins would overlap.
        maxIndex = Math.max(minIndex, lastIndex - margin / 2 * steps);
        current = clamp(initial * steps);
        position = current * gap;
        invalidate();
    }

    public void setSliderChangedListener(SliderChangedListener listener) {
        this.listener = listener;
    }

    private int clamp(int index) {
        return Math.max(minIndex, Math.min(maxIndex, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises position, bringing larger amounts under the centre;
                // it is limited to the selectable pixel range.
                position = Math.max(minIndex * gap, Math.min(maxIndex * gap, position + lastX - event.getX()));
                lastX = event.getX();
                // Nearest index, e.g. position 103 with gap 10 is 10.3, so 10.
                int index = clamp(Math.round(position / gap));
                if (index != current) {
                    current = index;
                    if (listener != null) {
                        // Index to yuan: 10 * 100 / 5 = 200; with steps 3, index 1 truncates to
                        // 33.
                        listener.rulerOffsetAt(current * UNIT / steps);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps the ruler so the centre mark sits exactly on the chosen gradation.
                position = current * gap;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (highDrawable == null) {
            return;
        }
        int centre = getWidth() / 2;
        for (int i = 0; i <= lastIndex; i++) {
            // Only gradations within one gap of the view's edges are drawn.
            int x = Math.round(centre + i * gap - position);
            if (x >= -gap && x <= getWidth() + gap) {
                draw(canvas, i % steps == 0 ? highDrawable : shortDrawable, x);
            }
        }
        draw(canvas, highlightDrawable, centre);
    }

    private void draw(Canvas canvas, Drawable d, int x) {
        // At least 1 px wide. It takes the drawable's own height capped at the view's, or the full
        // view height when it has none, and is centred on x from the top.
        int w = Math.max(1, d.getIntrinsicWidth());
        int h = d.getIntrinsicHeight() > 0 ? Math.min(d.getIntrinsicHeight(), getHeight()) : getHeight();
        d.setBounds(x - w / 2, 0, x - w / 2 + w, h);
        d.draw(canvas);
    }
}
