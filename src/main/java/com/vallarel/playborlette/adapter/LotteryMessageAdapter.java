/*
 * Binds a list of LotteryMessage objects to RecyclerView rows: onCreateViewHolder inflates
 * row_lottery_message, and MyViewHolder looks up its three TextViews once per row, then
 * onBindViewHolder copies the sender, text and date of the message at a position into them. The
 * constructor keeps the caller's list itself, so a caller that changes it must also notify the
 * adapter.
 */
package com.vallarel.playborlette.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.playborlette.R;
import com.vallarel.playborlette.models.LotteryMessage;

import java.util.List;

/**
 * RecyclerView adapter showing each lottery SMS with its sender, text and date.
 */
public class LotteryMessageAdapter extends RecyclerView.Adapter<LotteryMessageAdapter.MyViewHolder> {

    /**
     * The size and order of this list decide the rows; getItemCount and onBindViewHolder both read
     * it, so it must not be null.
     */
    private List<LotteryMessage> messageList;

    public LotteryMessageAdapter(List<LotteryMessage> messageList) {
        this.messageList = messageList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView address, body, date;

        public MyViewHolder(View view) {
            super(view);
            address = view.findViewById(R.id.txt_address);
            body = view.findViewById(R.id.txt_body);
            date = view.findViewById(R.id.txt_date);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still lets the row's layout params be resolved.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_lottery_message, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        LotteryMessage message = messageList.get(position);
        holder.address.setText(message.getAddress());
        holder.body.setText(message.getBody());
        holder.date.setText(message.getDate());
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }
}
