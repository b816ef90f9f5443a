/*
 * Shows a chat as a list of bubbles drawn from a list the caller owns. getItemViewType compares
 * each message's sender with the stored user's _id. onCreateViewHolder picks the own or other
 * layout from that type, and onBindViewHolder fills either the text view or the image view. Both
 * layouts must contain chat_message and chat_image, since one ViewHolder class serves both.
 */
package com.melbetia.corporate.internal.adaptor;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.communication.MyApp;
import com.melbetia.corporate.internal.communication.models.ChatModel;
import com.melbetia.corporate.internal.utils.APIUtils;
import com.melbetia.corporate.internal.utils.UserData;

import java.util.List;

/**
 * Chat messages. Messages sent by the signed-in user use the own row, all others the other row.
 * A message with media shows the image, otherwise its text.
 */
public class MyChatRecyclerViewAdapter extends RecyclerView.Adapter<MyChatRecyclerViewAdapter.ViewHolder> {

    /**
     * These view types are returned by getItemViewType and read back in onCreateViewHolder.
     * RecyclerView reuses a holder only for rows of the same type, so own and other bubbles never
     * trade layouts.
     */
    private static final int TYPE_OTHER = 0;
    private static final int TYPE_OWN = 1;

    private List<ChatModel> list;

    public MyChatRecyclerViewAdapter(List<ChatModel> list) {
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The signed-in user is read again for every row, not cached in the adapter.
        String userId = UserData.getUser(MyApp.getApplication()).get_id();
        // userId is checked before equals is called on it. With no id, every message takes
        // TYPE_OTHER and is drawn as another user's.
        return userId != null && userId.equals(list.get(position).getUser()) ? TYPE_OWN : TYPE_OTHER;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(viewType == TYPE_OWN ? R.layout.item_chat_own : R.layout.item_chat_other, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatModel model = list.get(position);
        // Both branches set both visibilities because holders are reused: a holder last used for
        // an image must show its text view again, and the reverse. TextUtils.isEmpty treats null
        // and "" alike, so media with either value takes the text branch.
        if (TextUtils.isEmpty(model.getMedia())) {
            holder.message.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.message.setText(model.getMessage());
        } else {
            holder.message.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            // media is a server path starting with "/", appended to SERVER_IP without it.
            Glide.with(holder.image.getContext())
                    .load(APIUtils.SERVER_IP + model.getMedia().substring(1))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder))
                    .into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView message;
        ImageView image;

        ViewHolder(View view) {
            super(view);
            message = (TextView) view.findViewById(R.id.chat_message);
            image = (ImageView) view.findViewById(R.id.chat_image);
        }
    }
}
