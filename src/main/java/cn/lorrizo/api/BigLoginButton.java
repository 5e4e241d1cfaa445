/*
 * Login image button drawn from the login_btn_big_normal and login_btn_big_pressed PNG assets;
 * both constructors pass straight through to AbstractImageButton.
 */
package cn.lorrizo.api;

import android.content.Context;
import android.util.AttributeSet;

public class BigLoginButton extends AbstractImageButton {

    public BigLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public BigLoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected final String getNormalImageName() {
        return "login_btn_big_normal";
    }


    @Override
    protected final String getPressedImageName() {
        return "login_btn_big_pressed";
    }

}
