/*
 * Abstract single-model base; subclasses supply an ordered parameter map and a controller, passing
 * null upward.
 */
package ixsator

import com.faceunity.core.controller.BaseSingleController
import com.faceunity.core.model.BaseSingleModel

abstract class EffectModel protected constructor() : BaseSingleModel(null) {
    protected abstract fun getParamMap(): LinkedHashMap<String, Any>?

    protected abstract fun createController(): BaseSingleController?

}
