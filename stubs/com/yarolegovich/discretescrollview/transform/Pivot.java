// Stand-in for DiscreteScrollView's Pivot (com.yarolegovich:discrete-scrollview): the point an item scales around.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class Pivot {
    public enum X { LEFT, CENTER, RIGHT }

    public enum Y { TOP, CENTER, BOTTOM }

    private final boolean horizontal;
    private final Enum<?> position;

    Pivot(boolean horizontal, Enum<?> position) {
        this.horizontal = horizontal;
        this.position = position;
    }

    void setOn(View view) {
        int size = horizontal ? view.getWidth() : view.getHeight();
        float value = position.ordinal() * size / 2f;
        if (horizontal) view.setPivotX(value); else view.setPivotY(value);
    }
}
