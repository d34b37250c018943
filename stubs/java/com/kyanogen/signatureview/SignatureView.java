// Stand-in for the unserved kyanogen SignatureView library: a view that records touch strokes on a white bitmap.
package com.kyanogen.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SignatureView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Canvas canvas;
    private float lastX, lastY;

    public SignatureView(Context context, AttributeSet attrs) {
        // Pen colour and width are fixed here and attrs go only to View, unlike the library view,
        // which reads them from XML attributes.
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap b) {
        bitmap = b;
        if (getWidth() > 0) fit(getWidth(), getHeight());
        invalidate();
    }

    public Bitmap getSignatureBitmap() {
        return Bitmap.createBitmap(bitmap);
    }

    public void clearCanvas() {
        bitmap.eraseColor(Color.WHITE);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fit(w, h);
    }

    private void fit(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        canvas = new Canvas(b);
        if (bitmap != null) canvas.drawBitmap(bitmap, 0, 0, null);
        bitmap = b;
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bitmap != null) c.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = e.getX();
            lastY = e.getY();
            canvas.drawPoint(lastX, lastY, paint);
        }
        for (int i = 0; i < e.getHistorySize(); i++) lineTo(e.getHistoricalX(i), e.getHistoricalY(i));
        lineTo(e.getX(), e.getY());
        invalidate();
        return true;
    }

    private void lineTo(float x, float y) {
        canvas.drawLine(lastX, lastY, x, y, paint);
        lastX = x;
        lastY = y;
    }
}
