/*
 * Draws a bitmap through a Matrix that maps bitmap pixels to view pixels, and lets one finger
 * move, scale or rotate it by rewriting that matrix. place() sets the first matrix, either when
 * the bitmap arrives after layout or on the first size. corners() maps the bitmap's four corners
 * through the matrix, and both the edit frame in onDraw and the corner hit tests in onTouchEvent
 * use them. A gesture snapshots the matrix and finger on down, and each move rebuilds the matrix
 * from that snapshot. The listener is called without a null check, so it must be set before the
 * sticker can be touched.
 */
package sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker picture over the photo, kept in a Matrix. In edit mode it shows a frame with a
 * delete corner (top-left) and a resize/rotate corner (bottom-right).
 */
public class StickerView extends View {
    /**
     * Gesture state. It is set on a down that hits a corner or the bitmap, and reset to NONE on up
     * or cancel, so moves outside a gesture change nothing.
     */
    private static final int NONE = 0, DRAG = 1, RESIZE = 2;

    private final Matrix matrix = new Matrix();
    // matrix and finger position when the current gesture started; moves are applied to these
    private final Matrix startMatrix = new Matrix();
    private float downX, downY;
    private int mode = NONE;
    /**
     * Serves both as the radius of the drawn corner circles and as the touch radius around them,
     * so what is seen and what is hit match; at density 2 it is 28 px.
     */
    private final float cornerRadius;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays null until setBitmap; while it is null, nothing is drawn and touches are passed on.
     */
    private Bitmap bitmap;
    /**
     * Turns on the frame, the two corner circles and the corner hit tests.
     */
    private boolean inEdit;
    private StickerViewListener listener;

    /**
     * onRemove fires on a tap on the delete corner, onSelect on a touch inside a sticker that is
     * not in edit mode, and onMoveToTop on every touch inside the bitmap.
     */
    public interface StickerViewListener {
        void onRemove();

        void onSelect(StickerView stickerView);

        void onMoveToTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        cornerRadius = 14 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setColor(Color.WHITE);
    }

    /**
     * Before layout the width is 0, so placing waits for onSizeChanged; after layout the new
     * bitmap gets a fresh matrix, which drops earlier moves.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (getWidth() > 0) {
            place();
        }
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerViewListener listener) {
        this.listener = listener;
    }

    /** Centres the bitmap, or puts it at 0,0 scaled to fit when it is larger than the view. */
    private void place() {
        // The scale is capped at 1, so small bitmaps are never enlarged. For a 1080x1920 view and
        // a 2160x1000 bitmap, min(0.5, 1.92) gives 0.5 with no translation; a 500x400 bitmap keeps
        // scale 1 and is moved by (290, 760).
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        // The exact comparison holds because Math.min returns the literal 1f whenever the bitmap
        // fits.
        if (scale == 1f) {
            matrix.postTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // the bitmap is usually set before the view is laid out: place it on the first size
        if (oldw == 0 && oldh == 0 && bitmap != null) {
            // Only the first size places the bitmap; later size changes keep the matrix as the
            // user left it.
            place();
        }
    }

    /** The bitmap's corners in view coordinates: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        // The points are mapped in place, so after a rotation they form a turned quadrilateral
        // rather than an axis-aligned box.
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] p = corners();
            // Drawn as a path through the mapped corners, the frame turns with the sticker.
            Path frame = new Path();
            frame.moveTo(p[0], p[1]);
            frame.lineTo(p[2], p[3]);
            frame.lineTo(p[4], p[5]);
            frame.lineTo(p[6], p[7]);
            frame.close();
            canvas.drawPath(frame, framePaint);
            // m is half the radius, so each arm of the white cross on the delete circle spans one
            // radius; at density 2 that is 14 px on each side of the corner.
            float r = cornerRadius, m = cornerRadius / 2;
            canvas.drawCircle(p[0], p[1], r, deletePaint);
            canvas.drawLine(p[0] - m, p[1] - m, p[0] + m, p[1] + m, markPaint);
            canvas.drawLine(p[0] - m, p[1] + m, p[0] + m, p[1] - m, markPaint);
            canvas.drawCircle(p[4], p[5], r, resizePaint);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the views below get the touch.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // The delete corner is tested first. A tap where it overlaps the bitmap therefore
                // removes the sticker instead of dragging it, and the circle also counts outside
                // the bitmap's edge.
                if (inEdit && Math.hypot(x - p[0], y - p[1]) <= cornerRadius) {
                    listener.onRemove();
                    return true;
                }
                if (inEdit && Math.hypot(x - p[4], y - p[5]) <= cornerRadius) {
                    mode = RESIZE;
                } else if (contains(x, y)) {
                    // A sticker already in edit mode is not selected again, but every touch inside
                    // brings it to the top.
                    if (!inEdit) {
                        listener.onSelect(this);
                    }
                    listener.onMoveToTop(this);
                    mode = DRAG;
                } else {
                    // not on this sticker: let the views below have the touch
                    return false;
                }
                // Moves are measured against this snapshot and this down point.
                startMatrix.set(matrix);
                downX = x;
                downY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Each move starts again from the snapshot and applies the total offset since
                    // the down, so small errors do not build up from one move to the next.
                    matrix.set(startMatrix);
                    matrix.postTranslate(x - downX, y - downY);
                } else if (mode == RESIZE) {
                    // scale by the change of distance from the centre, rotate by the change of angle
                    float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    startMatrix.mapPoints(c);
                    // The centre is taken from the snapshot matrix. With the centre at (100,100),
                    // a down at (150,100) and a move to (100,200), the distance goes from 50 to
                    // 100, giving scale 2, and the angle goes from 0° to 90°, giving a 90°
                    // rotation.
                    float scale = (float) (Math.hypot(x - c[0], y - c[1]) / Math.hypot(downX - c[0], downY - c[1]));
                    double degrees = Math.toDegrees(Math.atan2(y - c[1], x - c[0]) - Math.atan2(downY - c[1], downX - c[0]));
                    matrix.set(startMatrix);
                    // Both steps pivot on the same centre, and the scale is uniform, so the centre
                    // stays fixed.
                    matrix.postScale(scale, scale, c[0], c[1]);
                    matrix.postRotate((float) degrees, c[0], c[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Every event after a claimed down is consumed, so the rest of the gesture keeps coming to
        // this view.
        return true;
    }

    /** Hit test in bitmap coordinates, through the inverted matrix. */
    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        // The bounds are inclusive, and because the point is mapped back into bitmap space, the
        // test follows the sticker's rotated shape.
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] <= bitmap.getHeight();
    }
}
