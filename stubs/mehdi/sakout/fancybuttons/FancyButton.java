/* Stand-in for the FancyButtons library's FancyButton, which no registry serves: a plain Button whose
 * word comes from the layout. */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * This extends Button, while the library's FancyButton is a LinearLayout with its own fancy
 * attributes, which are ignored here.
 */
public class FancyButton extends Button {
    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
