/*
 * Lists Tchala entries, each a text and a dot-separated string of numbers shown as round colored
 * number images in a FlowLayout, and narrows that list by search text. The shown list is the
 * caller's list, while searchList keeps a copy of every starting item. Both filter and the Filter
 * from getFilter rebuild the shown list from that copy and then notify the view. filter looks for
 * the text inside an entry's text or numbers, while the Filter matches prefixes of an item's
 * string form or of its space-separated words. setWidthInfo and setHeightInfo must be called
 * before rows are drawn to size the number images.
 */
package com.vallarel.playborlette.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.playborlette.R;
import com.vallarel.playborlette.materials.ColorGenerator;
import com.vallarel.playborlette.materials.FlowLayout;
import com.vallarel.playborlette.materials.TextDrawable;
import com.vallarel.playborlette.models.Tchala;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TchalaAdapter extends BaseAdapter implements Filterable
{
    /**
     * The caller's own list, not a copy, so filtering clears and refills the very list the caller
     * holds.
     */
    ArrayList<Tchala> tchalas;
    Context context;
    LayoutInflater layoutInflater;
    /**
     * A copy taken once in the constructor; items added to the caller's list later are not in it,
     * so they drop out after any filter.
     */
    private ArrayList<Tchala> searchList;
    int widthInfo;
    int heightInfo;

    private TchalaAdapterFilter mFilter;

    private ArrayList<Tchala> mDisplayedValues;
    /**
     * Guards the copies of searchList and mObjects made on the filter's worker thread.
     */
    private final Object mLock = new Object();
    private List<Tchala> mObjects;

    List<Tchala> tchalasList;

    public TchalaAdapter(Context context, ArrayList<Tchala> tchalas)
    {
        this.tchalas = tchalas;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.searchList = new ArrayList<Tchala>();
        this.searchList.addAll(tchalas);
    }

    @Override
    public int getCount() {
        return tchalas.size();
    }

    @Override
    public Object getItem(int position) {
        return tchalas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        Tchala tchala = tchalas.get(position);

        // A fresh row is inflated on every call and convertView is not reused, so the FlowLayout
        // starts empty and never keeps balls from an earlier record.
        View rowview = View.inflate(context,R.layout.row_layout,null);

        TextView txt_reve = rowview.findViewById(R.id.txt_reve);
        FlowLayout flowLayout = rowview.findViewById(R.id.to_setImage);

        /*generate color*/
        ColorGenerator generator = ColorGenerator.MATERIAL;

        txt_reve.setText(tchala.getReve());
        // The split is on a literal dot, so "12.34.56" yields three numbers and three images.
        String[] numero = tchala.getNumeros().split("\\.");
        ImageView[] imageViews;
        imageViews = new ImageView[numero.length];

        for (int i = 0; i < numero .length; i++)
        {
            // The color key is the row's item, not the number, so every ball in a row is asked for
            // with the same key.
            int color = generator.getColor(getItem(position));
            TextDrawable drawable = TextDrawable.builder().buildRound(numero[i],color);

            imageViews[i] = new ImageView(context);
            // With widthInfo 720 and heightInfo 1280 the minimums come out as 120 high and 106
            // wide, since integer division drops the fraction; unset values give 0.
            imageViews[i].setMinimumHeight(widthInfo/6);
            imageViews[i].setMinimumWidth(heightInfo/12);

            imageViews[i].setImageDrawable(drawable);
            flowLayout.addView(imageViews[i]);

        }

        return rowview;
    }

    public void setWidthInfo(int widthInfo) {
        this.widthInfo = widthInfo;
    }

    public void setHeightInfo(int heightInfo) {
        this.heightInfo = heightInfo;
    }

    @NonNull
    @Override
    public Filter getFilter()
    {
        // Made once and kept, so every caller gets the same Filter.
        if(mFilter == null)
        {
            mFilter = new TchalaAdapterFilter();
        }

        return mFilter;
    }

    private class TchalaAdapterFilter extends Filter
    {

        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            // Runs on the Filter's worker thread, hence the locked copies of the shared lists
            // below.
            FilterResults results = new FilterResults();

            if(tchalas == null)
            {
                synchronized (mLock)
                {
                    tchalas = new ArrayList<Tchala>(mObjects);
                }
            }

            // A null or empty constraint returns a copy of every starting item.
            if (constraint == null || constraint.length() == 0)
            {
                ArrayList<Tchala> list;
                synchronized (mLock)
                {
                    list = new ArrayList<Tchala>(searchList);
                }

                results.values = list;
                results.count = list.size();
            }
            else
            {
                final String prefixString = constraint.toString().toLowerCase();

                ArrayList<Tchala> values;
                synchronized (mLock)
                {
                    values = new ArrayList<Tchala>(searchList);
                }

                final int count = values.size();
                final ArrayList<Tchala> newValues = new ArrayList<Tchala>();

                for (int i = 0; i < count; i++)
                {
                    final Tchala value = values.get(i);
                    // Matching uses the item's toString, lowercased with the default locale in the
                    // same way as the prefix.
                    final String valueText = value.toString().toLowerCase();

                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString)) {
                        newValues.add(value);
                    } else
                    {
                        // For a toString of "chat noir" and the prefix "no", the whole string
                        // fails but the word "noir" matches; break keeps the item from being added
                        // twice.
                        final String[] words = valueText.split(" ");
                        for (String word : words) {
                            if (word.startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            //noinspection unchecked
            mObjects = (List<Tchala>) results.values;
            // The results replace the shown items, as filter() does.
            tchalas.clear();
            tchalas.addAll(mObjects);
            // An empty result invalidates the data set; any match just reports a change.
            if (results.count > 0)
            {
                notifyDataSetChanged();
            }
            else
            {
                notifyDataSetInvalidated();
            }

        }
    }


    private class ViewHolder
    {
        TextView txt_reve;
        FlowLayout flowLayout;

        public ViewHolder(View view)
        {
            txt_reve = view.findViewById(R.id.txt_reve);
            flowLayout = view.findViewById(R.id.to_setImage);

        }

    }

    /**
     * A search that runs at once on the caller's thread, apart from the Filter above.
     */
    public void filter(String charText)
    {
        charText = charText.toLowerCase(Locale.getDefault());
        tchalas.clear();
        // An empty search restores every item of searchList.
        if (charText.length() == 0)
        {
            for (Tchala tchala : searchList)
            {
                tchalas.add(tchala);
            }
        }
        else
        {
            for (Tchala tchala : searchList)
            {
                // The text is compared without regard to case; the numbers string is matched as it
                // is, so "12" finds "05.12.33".
                if (tchala.getReve().toLowerCase(Locale.getDefault()).contains(charText) || tchala.getNumeros().contains(charText))
                {
                    tchalas.add(tchala);
                }
            }
        }
        notifyDataSetChanged();
    }

}
