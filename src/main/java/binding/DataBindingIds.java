package binding;

/**
 * The ids of the bindable properties and variables of the room game binding (as a BR class).
 */
public class DataBindingIds {
    public static final int _all = 0;
    public static final int gameItem = 1;
    public static final int gameState = 2;
    public static final int loading = 3;

    /** The ids that the chat screen binding uses, as the app's BR numbers them. */
    public static final int ALL = com.xiaofeng.xchat_core.BR._all;
    public static final int CHAT_USER = com.xiaofeng.xchat_core.BR.chatUser;
    public static final int VIEW_MODEL = com.xiaofeng.xchat_core.BR.viewModel;
}
