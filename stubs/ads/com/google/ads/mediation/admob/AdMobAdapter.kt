// Stand-in for the AdMob mediation adapter class, used only as the key of an ad request's network
// extras (play-services-ads is not served here).
package com.google.ads.mediation.admob

class AdMobAdapter
