/*
 * Model that adds nothing to BaseMvpModel.
 */
package payment.model;

import com.xiaofeng.xchat_core.manager.BaseMvpModel;

public class RechargeModel extends BaseMvpModel {
    public RechargeModel() {

    }


}
