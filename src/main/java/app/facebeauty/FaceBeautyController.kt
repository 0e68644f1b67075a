/*
 * Abstract contract for a face beauty controller. The getters expose the filter, style, beauty and
 * shape item lists, an intensity map, a render-parameter map and the current mode, style and
 * level. The setters change the enabled flag, mode, level, style, filter, face shape, action,
 * overall intensity, named beauty items and keyed parameters. reset is also part of the contract.
 */
package app.facebeauty

import beauty.FilterBean
import beauty.RenderParam
import beauty.StyleBean
import com.synenix.xy.faceunity.bean.FaceBeautyBean

abstract class FaceBeautyController {
    abstract fun setEnabled(enable: Boolean)
    abstract fun getFilterItems(): ArrayList<FilterBean>
    abstract fun getStyleItems(): ArrayList<StyleBean>
    abstract fun getIntensityMap(): HashMap<String, Double>
    abstract fun getCurrentMode(): Int
    abstract fun getCurrentStyle(): String
    abstract fun getCurrentLevel(): Int
    abstract fun getParamMap(): HashMap<String, RenderParam>
    abstract fun getParamValue(key: String): Double
    abstract fun getBeautyItems(): ArrayList<FaceBeautyBean>
    abstract fun getShapeItems(): ArrayList<FaceBeautyBean>
    abstract fun getFilterList(): ArrayList<FaceBeautyBean>
    abstract fun setBeautyItem(name: String, intensity: Double, resDes: Int)
    abstract fun setAction(action: Int)
    abstract fun setFilterStyle(name: String?)
    abstract fun setStyle(name: String?, isChangeStyle: Boolean)
    abstract fun reset()
    abstract fun setMode(value: Int)
    abstract fun setFaceShape(faceShape: String)
    abstract fun setLevel(value: Int)
    abstract fun setIntensity(intensity: Double)
    abstract fun setParam(key: String, value: Double)
}
