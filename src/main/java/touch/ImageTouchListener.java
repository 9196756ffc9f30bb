/*
 * Moves and scales the touched view by setting its translation and scale properties. A
 * single-pointer move adds the raw finger delta to the translation and advances the last point. A
 * second pointer snapshots the finger distance and the current scale, and later moves with several
 * pointers scale from that snapshot. When a pointer lifts, the last point jumps to the finger
 * still down, so the drag does not leap.
 */
package touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view, two fingers pinch-zoom it. Raw (screen) coordinates are used, because
 * the view's own coordinates move and scale with it during the gesture.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    private float startDistance, startScaleX, startScaleY;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                startScaleX = view.getScaleX();
                startScaleY = view.getScaleY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the drag goes on from the finger that stays down
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getRawX(remaining);
                lastY = event.getRawY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // The ratio is applied to the scale at the second finger's down, not the
                    // previous frame, so it does not compound: fingers going from 200 px apart to
                    // 300 px turn scale 1 into 1.5.
                    float ratio = distance(event) / startDistance;
                    view.setScaleX(startScaleX * ratio);
                    view.setScaleY(startScaleY * ratio);
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        // Only the first two pointers count, even when more fingers are down.
        return (float) Math.hypot(event.getRawX(0) - event.getRawX(1), event.getRawY(0) - event.getRawY(1));
    }
}
