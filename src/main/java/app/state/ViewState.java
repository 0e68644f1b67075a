package app.state;

/**
 * 界面状态数据类，保存各个控件的可见性、是否可用以及选中状态等信息。
 */
public class ViewState {

    /**
     * All three flags default to false, so a new instance describes a control that is disabled,
     * unselected and hidden until the matching setter is called.
     */
    private boolean isEnabled;
    private boolean isSelected;
    private boolean isVisible;

    /**
     * 获取控件是否可用。
     *
     * @return true 表示可用，false 表示不可用。
     */
    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * 获取控件是否被选中。
     *
     * @return true 表示已选中，false 表示未选中。
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * 获取控件是否可见。
     *
     * @return true 表示可见，false 表示不可见。
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 设置控件是否可用。
     *
     * @param enabled 是否可用。
     */
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    /**
     * 设置控件是否被选中。
     *
     * @param selected 是否被选中。
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * 设置控件是否可见。
     *
     * @param visible 是否可见。
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
