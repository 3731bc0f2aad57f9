// Stand-in for the TapTap SDK (not served): one queued event.
package com.taptap.sdk.db.event.model

import org.json.JSONObject

class TapEventBean(val type: String, val name: String? = null, val eventJson: JSONObject)
