package soft.keys.back.buttons.home.keys;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the given view with the finger: a down records the offset between the finger and the
 * view, a move places the view at the finger plus that offset.
 */
public class MoveViewTouchListener implements View.OnTouchListener {
    private final View mView;
    private float dX;
    private float dY;

    public MoveViewTouchListener(View view) {
        mView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dX = mView.getX() - event.getRawX();
                dY = mView.getY() - event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mView.setX(event.getRawX() + dX);
                mView.setY(event.getRawY() + dY);
                return true;
            default:
                return false;
        }
    }
}
