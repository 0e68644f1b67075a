package app.face

import com.faceunity.core.controller.BaseSingleController
import com.faceunity.core.entity.FUFeaturesData

class FeaturesController : BaseSingleController() {

    /**
     * Forwards featuresData's name and path to d, in that order.
     */
    override fun b(featuresData: FUFeaturesData) {
        //加载道具
        d(featuresData.name, featuresData.path)
    }

}
