/*
 * Abstract base over BaseSingleModel, built with a null argument, that leaves the controller and
 * the parameter map to subclasses.
 */
package belvatro

import com.faceunity.core.controller.BaseSingleController
import com.faceunity.core.model.BaseSingleModel

abstract class BelvaTro protected constructor() : BaseSingleModel(null) {
    /**
     * 获取美颜模块的控制器
     */
    abstract override fun getModelController(): BaseSingleController

    /**
     * 获取美颜参数的集合
     */
    abstract override fun buildParams(): LinkedHashMap<String, Any>
}
