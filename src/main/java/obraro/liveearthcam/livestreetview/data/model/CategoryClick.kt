/*
 * Carries the name and title of a chosen category, both defaulting to null.
 */
package obraro.liveearthcam.livestreetview.data.model

class CategoryClick(
    var categoryName:String?=null,
    var categoryTitle:String?=null,
)
