/*
 * Stand-in for PugNotification (not served by any registry): with(context).load() collects the
 * notification's texts, icons and flags; simple().build() builds a NotificationCompat notification
 * from them and posts it, each under a new id.
 */
package br.com.goncalves.pugnotification.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

public class PugNotification {

    private static int nextId;
    private final Context context;

    private PugNotification(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PugNotification with(Context context) {
        return new PugNotification(context);
    }

    public Load load() {
        return new Load();
    }

    public class Load {
        private final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");

        public Load title(String title) {
            builder.setContentTitle(title);
            return this;
        }

        public Load message(String message) {
            builder.setContentText(message);
            return this;
        }

        public Load smallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Load largeIcon(int icon) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
            return this;
        }

        public Load flags(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public Simple simple() {
            return new Simple(builder);
        }
    }

    public class Simple {
        private final NotificationCompat.Builder builder;

        Simple(NotificationCompat.Builder builder) {
            this.builder = builder;
        }

        public void build() {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(nextId++, builder.build());
        }
    }
}
