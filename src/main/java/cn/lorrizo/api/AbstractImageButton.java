/*
 * Image button whose picture swaps between two PNG assets: subclasses name the normal and pressed
 * images, and the constructor loads both from the app's assets into a state list drawable. Any
 * loading failure is logged rather than thrown, so the button is still built, with a drawable that
 * has no states.
 */
package cn.lorrizo.api;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import java.io.InputStream;

public abstract class AbstractImageButton extends ImageButton {

    /**
     * Asset names are given without extension, so "login_btn_normal" opens "login_btn_normal.png"
     * from the assets root.
     */
    private static String toPngName(String name) {
        return name + ".png";
    }


    public AbstractImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AbstractImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        AssetManager assets = context.getAssets();

        StateListDrawable drawable = new StateListDrawable();

        try {
            // The abstract getters run inside the superclass constructor, before subclass fields
            // are initialized, so implementations must return constants that use no subclass
            // fields.
            String normalImageName = getNormalImageName();
            String pressedImageName = getPressedImageName();

            InputStream normalStream = assets.open(toPngName(normalImageName));
            Drawable normal = Drawable.createFromStream(normalStream, normalImageName);
            normalStream.close();
            InputStream pressedStream = assets.open(toPngName(pressedImageName));
            Drawable pressed = Drawable.createFromStream(pressedStream, pressedImageName);
            pressedStream.close();

            // A StateListDrawable uses the first entry that matches the current state, so the
            // empty state set must be added last to act as the fallback.
            drawable.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
            drawable.addState(View.FOCUSED_STATE_SET, pressed);
            drawable.addState(View.EMPTY_STATE_SET, normal);
        } catch (Exception e) {
            Log.e("AbstractImageButton", e.getLocalizedMessage(), e);
        }

        // Set outside the try so the button always gets a drawable, even an empty one after a
        // failed load.
        this.setImageDrawable(drawable);
        this.setFocusable(true);
    }


    protected abstract String getNormalImageName();

    protected abstract String getPressedImageName();

}
