// Stand-in for the AppNext core ad SDK (not served): an error reported to the app.
package com.appnext.core

class AppnextError(val errorMessage: String)
