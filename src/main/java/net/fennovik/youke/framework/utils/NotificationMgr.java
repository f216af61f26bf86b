/*
 * Posts status-bar notifications that open MainActivity when tapped, built in several ways. These
 * are the older Notification constructor, Notification.Builder, NotificationCompat.Builder,
 * big-text and big-picture styles, and a progress bar advanced by a background thread. Every
 * variant sets the launcher icon, the ticker, the number 10, sound and vibration, and auto-cancel,
 * then posts through NotificationManager.notify with a fixed or class-derived id, and posts with
 * the same id replace each other. The image variant first loads the picture with Picasso and
 * builds the notification only in the load callback. getInstance keeps one shared instance holding
 * the first Context it received.
 */
package net.fennovik.youke.framework.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.home.activities.MainActivity;

public class NotificationMgr {
    private static String TAG = NotificationMgr.class.getSimpleName();
    /**
     * Created on the first getInstance call; later calls return the same instance and ignore their
     * context argument.
     */
    private static NotificationMgr instance = null;
    private Context context;
    /**
     * The current Picasso target is kept in a field because Picasso holds a Target only weakly,
     * and a target referenced by nothing else can be collected before the image arrives.
     */
    private Target loadtarget;

    public static NotificationMgr getInstance(Context context) {
        if (instance == null)
            instance = new NotificationMgr(context);
        return instance;
    }

    public NotificationMgr(Context ctx) {
        this.context = ctx;
    }

    public void setDefaultNotification(Context ctx, String tickerText, String contentTitle,
                                              String contentText) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the older constructor-and-setLatestEventInfo API; id 1234 appears in no other
        // method here, so this post replaces only an earlier post from this method.
        Notification notification = new Notification(R.drawable.ic_launcher, tickerText, System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        // The number is a fixed count of 10 shown with the notification, not a count of pending
        // items.
        notification.number = 10;
        // Request code 0 with FLAG_UPDATE_CURRENT makes each call reuse one PendingIntent for
        // MainActivity, updated in place rather than created anew for each post.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0,
                new Intent(ctx, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(ctx, contentTitle, contentText, pendingIntent);
        nm.notify(1234, notification);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBuilderDefaultNotification(Context ctx, String tickerText, String contentTitle, String contentText) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder mBuilder = new Notification.Builder(ctx);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setTicker(tickerText);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setNumber(10);
        mBuilder.setContentTitle(contentTitle);
        mBuilder.setContentText(contentText);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE );
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);
        // PRIORITY_MAX ranks this post ahead of lower-priority notifications; the compat variant
        // below keeps the default priority.
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        // Id 111 is used only by this overload.
        nm.notify(111, mBuilder.build());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBuilderDefaultNotification(Class<?> cls, Context ctx, String tickerText, String contentTitle, String contentText) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder mBuilder = new Notification.Builder(ctx);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setTicker(tickerText);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setNumber(10);
        mBuilder.setContentTitle(contentTitle);
        mBuilder.setContentText(contentText);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE );
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        // The id comes from cls.hashCode(), so each class passed gets its own slot and posts for
        // different classes appear side by side; the tap target is still MainActivity, as in the
        // other methods.
        nm.notify(cls.hashCode(), mBuilder.build());
    }

    public void setCompatBuilderDefaultNotification(Context ctx, String tickerText, String contentTitle, String contentText) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mCompatBuilder = new NotificationCompat.Builder(ctx);
        mCompatBuilder.setSmallIcon(R.drawable.ic_launcher);
        mCompatBuilder.setTicker(tickerText);
        mCompatBuilder.setWhen(System.currentTimeMillis());
        mCompatBuilder.setNumber(10);
        mCompatBuilder.setContentTitle(contentTitle);
        mCompatBuilder.setContentText(contentText);
        mCompatBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE );
        mCompatBuilder.setContentIntent(pendingIntent);
        mCompatBuilder.setAutoCancel(true);
        // Id 222 is shared with the long-text and image methods, so a post from either of them
        // replaces the one currently shown.
        nm.notify(222, mCompatBuilder.build());
    }

    /**
     * Static, unlike the other builders, so it can be called without an instance; it sets no
     * content text, so the collapsed view shows only the title.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBuilderLongTextNotification(Context ctx, String tickerText, String contentTitle,
                                                    String shotText, String longText) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder mCompatBuilder = new Notification.Builder(ctx);
        mCompatBuilder.setSmallIcon(R.drawable.ic_launcher);
        mCompatBuilder.setTicker(tickerText);
        mCompatBuilder.setWhen(System.currentTimeMillis());
        mCompatBuilder.setNumber(10);
        mCompatBuilder.setContentTitle(contentTitle);
        mCompatBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE );
        mCompatBuilder.setContentIntent(pendingIntent);
        mCompatBuilder.setAutoCancel(true);

      // The expanded view shows shotText as its title, longText as its body and "and More +" as
      // the summary line.
      Notification.BigTextStyle bigTextStyleNotifiction = new Notification.BigTextStyle(mCompatBuilder);
        bigTextStyleNotifiction.setSummaryText("and More +");
        bigTextStyleNotifiction.setBigContentTitle(shotText);
        bigTextStyleNotifiction.bigText(longText);
        mCompatBuilder.setStyle(bigTextStyleNotifiction);
        nm.notify(222, mCompatBuilder.build());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBuilderImageNotification(final Context ctx, final String tickerText, final String contentTitle,
                                            final String contentText, String imgurl) {

        // A new listener is created on each call and captures ctx and the texts of that call.
        loadtarget = new Target() {

            // Failure and preparation are ignored, so if the image cannot be loaded no
            // notification is posted at all.
            @Override
            public void onBitmapFailed(Drawable arg0) {
              }

            @Override
            public void onPrepareLoad(Drawable arg0) {
            }

            @Override
            public void onBitmapLoaded(Bitmap bm, Picasso.LoadedFrom arg1) {
                // Picasso calls this on the main thread once the image is decoded, which may be
                // well after setBuilderImageNotification has returned.
                NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                Notification.Builder mCompatBuilder = new Notification.Builder(ctx);
                mCompatBuilder.setSmallIcon(R.drawable.ic_launcher);
                mCompatBuilder.setTicker(tickerText);
                mCompatBuilder.setWhen(System.currentTimeMillis());
                mCompatBuilder.setNumber(10);
                mCompatBuilder.setContentTitle(contentTitle);
                mCompatBuilder.setContentText(contentText);
                mCompatBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE );
                mCompatBuilder.setContentIntent(pendingIntent);
                mCompatBuilder.setAutoCancel(true);

                Bitmap bigPicture = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.star_full);
                // The picture shown in the expanded view is the downloaded bitmap bm.
                bigPicture = bm;
                Notification.BigPictureStyle bigPictureStyleNotifiction = new  Notification.BigPictureStyle(mCompatBuilder);
                bigPictureStyleNotifiction.setBigContentTitle(contentTitle);
                bigPictureStyleNotifiction.setSummaryText(contentText);
                bigPictureStyleNotifiction.bigPicture(bigPicture);
                mCompatBuilder.setStyle(bigPictureStyleNotifiction);
                nm.notify(222, mCompatBuilder.build());
                }
            };
            // The load starts asynchronously and the method returns at once; the notification
            // appears only after onBitmapLoaded runs.
            Picasso.with(ctx)
                    .load(imgurl)
                    .into(loadtarget);
    }

    public void handleLoadedBitmap(Bitmap b) {

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBuilderProgressNotification(Context ctx, String tickerText, String contentTitle, String contentText) {

        final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        final Notification.Builder mCompatBuilder = new Notification.Builder(ctx);
        mCompatBuilder.setSmallIcon(R.drawable.ic_launcher);
        mCompatBuilder.setTicker(tickerText);
        mCompatBuilder.setWhen(System.currentTimeMillis());
        mCompatBuilder.setNumber(10);
        mCompatBuilder.setContentTitle(contentTitle);
        mCompatBuilder.setContentText(contentText);
        mCompatBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        mCompatBuilder.setContentIntent(pendingIntent);
        mCompatBuilder.setAutoCancel(true);

        // Id 666 belongs to the progress notification only; the worker thread updates this same id
        // and finally cancels it.
        final int mId = 666;
        // An indeterminate bar (max 0, progress 0, true) shows until the first timed update, and
        // setOngoing keeps the user from swiping the notification away while it runs.
        mCompatBuilder.setProgress(0, 0, true);
        mCompatBuilder.setOngoing(true);

        nm.notify(mId, mCompatBuilder.build());

        // The worker shares the builder and manager with this method through final locals; it
        // ticks 100 times at 100 ms, so the bar fills in about 10 seconds.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        final int incr = 1;
                        for (int i=incr; i<=100; i+=incr) {
                            try {
                                // An interrupt is printed, and the loop goes on to the next step
                                // rather than stopping.
                                Thread.sleep(100);
                            } catch (InterruptedException e) { e.printStackTrace();}

                            // At i = 37 the bar shows 37 of 100 and the text reads "ProgressBar :
                            // 37"; each notify replaces the previous post under id 666.
                            mCompatBuilder.setProgress(100, i, false);
                            mCompatBuilder.setContentText("ProgressBar : " + i);

                            nm.notify(mId, mCompatBuilder.build());
                            // When i reaches 100, the notification is removed right after its
                            // final update, so the full bar is visible only briefly.
                            if ( i >= 100) nm.cancel(mId);
                        }
                    }
                }
        ).start();
    }
}
