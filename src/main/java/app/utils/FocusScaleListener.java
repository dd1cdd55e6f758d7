package app.utils;

import android.view.View;

/**
 * Scales a view by the given factor while it has focus.
 */
public class FocusScaleListener implements View.OnFocusChangeListener {
    private final View view;
    private final float factor;

    public FocusScaleListener(View view, float factor) {
        this.view = view;
        this.factor = factor;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        float scale = hasFocus ? factor : 1f;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
