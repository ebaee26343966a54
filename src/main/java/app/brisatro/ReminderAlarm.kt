/*
 * Schedules, cancels and delivers plan reminders. schedule and cancel build the same PendingIntent
 * for a plan, so cancel finds the alarm that schedule set. When the alarm fires, ReminderReceiver
 * reads the title extra and notify posts the notification.
 */
package app.brisatro

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.csks.healthysteps.R

/**
 * The alarm of a reminder: at the reminder's time [ReminderReceiver] posts a notification with its
 * title. One alarm per plan, keyed by the plan id (PlanItem.name).
 */
object ReminderAlarm {
    private const val CHANNEL_ID = "sport_plan_reminder"
    const val EXTRA_TITLE = "title"

    fun schedule(context: Context, item: PlanItem) {
        // A time at or before now is dropped instead of firing at once.
        if (item.timeMillis <= System.currentTimeMillis()) return
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // set replaces any earlier alarm that used an equal PendingIntent, so rescheduling a plan
        // moves its single alarm.
        manager.set(AlarmManager.RTC_WAKEUP, item.timeMillis, pendingIntent(context, item))
    }

    fun cancel(context: Context, item: PlanItem) {
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        manager.cancel(pendingIntent(context, item))
    }

    private fun pendingIntent(context: Context, item: PlanItem): PendingIntent {
        val intent = Intent(context, ReminderReceiver::class.java).putExtra(EXTRA_TITLE, item.title)
        // Intent matching ignores extras, so the request code taken from the plan's name
        // identifies the alarm; FLAG_UPDATE_CURRENT refreshes the title of an existing one.
        return PendingIntent.getBroadcast(
            context, item.name.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun notify(context: Context, title: String) {
        // Channels exist only from Android O on; creating a channel that already exists changes
        // nothing, so every call may repeat it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "运动计划提醒", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_plan_type_custom)
            .setContentTitle("运动计划提醒")
            .setContentText("该去$title 了")
            .setAutoCancel(true)
            .build()
        try {
            // The id is the title's hash, so a second reminder with the same title replaces the
            // first notification; when notifications are not permitted, the post is skipped.
            NotificationManagerCompat.from(context).notify(title.hashCode(), notification)
        } catch (e: SecurityException) {
            // notifications not allowed
        }
    }
}

/** Posts the reminder notification when a reminder's alarm goes off. */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        ReminderAlarm.notify(context, intent.getStringExtra(ReminderAlarm.EXTRA_TITLE) ?: "")
    }
}
