package app.face

import com.faceunity.core.controller.BaseSingleController
import features.FeaturesData

class FeaturesController : BaseSingleController() {

    /**
     * Forwards featuresData's name and path to d, in that order.
     */
    override fun b(featuresData: FeaturesData) {
        //加载道具
        d(featuresData.name, featuresData.path)
    }

}
