/*
 * Groups DashboardItem entries under a title, with an Int viewType and optional server ads.
 */
package obraro.liveearthcam.livestreetview.data.model

import obraro.liveearthcam.livestreetview.data.response.AdsList

class DashboardModel (var viewType: Int=0,var title:String="",var items:List<DashboardItem>,var serverAdsList:ArrayList<AdsList>?=null)
