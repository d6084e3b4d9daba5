package pt.galp.android.zenvolio.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button that carries a bundle of navigation attributes (screenID, paramID) along with its label.
 */
public class CustomButton extends AppCompatButton {

    private Bundle mBundle;

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows name as the label and keeps attrs, which may be null, for {@link #getBundle()}.
     */
    public void setAttributes(String name, Bundle attrs) {
        setText(name);
        mBundle = attrs;
    }

    public Bundle getBundle() {
        return mBundle;
    }
}
