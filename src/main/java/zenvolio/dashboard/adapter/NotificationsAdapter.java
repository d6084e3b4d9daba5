/*
 * Pages through notifications, each a card whose background is loaded from the notification's
 * image and whose title and message use fixed fonts. Pages are inflated on demand in
 * instantiateItem, filled by bindDataToView and removed again in destroyItem, with the page view
 * itself as the key object. Card taps go to an optional OnNotificationClickListener, which is
 * looked up at tap time.
 */
package zenvolio.dashboard.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.Notification;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

public class NotificationsAdapter extends PagerAdapter {

    private ArrayList<Notification> mNotifications;
    private OnNotificationClickListener mItemClickListener;


    public NotificationsAdapter(ArrayList<Notification> notifications) {
        mNotifications = notifications;
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return mNotifications == null ? 0 : mNotifications.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching and then added explicitly, because a PagerAdapter must add
        // its own page views to the container.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.notifications_item, container, false);
        bindDataToView(view, position);
        container.addView(view);
        return view;
    }

    private void bindDataToView(final View v, int position) {
        final Notification notification = mNotifications.get(position);
        final AppCompatTextView mTitle = (AppCompatTextView) v.findViewById(R.id.notification_title);
        final LinearLayout container = (LinearLayout) v.findViewById(R.id.notification_container);

        AppCompatTextView mMessage = (AppCompatTextView) v.findViewById(R.id.notification_message);
        mTitle.setTypeface(StringFormatUtils.setFont(v.getContext(), "fonts/canaro-semibold.ttf"));
        mMessage.setTypeface(StringFormatUtils.setFont(v.getContext(), "fonts/canaro-book.ttf"));
        // Glide delivers the image asynchronously and it becomes the container's background. With
        // no image, the layout's own background stays; the placeholder is used only if a null
        // resource arrives.
        if (notification.getImage() != null) {
            Glide.with(v.getContext())
                    .load(notification.getImage().getImage())
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (resource != null)
                                container.setBackground(resource);
                            else
                                container.setBackground(ContextCompat.getDrawable(v.getContext(), R.drawable.picture_placeholder));
                        }
                    });
        }
        // A missing title or message leaves the layout's default text in place.
        if (notification.getTitle() != null)
            mTitle.setText(notification.getTitle());
        if (notification.getMessage() != null)
            mMessage.setText(notification.getMessage());
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check makes a tap do nothing until a listener has been assigned.
                if (mItemClickListener != null)
                    mItemClickListener.onNotificationClicked(notification);
            }
        });
    }

    public interface OnNotificationClickListener {
        void onNotificationClicked(Notification notification);
    }

    /**
     * Each page takes 93% of the pager's width, so the edge of the next notification stays in
     * view.
     */
    @Override
    public float getPageWidth(int position) {
        return 0.93f;
    }
}
