/*
 * Posts one custom-layout notification, with id 1 on channel "chanel-1-id", whose text follows the
 * ride state passed in by the caller. showNotifications filters by the current and previous state,
 * and NotificationState fills the RemoteViews text and posts it. The channel is created only when
 * LOOKING_FOR_DRIVER arrives, and on Android O and later a notification sent to a channel that
 * does not exist is not shown. So that state must come before the others can appear there.
 * cancelNotifications clears ids 1 and 2 and drops the disposable container.
 */
package com.lorvovan.welou.components

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProviders

import com.lorvovan.welou.R
import com.lorvovan.welou.activities.MapActivity
import com.lorvovan.welou.models.appEnum.AppState
import com.lorvovan.welou.viewmodel.AppViewModel

import io.reactivex.disposables.CompositeDisposable

class Notification(var mapActivity: MapActivity, var context: Context) {
    /**
     * Scoped to mapActivity, so appStateHistory is the same instance the activity updates.
     */
    private val appViewModel: AppViewModel = ViewModelProviders.of(mapActivity).get(AppViewModel::class.java)
    private lateinit var notificationBuilder: NotificationCompat.Builder
    private var compositeDisposable: CompositeDisposable?=null
    // The "driver is close" notification is shown only once until the state changes again
    private var closeDriverOneTime =false

    fun showNotifications(appState: AppState) {
        // Any state that arrives straight after UPDATING_DROP_OFF posts nothing, so editing the
        // drop-off does not re-announce the trip.
        if (appViewModel.appStateHistory.previous==AppState.UPDATING_DROP_OFF)
            return
        val notificationManager = NotificationManagerCompat.from(context)
        if (appState == AppState.LOOKING_FOR_DRIVER) {
            // Created lazily here; cancelNotifications disposes and nulls it, so the next
            // LOOKING_FOR_DRIVER creates a fresh one.
            if (compositeDisposable==null)
                compositeDisposable = CompositeDisposable()
            // Creating a channel again with the same id does not add a second channel.
            createNotificationChannel()
            NotificationState(AppState.LOOKING_FOR_DRIVER)
            // Resetting here lets a later CLOSE_DRIVER show its notice again for the new request.
            closeDriverOneTime=false
        }else if(appState== AppState.WAITING_FOR_DRIVER){
            NotificationState(AppState.WAITING_FOR_DRIVER)
            closeDriverOneTime=false
        }else if(appState== AppState.DRIVER_BUSY){
            NotificationState(AppState.DRIVER_BUSY)
        }
        else if(appState== AppState.CLOSE_DRIVER){
            if (!closeDriverOneTime){
                NotificationState(AppState.CLOSE_DRIVER)
                closeDriverOneTime=true
            }
        }else if(appState== AppState.ON_BOARD){
            // Removes the current id-1 notification; NotificationState then posts the ON_BOARD
            // text under id 1 again.
            notificationManager.cancel(1)
            NotificationState( AppState.ON_BOARD)
            closeDriverOneTime=false
        }
    }


    private fun createNotificationChannel() {
        // Notification channels exist only from API 26; on older versions the channel id given to
        // the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            val channel = NotificationChannel("chanel-1-id", "NOTIFICATION", NotificationManager.IMPORTANCE_HIGH)
            channel.description = "NOTIFICATION"
            channel.enableLights(false)
            channel.enableVibration(false)
            notificationManager?.createNotificationChannel(channel)
        }
    }


    /**
     * States not matched below leave the layout's default text, yet a notification is still
     * posted.
     */
    private fun NotificationState(appState: AppState) {
        val contentView = RemoteViews(context.packageName, R.layout.custom_notification)

        if (appState== AppState.LOOKING_FOR_DRIVER) {
            contentView.setTextViewText(R.id.tvNotification, context.getString(R.string.notifications_looking_for_driver))
        }
        else if(appState== AppState.WAITING_FOR_DRIVER)
            contentView.setTextViewText(R.id.tvNotification, context.getString(R.string.notifications_waiting_for_driver))
        else if(appState== AppState.DRIVER_BUSY) {
            contentView.setTextViewText(R.id.tvNotification, context.getString(R.string.notification_driver_busy))
        }
        else if(appState== AppState.CLOSE_DRIVER){
            contentView.setTextViewText(R.id.tvNotification, context.getString(R.string.notifications_close_driver))

        }
        else if (appState== AppState.ON_BOARD){
            contentView.setTextViewText(R.id.tvNotification, context.getString(R.string.on_the_way))
        }

        // Rebuilt on every call; auto-cancel dismisses the notification on tap, which fires
        // mapActivity.pendingIntent.
        notificationBuilder = NotificationCompat.Builder(context, "chanel-1-id")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCustomContentView(contentView)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(mapActivity.pendingIntent)

        // Reusing id 1 replaces whatever notification is currently showing, so only one ride
        // notice exists at a time.
        NotificationManagerCompat.from(context).notify(1, notificationBuilder.build())
    }

    fun cancelNotifications() {
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel(1)
        // Id 2 is never posted by this class, but it is cleared here as well.
        notificationManager.cancel(2)
        if (compositeDisposable!=null)
        compositeDisposable!!.dispose()
        compositeDisposable=null
    }

}
