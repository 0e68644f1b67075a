package app.wheel;

import com.jzxiang.pickerview.wheel.WheelView;

/**
 * Wheel change listener interface
 */
public interface WheelChangeListener {
	/**
	 * Callback method to be invoked when scrolling started
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
