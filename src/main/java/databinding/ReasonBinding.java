/*
 * Holds typed references to the views of an already inflated summons form, so callers reach them
 * as fields instead of by id. bind looks up each view under the given root through require, then
 * passes the views in constructor order into the private constructor. Nothing is inflated here, so
 * the root must already have been built from that layout.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ayome.sg.R;

/**
 * Views of the family summons form (layout_family_summons_pop): the reason input with its
 * character counter, the free-summons count, the coin price, the room id and the send button in
 * the bottom bar.
 */
public class ReasonBinding implements ViewBinding {

    /**
     * The view that bind was given, returned unchanged by getRoot.
     */
    @NonNull
    private final View root;
    @NonNull
    public final EditText reasonInput;
    @NonNull
    public final TextView counterText;
    @NonNull
    public final TextView freeCountText;
    @NonNull
    public final ImageView coinIcon;
    @NonNull
    public final TextView coinText;
    @NonNull
    public final TextView roomIdText;
    @NonNull
    public final TextView sendButton;
    @NonNull
    public final View bottomBar;

    /**
     * Private, so instances come only from bind, which has checked every view before this runs.
     */
    private ReasonBinding(@NonNull View root, @NonNull EditText reasonInput, @NonNull TextView counterText,
                          @NonNull TextView freeCountText, @NonNull ImageView coinIcon, @NonNull TextView coinText,
                          @NonNull TextView roomIdText, @NonNull TextView sendButton, @NonNull View bottomBar) {
        this.root = root;
        this.reasonInput = reasonInput;
        this.counterText = counterText;
        this.freeCountText = freeCountText;
        this.coinIcon = coinIcon;
        this.coinText = coinText;
        this.roomIdText = roomIdText;
        this.sendButton = sendButton;
        this.bottomBar = bottomBar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    /** Binds the inflated summons form; throws if one of its views is missing. */
    @NonNull
    public static ReasonBinding bind(@NonNull View rootView) {
        return new ReasonBinding(rootView,
                require(rootView, R.id.et_family_summons_reason),
                require(rootView, R.id.tv_family_summons_counter),
                require(rootView, R.id.tv_family_summons_free_count),
                require(rootView, R.id.iv_family_summons_coin),
                require(rootView, R.id.tv_family_summons_coin),
                require(rootView, R.id.tv_family_summons_room_id),
                require(rootView, R.id.tv_family_summons_send),
                require(rootView, R.id.ll_family_summons_bottom));
    }

    /**
     * T is fixed by the parameter each result is passed to in bind. A view of the wrong class
     * therefore fails with ClassCastException in bind, not here.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // The message carries the resource name of the missing id in package:type/name form,
            // which points straight at the layout that lacks it.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
