/*
 * Touch events append to one Path that onDraw strokes in full. The empty flag turns false on the
 * first move and back to true only through clear, and each change goes to the callback.
 */
package cn.brivenix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 签名板: a finger draws strokes; CallBack hears whether the pad is empty after each change.
 * Only the area around each new segment is invalidated.
 */
public class PaintInvalidateRectView extends View {

    public interface CallBack {
        void onSignChanged(boolean isNull);
    }

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dirty = new RectF();
    private float lastX;
    private float lastY;
    /**
     * Stays true after a bare tap, since only a move marks the pad signed.
     */
    private boolean empty = true;
    private CallBack callBack;

    public PaintInvalidateRectView(Context context) {
        this(context, null);
    }

    public PaintInvalidateRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** 清空签名 */
    public void clear() {
        path.reset();
        setEmpty(true);
        invalidate();
    }

    private void setEmpty(boolean isNull) {
        empty = isNull;
        if (callBack != null) {
            callBack.onSignChanged(isNull);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each down starts a new sub-path so strokes don't join; returning true keeps the
                // moves coming.
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                // Box around the new segment, e.g. from (10,20) to (30,5) gives 10,5 to 30,20.
                dirty.set(Math.min(lastX, x), Math.min(lastY, y), Math.max(lastX, x), Math.max(lastY, y));
                // Grown by the stroke width, 6 px, on every side to cover the round caps: here
                // 4,-1 to 36,26.
                dirty.inset(-paint.getStrokeWidth(), -paint.getStrokeWidth());
                // Left and top truncate while right and bottom round up, so the int rect covers
                // the float one.
                invalidate((int) dirty.left, (int) dirty.top, (int) Math.ceil(dirty.right), (int) Math.ceil(dirty.bottom));
                lastX = x;
                lastY = y;
                // The callback hears only the change to signed, not every move.
                if (empty) {
                    setEmpty(false);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
