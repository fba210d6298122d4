/*
 * Checks that setValue shows the number as text and sets the level of layer 1 in a LayerDrawable
 * background.
 */
package wings.flymod.gotofl.programsHelpers;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressTextViewTest {

    @Test
    public void setValueShowsTheValueAndClipsLayerOneToItsShareOfTheMaximum() {
        ProgressTextView view = new ProgressTextView(RuntimeEnvironment.getApplication());
        ClipDrawable progress = new ClipDrawable(new ColorDrawable(0xFF43A047), Gravity.START, ClipDrawable.HORIZONTAL);
        view.setBackground(new LayerDrawable(new Drawable[]{new ColorDrawable(0xFFE0E0E0), progress}));

        view.setValue(40);
        assertEquals("40", view.getText().toString());
        // ClipDrawable levels run from 0 to 10000, so a value of 40 giving level 4000 means the
        // maximum here is 100 (40 / 100 × 10000).
        assertEquals(4000, progress.getLevel());
    }
}
