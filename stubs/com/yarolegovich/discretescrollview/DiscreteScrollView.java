// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview), which Maven Central does not serve: a
// horizontal RecyclerView that keeps the settings it is given; items are not scaled and no snapping is done.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

public class DiscreteScrollView extends RecyclerView {
    private int offscreenItems;
    private boolean overScrollEnabled;
    private DiscreteScrollItemTransformer itemTransformer;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setOffscreenItems(int items) {
        offscreenItems = items;
    }

    public void setOverScrollEnabled(boolean enabled) {
        overScrollEnabled = enabled;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
    }
}
