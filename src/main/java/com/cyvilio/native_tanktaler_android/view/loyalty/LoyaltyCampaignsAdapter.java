/*
 * Turns the ListElement rows built by LoyaltyCampaigns into list views of two kinds: a fixed
 * expired header and a campaign row. Campaign rows are recycled through a RowHolder stored as the
 * view tag, and each bind writes the current campaign into the holder, so the touch overlay wired
 * once at inflation always forwards the row's present campaign to
 * LoyaltyCampaigns.handleItemAction. Binding loads the image with Picasso, shows the unread marker
 * and reward when present, and turns the end date into a days-left label. Change notification is
 * manual, so the owner calls notifyDataSetChanged after filling.
 */
package com.cyvilio.native_tanktaler_android.view.loyalty;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.common.util.PlatformVersion;
import com.squareup.picasso.RequestCreator;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.CampaignItem;
import com.cyvilio.native_tanktaler_android.util.ImageLoader;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.ryd.utils.RydLog;

public class LoyaltyCampaignsAdapter extends ArrayAdapter<LoyaltyCampaignsAdapter.ListElement> {

    public final LoyaltyCampaigns campaigns;

    public LoyaltyCampaignsAdapter(Context context, LoyaltyCampaigns campaigns) {
        // The resource id is never used, because getView inflates its own layouts for both row
        // kinds.
        super(context, -1);

        this.campaigns = campaigns;

        // changes are notified manually
        setNotifyOnChange(false);
    }

    /**
     * Cached subviews of one campaign row plus the campaign last bound to it; the click listener
     * reads campaign from here at tap time.
     */
    public class RowHolder {
        public ImageView imageView;

        public TextView titleView;

        public View unreadMarker;

        public View rewardContainer;

        public TextView rewardView;

        public TextView deadlineView;

        public CampaignItem campaign;

        public int position;
    }

    /**
     * One list row: isItem false marks the expired header and leaves item null; index counts
     * campaigns only, not header rows.
     */
    public static class ListElement {

        public boolean isItem;
        public CampaignItem item;
        public int index;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types stop ListView from handing a header view to a campaign row or the
        // reverse; getItemViewType returns 0 for headers and 1 for campaigns to match.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ListElement e = getItem(position);
        return e.isItem ? 1 : 0;
    }

    @Override
    @NonNull public View getView(int position, View convertView, ViewGroup parent) {

        ListElement item = getItem(position);

        if (!item.isItem) {
            View separatorView;
            if (convertView == null) {
                // inflate the layout
                separatorView = LayoutInflater.from(getContext()).inflate(R.layout.row_news_expired_header, parent, false);
            } else {
                // A recycled view here is always a header, since view types keep the two kinds
                // apart.
                separatorView = convertView;
            }
            return separatorView;
        }

        // view that gets returned
        View rowView;

        // check if the view may be reused
        if (convertView == null) {
            // inflate the layout
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.row_news, parent, false);

            // store/initialize the holder
            RowHolder holder = new RowHolder();
            holder.imageView = rowView.findViewById(R.id.row_news_image);
            holder.titleView = rowView.findViewById(R.id.row_news_title);
            holder.deadlineView = rowView.findViewById(R.id.row_news_deadline);
            holder.unreadMarker = rowView.findViewById(R.id.row_news_unread_marker);
            holder.rewardContainer = rowView.findViewById(R.id.news_reward_container);
            holder.rewardView = rowView.findViewById(R.id.row_news_reward);

            // setup the button overlay color
            View btnOverlay = rowView.findViewById(R.id.row_news_touch_overlay);
            // Done once per inflated row; reused rows keep this background and listener.
            btnOverlay.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xaa000000, 0x9f000000, 0x22000000}));

            // setup the button
            btnOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view0) {
                    // get holder from view element
                    RowHolder holder0 = ViewUtils.findTag(view0, RowHolder.class);

                    // Any exception from the action is logged and not rethrown out of the click
                    // handler.
                    try {
                        campaigns.handleItemAction(holder0.campaign);

                    } catch (Exception e) {
                        RydLog.logError(this, "Caught but unexpected exception in handleNewsItem: " + e);
                    }

                }
            });

            rowView.setTag(holder);

        } else {
            // reuse view
            rowView = convertView;
        }

        // item that the holder presents
        CampaignItem campaign = item.item;

        // get holder from view element
        RowHolder holder = (RowHolder) rowView.getTag();

        // store some stuff
        holder.campaign = campaign;
        holder.position = item.index;

        // load the image
        String imageUrl = campaign.getImageUrl();
        if (PlatformVersion.n0(imageUrl)) {
            RydLog.logDebug("ImageLoader", "Will not load image with missing url");
            // A request without an address cancels any earlier request for this view and clears it.
            ImageLoader.picasso.load((String) null).into(holder.imageView, null);
        } else {
            RequestCreator creator = ImageLoader.picasso.load(imageUrl);
            creator.e(R.drawable.news_image_loading);
            creator.c = true;
            creator.b.e = true;
            creator.into(holder.imageView, null);
        }

        // set title
        holder.titleView.setText(campaign.getTitle());

        // set unread marker visible/gone
        holder.unreadMarker.setVisibility(campaign.isUnread() ? View.VISIBLE : View.GONE);

        // set visible/gone the reward field
        holder.rewardContainer.setVisibility(
                PlatformVersion.n0(campaign.getReward()) ? View.GONE : View.VISIBLE);
        // Set even when the container is hidden, so a reused row's previous reward text is
        // replaced either way.
        holder.rewardView.setText(campaign.getReward());

        if (campaign.getEndDate() != null) {

            // (truncated, in days)
            int diffInDays = (int)( (campaign.getEndDate().getTime() - System.currentTimeMillis())
                    / (1000 * 60 * 60 * 24) );

            if (diffInDays >= 2) {
                holder.deadlineView.setText(getContext().getResources()
                        .getString(R.string.CAMPAIGNS_lbl_deadline_text_days_left, diffInDays));
            } else if (diffInDays == 1) {
                holder.deadlineView.setText(getContext().getResources()
                        .getString(R.string.CAMPAIGNS_lbl_deadline_text_one_day_left));
            } else if (diffInDays == 0) {
                holder.deadlineView.setText(getContext().getResources()
                        .getString(R.string.CAMPAIGNS_lbl_deadline_text_last_day));
            } else {
                holder.deadlineView.setText(getContext().getResources()
                        .getString(R.string.CAMPAIGNS_lbl_deadline_text_expired));
            }
            holder.deadlineView.setVisibility(View.VISIBLE);
        } else {
            holder.deadlineView.setVisibility(View.GONE);
        }



        // make title start aligned
        holder.titleView.setGravity(Gravity.START);
        // Applied on every bind, so a recycled row always ends up start-aligned.
        holder.titleView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

        // return the view element
        return rowView;
    }
}
