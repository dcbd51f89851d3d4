/*
 * Base screen that asks the user to confirm or cancel, configured by the ScreenConfig annotation
 * on the running subclass. onCreate sets the title mode and content, optionally goes fullscreen,
 * shows the header image, and wires an optional help button and cancel button. It then runs the
 * subclass's onInit and only afterwards binds the confirm button. Both action buttons share one
 * ConfirmListener, which calls onConfirm or cancel. The help button opens getHelpActivity with the
 * help id.
 */
package net.melsafen.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

public abstract class ConfirmActivity extends Activity {

    Button cancelButton;

    Button confirmButton;

    private ConfirmListener clickListener;

    protected void bindHelpButton() {
        int helpBtnId = getClass().getAnnotation(ScreenConfig.class).helpButtonId();
        if (helpBtnId != -1) {
            Button helpButton = (Button) findViewById(helpBtnId);

            // Read through getHelpId so a subclass can override the annotation's value. -1 hides
            // the button instead of wiring it.
            int helpId = getHelpId();
            if (helpId == -1)
                helpButton.setVisibility(View.GONE);
            else {
                helpButton.setOnClickListener(new ConfirmHelpListener(this, helpId));
            }
        }
    }

    protected void setHeaderImage(int imageRes) {
        ImageView imageView = (ImageView) findViewById(getClass().getAnnotation(ScreenConfig.class).imageViewId());

        if (imageView != null && imageRes != -1) {
            imageView.setImageResource(imageRes);
        }
    }

    protected abstract void onInit(Bundle savedInstanceState);

    protected abstract Class getHelpActivity();

    protected int getHelpId() {
        return getClass().getAnnotation(ScreenConfig.class).helpId();
    }

    public int getImageRes() {
        return getClass().getAnnotation(ScreenConfig.class).imageRes();
    }

    protected abstract void onConfirm();

    protected void cancel() {
        // RESULT_CANCELED lets a caller that started this screen for a result tell a cancel apart
        // from other outcomes.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 means no title bar. requestWindowFeature must run before setContentView, and
        // setFeatureInt after it.
        if (getClass().getAnnotation(ScreenConfig.class).featureValue() == -1) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(getClass().getAnnotation(ScreenConfig.class).layoutId());
        } else {
            if (requestWindowFeature(Window.FEATURE_CUSTOM_TITLE)) {
                setContentView(getClass().getAnnotation(ScreenConfig.class).layoutId());
                getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, getClass().getAnnotation(ScreenConfig.class).featureValue());
            } else {
                setContentView(getClass().getAnnotation(ScreenConfig.class).layoutId());
            }
        }

        if (getClass().getAnnotation(ScreenConfig.class).fullscreen())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        clickListener = new ConfirmListener(this);

        setHeaderImage(getImageRes());

        bindHelpButton();

        int cancelBtnId = getClass().getAnnotation(ScreenConfig.class).cancelButtonId();
        if (cancelBtnId != -1) {
            cancelButton = (Button) findViewById(cancelBtnId);
            cancelButton.setOnClickListener(clickListener);
        }

        onInit(savedInstanceState);

        // Bound after onInit, so confirmButton is still null while onInit runs. Unlike the cancel
        // button, this id has no -1 escape and must name a Button in the layout.
        confirmButton = (Button) findViewById(getClass().getAnnotation(ScreenConfig.class).confirmButtonId());
        confirmButton.setOnClickListener(clickListener);
    }

}
