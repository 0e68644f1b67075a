package app.face

import com.faceunity.core.controller.BaseSingleController
import com.faceunity.core.entity.FUFeaturesData

class FeaturesController : BaseSingleController() {

    /**
     * Forwards featuresData's name and path to applyControllerBundleAction, in that order.
     */
    override fun applyControllerBundle(featuresData: FUFeaturesData) {
        //加载道具
        applyControllerBundleAction(featuresData.name, featuresData.path)
    }

}
