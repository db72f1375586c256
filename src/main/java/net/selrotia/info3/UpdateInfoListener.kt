/*
 * Used as a plain Kotlin function over AppUpdateInfo that starts an immediate in-app update on the
 * given MainActivity. It does so only when an update is available and the immediate type is
 * allowed; in every other case it does nothing.
 */
package net.selrotia.info3

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

class UpdateInfoListener(private val appUpdateManager: AppUpdateManager, private val activity: MainActivity) : Function1<AppUpdateInfo, Unit> {
    override operator fun invoke(info: AppUpdateInfo) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        ) {

            // The outcome of the flow returns to the activity's onActivityResult under request
            // code 123456.
            appUpdateManager.startUpdateFlowForResult(
                info,
                AppUpdateType.IMMEDIATE,
                activity,
                123456
            )
        }
    }
}
