/*
 * Base screen whose layout and buttons come from the ButtonScreenConfig annotation on the running
 * subclass. onCreate sets the title mode and content, shows the header image and hides one button.
 * It then binds the optional primary and secondary buttons to one shared ButtonListener, and any
 * extra buttons to this activity's own onClick, before calling the subclass's onInit. The listener
 * reads the two button fields set here: a primary click calls close and a secondary click calls
 * onSecondaryAction.
 */
package net.melsafen.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

public abstract class ButtonActivity extends Activity implements View.OnClickListener {

    /**
     * Set by bindPrimaryButton. ButtonListener compares clicked views against it, so it stays null
     * when the id is -1 or is not found in the layout.
     */
    Button primaryButton;

    Button secondaryButton;

    private ButtonListener clickListener;

    private void bindPrimaryButton() {
        int btnId = getClass().getAnnotation(ButtonScreenConfig.class).primaryButtonId();
        if (btnId != -1) {
            primaryButton = (Button) findViewById(btnId);
            if (primaryButton != null) {
                primaryButton.setOnClickListener(clickListener);
            }
        }
    }

    private void bindSecondaryButton() {
        int btnId = getClass().getAnnotation(ButtonScreenConfig.class).secondaryButtonId();
        if (btnId != -1) {
            secondaryButton = (Button) findViewById(btnId);
            if (secondaryButton != null) {
                secondaryButton.setOnClickListener(clickListener);
            }
        }
    }

    protected void bindButtons() {
        int[] buttonIds = getClass().getAnnotation(ButtonScreenConfig.class).buttonIds();
        for (int buttonId : buttonIds) {
            Button btn = (Button) findViewById(buttonId);
            // Extra buttons report to this activity's onClick, not to ButtonListener. The default
            // onClick ignores them, so a subclass overrides it to react.
            btn.setOnClickListener(this);
        }
    }

    protected void setHeaderImage(int imageRes) {
        ImageView imageView = (ImageView) findViewById(getClass().getAnnotation(ButtonScreenConfig.class).imageViewId());

        if (imageView != null && imageRes != -1) {
            imageView.setImageResource(imageRes);
        }
    }

    protected abstract void onInit(Bundle savedInstanceState);

    protected void hideButton() {
        Button hideButton = (Button) findViewById(getClass().getAnnotation(ButtonScreenConfig.class).hideButtonId());
        if (hideButton != null) {
            hideButton.setVisibility(View.GONE);
        }
    }

    public void onClick(View v) {
    }

    protected void close() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 means no title bar. Any other value requests a custom title and is passed to
        // setFeatureInt. requestWindowFeature must run before setContentView, and setFeatureInt
        // after it.
        if (getClass().getAnnotation(ButtonScreenConfig.class).featureValue() == -1) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(getClass().getAnnotation(ButtonScreenConfig.class).layoutId());
        } else {
            if (requestWindowFeature(Window.FEATURE_CUSTOM_TITLE)) {
                setContentView(getClass().getAnnotation(ButtonScreenConfig.class).layoutId());
                getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, getClass().getAnnotation(ButtonScreenConfig.class).featureValue());
            } else {
                setContentView(getClass().getAnnotation(ButtonScreenConfig.class).layoutId());
            }
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Created before the bind calls below, which hand this instance to the buttons.
        clickListener = new ButtonListener(this);

        setHeaderImage(getClass().getAnnotation(ButtonScreenConfig.class).imageRes());
        hideButton();
        bindPrimaryButton();
        bindSecondaryButton();
        bindButtons();
        onInit(savedInstanceState);
    }

    protected abstract void onSecondaryAction();
}
