/*
 * Turns a layout resource id, plus the tag stamped on a layout's root view, into the matching
 * binding object for this module's five data-bound layouts. A SparseIntArray first maps each
 * layout resource to a local code from 1 to 5. getDataBinder switches on that code and checks the
 * view tag before constructing a binding. getLayoutId runs the other way, from tag to layout
 * resource. collectDependencies names two more mappers, and convertBrIdToString resolves property
 * ids.
 */
package com.xiaofeng.xchat_core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xiaofeng.xchat_core.databinding.ActivityMessageBindingImpl;
import com.xiaofeng.xchat_core.databinding.DialogTransferBindingImpl;
import com.xiaofeng.xchat_core.databinding.DialogTransferConfirmBindingImpl;
import com.xiaofeng.xchat_core.databinding.DialogTransferFinishBindingImpl;
import com.xiaofeng.xchat_core.databinding.NimMessageFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The static tables here are written once at class load and only read afterwards.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key. A code of 0
     * would be mistaken for an unmapped layout.
     */
    private static final int LAYOUT_ACTIVITYMESSAGE = 1;
    private static final int LAYOUT_DIALOGTRANSFER = 2;
    private static final int LAYOUT_DIALOGTRANSFERCONFIRM = 3;
    private static final int LAYOUT_DIALOGTRANSFERFINISH = 4;
    private static final int LAYOUT_NIMMESSAGEFRAGMENT = 5;
    /**
     * Keyed by layout resource id; each value is one of the five local codes above.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);
    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message, LAYOUT_ACTIVITYMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_transfer, LAYOUT_DIALOGTRANSFER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_transfer_confirm, LAYOUT_DIALOGTRANSFERCONFIRM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_transfer_finish, LAYOUT_DIALOGTRANSFERFINISH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nim_message_fragment, LAYOUT_NIMMESSAGEFRAGMENT);
    }
    /**
     * Returns two further mappers, the base adapters library's and the uikit module's. Bindings
     * for layouts this class does not know can then be found through them.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.netease.nim.uikit.DataBinderMapperImpl());
        return result;
    }

    /**
     * Example: passing R.layout.dialog_transfer yields local code 2. The root tag must then equal
     * "layout/dialog_transfer_0", which gives a DialogTransferBindingImpl; any other tag throws
     * IllegalArgumentException. A layout not in the table looks up as 0 and returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A mapped layout whose root has no tag cannot be checked, so it fails at once rather
            // than returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYMESSAGE: {
                    if ("layout/activity_message_0".equals(tag)) {
                        return new ActivityMessageBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGTRANSFER: {
                    if ("layout/dialog_transfer_0".equals(tag)) {
                        return new DialogTransferBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_transfer is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGTRANSFERCONFIRM: {
                    if ("layout/dialog_transfer_confirm_0".equals(tag)) {
                        return new DialogTransferConfirmBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_transfer_confirm is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGTRANSFERFINISH: {
                    if ("layout/dialog_transfer_finish_0".equals(tag)) {
                        return new DialogTransferFinishBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_transfer_finish is invalid. Received: " + tag);
                }
                case  LAYOUT_NIMMESSAGEFRAGMENT: {
                    if ("layout/nim_message_fragment_0".equals(tag)) {
                        return new NimMessageFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nim_message_fragment is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * Reverse lookup from a root-view tag to a layout resource id. A null tag or an unknown tag
     * both return 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Only id 0 is mapped, to "_all". Any other property id returns null from SparseArray.get.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Form for layouts with several root views. A null or empty array returns null, and only
     * views[0] is tag-checked. The switch has no cases, so each of the five layouts reaches the
     * final null after the tag check.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    /**
     * Holder class whose table is built on first access to sKeys, not when the outer class loads.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    /**
     * Inverse of INTERNAL_LAYOUT_ID_LOOKUP, from tag string to layout resource. Its five keys must
     * match the tags tested in getDataBinder, or getLayoutId and getDataBinder would disagree.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

        static {
            sKeys.put("layout/activity_message_0", com.xiaofeng.xchat_core.R.layout.activity_message);
            sKeys.put("layout/dialog_transfer_0", com.xiaofeng.xchat_core.R.layout.dialog_transfer);
            sKeys.put("layout/dialog_transfer_confirm_0", com.xiaofeng.xchat_core.R.layout.dialog_transfer_confirm);
            sKeys.put("layout/dialog_transfer_finish_0", com.xiaofeng.xchat_core.R.layout.dialog_transfer_finish);
            sKeys.put("layout/nim_message_fragment_0", com.xiaofeng.xchat_core.R.layout.nim_message_fragment);
        }
    }
}
