// Stand-in for SparkButton (com.varunest:sparkbutton), which Maven Central does not serve: a checkable
// FrameLayout without the heart art or the spark animation; a click toggles the state and tells the listener. It is
// activated while checked, so a layout's state background shows the state.
package com.varunest.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SparkButton extends FrameLayout implements View.OnClickListener {
    private boolean isChecked;
    private SparkEventListener listener;

    public SparkButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SparkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean flag) {
        isChecked = flag;
        setActivated(flag);
    }

    public void setEventListener(SparkEventListener listener) {
        this.listener = listener;
    }

    /** The spark animation: nothing to play here. */
    public void playAnimation() {
    }

    @Override
    public void onClick(View v) {
        setChecked(!isChecked);
        if (listener != null) {
            listener.onEvent(null, isChecked);
        }
    }
}
