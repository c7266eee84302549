/*
 * Category entry with Int icon and background plus text fields, all nullable.
 */
package obraro.liveearthcam.livestreetview.data.model

class CategoryModel(
    var iv_icon: Int?=null,
    var background: Int?=null,
    var title: String?=null,
    var categoryName: String?=null,
    var videoCount:String?=null
    )
