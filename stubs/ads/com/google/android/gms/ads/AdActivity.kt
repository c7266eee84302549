// Stand-in for Google Mobile Ads' AdActivity, the activity full-screen ads are shown in
// (play-services-ads is not served here, so nothing starts it).
package com.google.android.gms.ads

import android.app.Activity

class AdActivity : Activity()
