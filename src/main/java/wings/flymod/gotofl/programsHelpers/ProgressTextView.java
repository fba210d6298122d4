/*
 * A TextView that shows a number and fills its background in proportion to it. The background must
 * be a LayerDrawable whose second layer is a ClipDrawable.
 */
package wings.flymod.gotofl.programsHelpers;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ProgressTextView extends TextView {

    private int mMaxValue = 100; //default is 100

    public ProgressTextView(Context context) {
        super(context);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    public synchronized void setValue(int value) {
        setText(String.valueOf(value));

        LayerDrawable layerDrawable = (LayerDrawable) getBackground();
        Drawable clipDrawable = layerDrawable.getDrawable(1);
        // ClipDrawable levels run from 0 to 10000, so with the default max of 100 a value of 40
        // gives 400000 / 100 = 4000, showing 40% of the layer; mMaxValue must not be zero.
        int clip = (value * 10000) / mMaxValue;
        ((ClipDrawable) clipDrawable).setLevel(clip);

        drawableStateChanged();
    }

}
