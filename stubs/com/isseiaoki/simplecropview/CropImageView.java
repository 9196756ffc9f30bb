// Working replacement of the SimpleCropView library (not served by any registry): an ImageView that
// keeps its bitmap, turns it by quarter turns and crops the largest centred box of the chosen ratio.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * SimpleCropView lets the user drag and resize its frame; this view handles no touches. The box
 * follows only the mode and the bitmap, onDraw dims the picture outside it and frames it, and in
 * FREE mode the crop is the whole image rather than a box the user drew.
 */
public class CropImageView extends ImageView {
    public enum CropMode { FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private Bitmap source;
    private CropMode cropMode = CropMode.FIT_IMAGE;
    private int customX = 1, customY = 1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        dimPaint.setColor(0x88000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        super.setImageBitmap(bm);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        customX = ratioX;
        customY = ratioY;
        setCropMode(CropMode.CUSTOM);
    }

    public void rotateImage(RotateDegrees degrees) {
        if (source == null) {
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true));
    }

    public Bitmap getCroppedBitmap() {
        if (source == null) {
            return null;
        }
        Rect r = cropRect();
        return Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
    }

    /** The crop box in source bitmap pixels; sizes are rounded down. */
    private Rect cropRect() {
        int w = source.getWidth(), h = source.getHeight(), rx, ry;
        switch (cropMode) {
            case RATIO_4_3: rx = 4; ry = 3; break;
            case RATIO_3_4: rx = 3; ry = 4; break;
            case SQUARE: rx = 1; ry = 1; break;
            case RATIO_16_9: rx = 16; ry = 9; break;
            case RATIO_9_16: rx = 9; ry = 16; break;
            case CUSTOM: rx = customX; ry = customY; break;
            default: return new Rect(0, 0, w, h); // FREE and FIT_IMAGE: the whole image
        }
        int cw = w, ch = h;
        if ((long) w * ry > (long) h * rx) {
            cw = (int) ((long) h * rx / ry);
        } else {
            ch = (int) ((long) w * ry / rx);
        }
        int left = (w - cw) / 2, top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) {
            return;
        }
        // bitmap pixels -> drawable bounds -> image matrix -> view (padding), as ImageView draws it
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                new RectF(getDrawable().getBounds()), Matrix.ScaleToFit.FILL);
        m.postConcat(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        RectF image = new RectF(0, 0, source.getWidth(), source.getHeight());
        RectF box = new RectF(cropRect());
        m.mapRect(image);
        m.mapRect(box);
        canvas.save();
        canvas.clipOutRect(box);
        canvas.drawRect(image, dimPaint);
        canvas.restore();
        canvas.drawRect(box, framePaint);
    }
}
