// Stand-in for the TapTap SDK (not served): the compliance module's API as login sees it.
package com.taptap.sdk.compliance.api

interface ComplianceService {
    /** Extra login scope that asks for the user's age range; null when not needed. */
    val ageRangeScope: String?
}
