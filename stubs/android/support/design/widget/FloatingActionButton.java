// Stand-in for the Android design library's FloatingActionButton: an ImageButton.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * This is a plain ImageButton, without the library's circular shadowed background.
 */
public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context) { super(context); }
    public FloatingActionButton(Context context, AttributeSet attrs) { super(context, attrs); }
    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
