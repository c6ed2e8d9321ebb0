package com.lorvidor.elvetor;

import com.lorvidor.elvetor.uikit.dialog.OnDismissListener;

import android.content.Context;
import java.io.File;

public class AvatarPopupWindow {
    private Context listener;

    public AvatarPopupWindow(EditUserProfileActivity arg0) {
        // GEN
    }

    public void show() {
        // GEN
    }

    public void setListener(Context listener) {
        this.listener = listener;
    }

    public Object setOnDismissListener(OnDismissListener arg0) {
        return null; // GEN
    }

    public AvatarPopupWindow(UserProfileActivity arg0) {
        // GEN
    }

    public interface OnAvatarActionListener {
        void onPermissionResult(int type);
    }

    public interface OptionListener {
        default void onOptionSelected(int option) {
        }

        default void onPicturePicked(File file) {
        }
    }
}
