// Stand-in for DiscreteScrollView's item transformer (com.yarolegovich:discrete-scrollview): see DiscreteScrollView.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
