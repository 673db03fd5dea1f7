/*
 * Binds a list of Menu entries to RecyclerView cards that show a name and an icon.
 * onCreateViewHolder inflates a card, and onBindViewHolder fills it from the entry at that
 * position. When the entry has a checkbox id, a CheckBox titled from the entry is built in code
 * and added to the card in place of the name text. The holder remembers that CheckBox so that the
 * next bind of the same holder can remove it first.
 */
package com.vallarel.playborlette.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarel.playborlette.R;
import com.vallarel.playborlette.models.Menu;

import java.util.List;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.MyViewHolder> {

    private List<Menu> menuList;
    /**
     * Reassigned on each bind to the entry being bound; it is read only within that same call.
     */
    private Menu menu;
    /**
     * Overwritten by every holder created, so it holds the item view of the newest holder; its
     * context is used to build the CheckBox.
     */
    private ViewGroup parentView;
    private Context context;

    public MenuListAdapter(List<Menu> menuList) {
        this.menuList = menuList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView menuName;
        public CardView container;
        public CheckBox checkBox;
        public ImageView imageView;

        public MyViewHolder(View view)
        {
            super(view);
            menuName = view.findViewById(R.id.menu_name);
            imageView = view.findViewById(R.id.image_name);
            container = view.findViewById(R.id.menu_reclycler_horizontal);

            parentView = ((ViewGroup) view);

            }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_list_recycler, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        menu = menuList.get(position);
        holder.menuName.setText(menu.getMenuName());
        holder.imageView.setImageDrawable(menu.getImageIcon());
        // A recycled row drops the checkbox of the entry it showed before.
        holder.container.removeView(holder.checkBox);

        // Only entries with a checkbox id get one; the others keep their name text and no
        // CheckBox.
        if (menu.getIdCheckBox() != null)
        {
            CheckBox checkBox = new CheckBox(parentView.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            holder.container.setPadding(10,10,10,10);
            holder.container.setForegroundGravity(Gravity.CENTER);

            checkBox.setGravity(Gravity.CENTER);

            params.setMargins(0,20,20,10);
            // The name text is blanked because the CheckBox carries the entry's title instead.
            holder.menuName.setText("");
            checkBox.setLayoutParams(params);
            checkBox.setText(menu.getTitle());
            checkBox.setId(R.id.id_check_box);

            checkBox.setPadding(0,20,0,0);
            checkBox.setGravity(Gravity.CENTER);

            holder.container.addView(checkBox,params);
            // Stored so that the removeView at the top of this holder's next bind can take it out.
            holder.checkBox = checkBox;

        }
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

}
