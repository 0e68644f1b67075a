/*
 * Lets the user pick a picture with the system content picker and sends it to the chat as an image
 * message. A tap first closes the keyboard, then starts the picker from the chat fragment or else
 * the screen, with a request code built from this action's place in the bar. InputManager passes
 * the result back here with only the low byte of that code, which is compared with PICK_IMAGE. The
 * picked content is copied into a cache file, because the message is built from a File, and is
 * sent through the chat's proxy.
 */
package com.xiaofeng.msgChat.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xiaofeng.xchat_core.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends a picture from the gallery.
 */
public class ImageAction extends AbsBaseAction {

    private static final int PICK_IMAGE = 1;

    public ImageAction() {
        super(R.drawable.sy_ic_msg_view_image_action, R.string.image_action);
    }

    @Override
    public void onClick(com.xiaofeng.msgChat.session.module.input.InputManager inputManager) {
        inputManager.hideInputMethod();
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // For an action at index 2 this gives ((2 + 1) << 8) + 1 = 769; isMyRequestCode matches it
        // because 769 >> 8 is 3.
        int requestCode = makeRequestCode(PICK_IMAGE);
        // Started from the chat fragment when there is one, so the result comes back to it.
        if (getContainer() != null && getContainer().proxy instanceof Fragment
                && ((Fragment) getContainer().proxy).isAdded()) {
            ((Fragment) getContainer().proxy).startActivityForResult(intent, requestCode);
        } else if (getActivity() != null) {
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is already the low byte here (769 arrives as 1). A cancelled pick, or a
        // result without a Uri, returns without sending anything.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = copyToCache(data.getData());
        if (file == null) {
            return;
        }
        // When there is no container, the account is null and the session type falls back to P2P,
        // and sendMessage then does nothing.
        IMMessage message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
        sendMessage(message);
    }

    /**
     * The picture copied into the app's cache, as IM messages take files; null when it cannot be
     * read.
     */
    private File copyToCache(Uri uri) {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        File dir = new File(activity.getCacheDir(), "im_image");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name carries the current time in milliseconds, so each pick gets its own file in the
        // same folder.
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams on every path, including the early return and the
        // exception.
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the content, which stops the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
