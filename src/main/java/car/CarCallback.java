/*
 * Listener contract for a car being selected and for a car URL update carrying a boolean flag.
 */
package car;

import com.xiaofeng.xchat_core.user.bean.CarBean;

public interface CarCallback {

    void onCarSelected(CarBean carBean);

    void onCarUpdated(String carUrl, boolean needDown);
}
